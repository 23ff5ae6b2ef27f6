// Stand-in for the host's BlockHitResult (Minecraft/Forge are not served here): a ray hit on a block face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean miss;
    private final boolean inside;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this(false, location, direction, blockPos, inside);
    }

    private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        super(location);
        this.miss = miss;
        this.direction = direction;
        this.blockPos = blockPos;
        this.inside = inside;
    }

    /** miss: a result that hit nothing. */
    public static BlockHitResult m_82426_(Vec3 location, Direction direction, BlockPos blockPos) {
        return new BlockHitResult(true, location, direction, blockPos, false);
    }

    /** withDirection. */
    public BlockHitResult m_82432_(Direction newDirection) {
        return new BlockHitResult(this.miss, this.f_82445_, newDirection, this.blockPos, this.inside);
    }

    /** withPosition. */
    public BlockHitResult m_82430_(BlockPos newPos) {
        return new BlockHitResult(this.miss, this.f_82445_, this.direction, newPos, this.inside);
    }

    /** getBlockPos. */
    public BlockPos m_82425_() {
        return this.blockPos;
    }

    /** getDirection. */
    public Direction m_82434_() {
        return this.direction;
    }

    @Override
    public HitResult.Type m_6662_() {
        return this.miss ? HitResult.Type.MISS : HitResult.Type.BLOCK;
    }

    /** isInside. */
    public boolean m_82436_() {
        return this.inside;
    }
}
