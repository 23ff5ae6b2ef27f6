// Stand-in for the host's FluidState (Minecraft/Forge are not served here): the stand-in world holds no fluids, only the empty state.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    private static final FluidState EMPTY = new FluidState(0);

    private final int amount;

    private FluidState(int amount) {
        this.amount = amount;
    }

    /** The empty fluid state (Fluids.EMPTY.defaultFluidState()). */
    public static FluidState empty() {
        return EMPTY;
    }

    /** isEmpty. */
    public boolean m_76178_() {
        return this.amount == 0;
    }

    /** createLegacyBlock: the block this fluid leaves (air for no fluid). */
    public BlockState m_76188_() {
        return Blocks.f_50016_.m_49966_();
    }
}
