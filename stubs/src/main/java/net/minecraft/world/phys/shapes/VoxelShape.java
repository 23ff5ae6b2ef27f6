// Stand-in for the host's VoxelShape (Minecraft/Forge are not served here): a block shape as a union of boxes in block-local units.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/**
 * This stub is a concrete list of boxes, unlike Minecraft, where VoxelShape is abstract and
 * empty() and block() live in Shapes.
 */
public class VoxelShape {
    private static final VoxelShape EMPTY = new VoxelShape(Collections.emptyList());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0.0, 0.0, 0.0, 1.0, 1.0, 1.0)));

    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) {
        List<AABB> kept = new ArrayList<>();
        for (AABB box : boxes) {
            if (box.m_82362_() > 0.0 && box.m_82376_() > 0.0 && box.m_82385_() > 0.0) {
                kept.add(box);
            }
        }
        this.boxes = Collections.unmodifiableList(kept);
    }

    /** The shape with no volume (Shapes.empty()). */
    public static VoxelShape empty() {
        return EMPTY;
    }

    /** The full cube (Shapes.block()). */
    public static VoxelShape block() {
        return BLOCK;
    }

    /** isEmpty. */
    public boolean m_83281_() {
        return this.boxes.isEmpty();
    }

    /** toAabbs. */
    public List<AABB> m_83299_() {
        return this.boxes;
    }

    /** move. */
    public VoxelShape m_83216_(double x, double y, double z) {
        List<AABB> moved = new ArrayList<>();
        for (AABB box : this.boxes) {
            moved.add(box.m_82386_(x, y, z));
        }
        return new VoxelShape(moved);
    }

    /** Whether one box covers the whole face on that side (plain form of Block.isFaceFull). */
    public boolean coversFace(Direction side) {
        // Each box is tested alone, so a face covered only by several boxes together is not full
        // here, unlike Minecraft's Block.isFaceFull, which tests the whole shape.
        for (AABB box : this.boxes) {
            boolean spansX = box.f_82288_ <= 0.0 && box.f_82291_ >= 1.0;
            boolean spansY = box.f_82289_ <= 0.0 && box.f_82292_ >= 1.0;
            boolean spansZ = box.f_82290_ <= 0.0 && box.f_82293_ >= 1.0;
            boolean covers = switch (side) {
                case UP -> box.f_82292_ >= 1.0 && spansX && spansZ;
                case DOWN -> box.f_82289_ <= 0.0 && spansX && spansZ;
                case NORTH -> box.f_82290_ <= 0.0 && spansX && spansY;
                case SOUTH -> box.f_82293_ >= 1.0 && spansX && spansY;
                case WEST -> box.f_82288_ <= 0.0 && spansY && spansZ;
                case EAST -> box.f_82291_ >= 1.0 && spansY && spansZ;
            };
            if (covers) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "VoxelShape" + this.boxes;
    }
}
