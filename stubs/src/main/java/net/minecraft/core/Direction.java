// Stand-in for the host's Direction (Minecraft/Forge are not served here).
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.Predicate;

/** The six block faces with their unit normals. */
public enum Direction {
    DOWN("down", Axis.Y, new Vec3i(0, -1, 0)),
    UP("up", Axis.Y, new Vec3i(0, 1, 0)),
    NORTH("north", Axis.Z, new Vec3i(0, 0, -1)),
    SOUTH("south", Axis.Z, new Vec3i(0, 0, 1)),
    WEST("west", Axis.X, new Vec3i(-1, 0, 0)),
    EAST("east", Axis.X, new Vec3i(1, 0, 0));

    /**
     * Only the name, axis and unit normal are kept here, while Minecraft's Direction also stores
     * the opposite face, its 3D and 2D indices and the axis direction, and offers lookups such as
     * by name or by normal that this stub lacks.
     */
    private final String name;
    private final Axis axis;
    private final Vec3i normal;

    Direction(final String name, final Axis axis, final Vec3i normal) {
        this.name = name;
        this.axis = axis;
        this.normal = normal;
    }

    /** getStepX. */
    public int m_122429_() {
        return normal.m_123341_();
    }

    /** getStepY. */
    public int m_122430_() {
        return normal.m_123342_();
    }

    /** getStepZ. */
    public int m_122431_() {
        return normal.m_123343_();
    }

    /** getAxis. */
    public Axis m_122434_() {
        return axis;
    }

    @Override
    public String toString() {
        return name;
    }

    /** The three axes. */
    public enum Axis implements Predicate<Direction> {
        X("x") {
            @Override
            public int m_7863_(final int x, final int y, final int z) {
                return x;
            }

            @Override
            public double m_6150_(final double x, final double y, final double z) {
                return x;
            }
        },
        Y("y") {
            @Override
            public int m_7863_(final int x, final int y, final int z) {
                return y;
            }

            @Override
            public double m_6150_(final double x, final double y, final double z) {
                return y;
            }
        },
        Z("z") {
            @Override
            public int m_7863_(final int x, final int y, final int z) {
                return z;
            }

            @Override
            public double m_6150_(final double x, final double y, final double z) {
                return z;
            }
        };

        private final String name;

        Axis(final String name) {
            this.name = name;
        }

        /** getPlane. */
        public Plane m_122482_() {
            return this == Y ? Plane.VERTICAL : Plane.HORIZONTAL;
        }

        /** choose(int x, y, z). */
        public abstract int m_7863_(int x, int y, int z);

        /** choose(double x, y, z). */
        public abstract double m_6150_(double x, double y, double z);

        @Override
        public boolean test(final Direction direction) {
            return direction != null && direction.m_122434_() == this;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** The horizontal and the vertical faces, iterable. */
    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(new Direction[] {NORTH, EAST, SOUTH, WEST}),
        VERTICAL(new Direction[] {UP, DOWN});

        private final Direction[] faces;

        Plane(final Direction[] faces) {
            this.faces = faces;
        }

        @Override
        public boolean test(final Direction direction) {
            return direction != null && direction.m_122434_().m_122482_() == this;
        }

        @Override
        public Iterator<Direction> iterator() {
            return Arrays.asList(faces).iterator();
        }
    }
}
