// Stand-in for Minecraft's ClientboundBlockEntityDataPacket (Minecraft/Forge are not served here): a block entity's update tag.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {

    private ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) {
    }

    /** create: the block entity's update tag (getUpdateTag) at its position. */
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
        CompoundTag tag = blockEntity.m_5995_();
        return new ClientboundBlockEntityDataPacket(blockEntity.m_58899_(), tag.m_128456_() ? null : tag);
    }
}
