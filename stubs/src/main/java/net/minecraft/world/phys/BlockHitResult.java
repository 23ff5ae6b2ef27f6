// Stand-in for the host's BlockHitResult (Minecraft/Forge are not served here): a ray hit on a block face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this(false, location, direction, blockPos, inside);
    }

    private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        super(location);
        this.direction = direction;
        this.blockPos = blockPos;
    }

    /** getBlockPos. */
    public BlockPos m_82425_() {
        return this.blockPos;
    }

    /** getDirection. */
    public Direction m_82434_() {
        return this.direction;
    }
}
