// Stand-in for the host's BlockEntity (Minecraft/Forge are not served here): data kept at a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockEntity {
    private final BlockEntityType<?> f_58855_;
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    protected boolean f_58859_;
    private BlockState f_58856_;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.f_58855_ = type;
        this.f_58858_ = pos.m_7949_();
        this.f_58856_ = state;
    }

    /** loadStatic: makes the block entity of the state's block and loads the saved data into it. */
    public static BlockEntity m_155241_(BlockPos pos, BlockState state, CompoundTag tag) {
        String id = tag.m_128461_("id");
        ResourceLocation key = ResourceLocation.m_135820_(id);
        BlockEntityType<?> type = key == null ? null : ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(key);
        if (type == null) {
            return null;
        }
        BlockEntity blockEntity = type.m_155264_(pos, state);
        if (blockEntity != null) {
            blockEntity.m_142466_(tag);
        }
        return blockEntity;
    }

    /** getLevel. */
    public Level m_58904_() {
        return this.f_58857_;
    }

    /** setLevel. */
    public void m_142339_(Level level) {
        this.f_58857_ = level;
    }

    /** load. */
    public void m_142466_(CompoundTag tag) {
    }

    /** saveAdditional. */
    protected void m_183515_(CompoundTag tag) {
    }

    /** saveWithFullMetadata: the data with the type id and position. */
    public final CompoundTag m_187480_() {
        CompoundTag tag = this.m_187482_();
        this.saveMetadata(tag);
        return tag;
    }

    /** saveWithoutMetadata. */
    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        this.m_183515_(tag);
        return tag;
    }

    private void saveMetadata(CompoundTag tag) {
        ResourceLocation id = BlockEntityType.m_58954_(this.f_58855_);
        if (id != null) {
            tag.m_128359_("id", id.toString());
        }
        tag.m_128405_("x", this.f_58858_.m_123341_());
        tag.m_128405_("y", this.f_58858_.m_123342_());
        tag.m_128405_("z", this.f_58858_.m_123343_());
    }

    /** setChanged: tells the level this block entity's data changed (it is saved with the world). */
    public void m_6596_() {
        if (this.f_58857_ != null) {
            this.f_58857_.m_151543_(this.f_58858_);
        }
    }

    /** getBlockPos. */
    public BlockPos m_58899_() {
        return this.f_58858_;
    }

    /** getBlockState. */
    public BlockState m_58900_() {
        return this.f_58856_;
    }

    /** setBlockState. */
    public void m_155250_(BlockState state) {
        this.f_58856_ = state;
    }

    /** getType. */
    public BlockEntityType<?> m_58903_() {
        return this.f_58855_;
    }

    /** isRemoved. */
    public boolean m_58901_() {
        return this.f_58859_;
    }

    /** setRemoved. */
    public void m_7651_() {
        this.f_58859_ = true;
    }

    /** clearRemoved. */
    public void m_6339_() {
        this.f_58859_ = false;
    }

    /** getUpdateTag: the data sent to clients with the chunk. */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    /** getUpdatePacket: the packet sent to clients when the block is updated, or null. */
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }
}
