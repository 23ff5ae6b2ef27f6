package com.fenlalin.block;

import com.fenlalin.mob.GamblersDealer;
import com.fenlalin.util.ModConstants;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;

/**
 * A transient, non-solid light block kept at a dealer's position.
 *
 * <p>It survives only while a {@link GamblersDealer} is actually holding it.
 * While alive it emits light level 14; once no dealer holds it, it replaces
 * itself with air.
 */
public final class DealerGlowBlock extends AirBlock {

    /**
     * The light level is 14 for every state, and PushReaction.DESTROY means a piston removes the
     * block rather than moving it.
     */
    public DealerGlowBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_280170_()
                .m_60910_()
                .m_60955_()
                .m_222994_()
                .m_60977_()
                .m_278166_(PushReaction.DESTROY)
                .m_60953_(state -> ModConstants.DEALER_LIGHT_LEVEL));
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos,
                          RandomSource random) {
        // If no live dealer stands on exactly this position, the light turns itself into air;
        // while one does, the block is left unchanged.
        if (!holdsDealer(level, pos)) {
            // Flag 2 only: sent to clients, no neighbour updates.
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
        }
    }

    /** A dealer "holds" the light while it is alive and parked on this block. */
    private boolean holdsDealer(Level level, BlockPos pos) {
        // The search box is the block grown by 0.5 on each side, but the filter keeps only dealers
        // whose block position equals pos exactly.
        List<GamblersDealer> dealers = level.m_6443_(GamblersDealer.class,
                new AABB(pos).m_82400_(0.5),
                dealer -> dealer.m_6084_() && dealer.m_20183_().equals(pos));
        return !dealers.isEmpty();
    }

    public boolean m_48673_(BlockState state) {
        return false;
    }
}
