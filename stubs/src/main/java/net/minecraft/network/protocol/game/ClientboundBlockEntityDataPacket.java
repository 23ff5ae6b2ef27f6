// Stand-in for Minecraft's ClientboundBlockEntityDataPacket (Minecraft/Forge are not served here): a block entity's update tag.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {

    private final BlockPos pos;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) {
        this.pos = pos;
        this.tag = tag;
    }

    public ClientboundBlockEntityDataPacket(FriendlyByteBuf buffer) {
        this.pos = buffer.m_130135_();
        this.tag = buffer.m_130260_();
    }

    /** create: the block entity's update tag (getUpdateTag) at its position. */
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
        CompoundTag tag = blockEntity.m_5995_();
        return new ClientboundBlockEntityDataPacket(blockEntity.m_58899_(), tag.m_128456_() ? null : tag);
    }

    @Override
    public void m_5779_(FriendlyByteBuf buffer) {
        buffer.m_130064_(pos);
        buffer.m_130079_(tag);
    }

    @Override
    public void m_5797_(ClientGamePacketListener handler) {
        handler.m_5587_(this);
    }

    /** getPos. */
    public BlockPos m_131708_() {
        return pos;
    }

    /** getTag (null when the tag was empty). */
    public CompoundTag tag() {
        return tag;
    }
}
