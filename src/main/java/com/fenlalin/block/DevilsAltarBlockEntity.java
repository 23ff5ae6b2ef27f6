/*
 * Stores an altar's offering value, clamped on every write and load to the range zero to
 * ALTAR_MAX_VALUE, and saves it under ALTAR_VALUE_TAG. The update tag and packet reuse that saved
 * data, so clients see the same value.
 */
package com.fenlalin.block;

import com.fenlalin.registry.ModBlockEntities;
import com.fenlalin.util.ModConstants;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DevilsAltarBlockEntity extends BlockEntity {
    private long offeringValue;

    public DevilsAltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DEVILS_ALTAR.get(), pos, state);
    }

    public void addValue(long value) {
        // Negative input counts as zero.
        long sum = offeringValue + Math.max(0L, value);
        // Long overflow must not wrap negative.
        offeringValue = Math.min(ModConstants.ALTAR_MAX_VALUE, sum < offeringValue ? Long.MAX_VALUE : sum);
        m_6596_();
        // After marking the entity changed, the level is notified with the unchanged state and
        // flag 3 so clients receive the new value.
        if (f_58857_ != null) f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
    }

    public void setOfferingValue(long value) {
        offeringValue = Math.min(ModConstants.ALTAR_MAX_VALUE, Math.max(0L, value));
        // Unlike addValue, this method only marks the entity changed and sends no level
        // notification.
        m_6596_();
    }

    public long offeringValue() { return offeringValue; }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128356_(ModConstants.ALTAR_VALUE_TAG, offeringValue);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Clamp the stored value to the cap on load.
        offeringValue = Math.min(ModConstants.ALTAR_MAX_VALUE, Math.max(0L, tag.m_128454_(ModConstants.ALTAR_VALUE_TAG)));
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag is the full saved data, so it includes the offering value.
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
