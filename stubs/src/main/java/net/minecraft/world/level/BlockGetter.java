// Stand-in for the host's BlockGetter (Minecraft/Forge are not served here): read access to blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter {
    /** getBlockEntity. */
    BlockEntity m_7702_(BlockPos pos);

    /** getBlockState. */
    BlockState m_8055_(BlockPos pos);

    /** getFluidState. */
    FluidState m_6425_(BlockPos pos);
}
