// Stand-in for the host's BlockHitResult (Minecraft/Forge are not served here): a ray hit on a block face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final boolean miss;
    private final Direction direction;
    private final BlockPos blockPos;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this(false, location, direction, blockPos, inside);
    }

    private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        super(location);
        this.miss = miss;
        this.direction = direction;
        this.blockPos = blockPos;
    }

    /** getType: a miss or a block. */
    @Override
    public Type m_6662_() {
        return this.miss ? Type.MISS : Type.BLOCK;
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
