// Stand-in for the host's Direction (Minecraft/Forge are not served here).
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/** The six block faces with their unit normals. */
public enum Direction {
    DOWN(0, 1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, new Vec3i(0, -1, 0)),
    UP(1, 0, -1, "up", AxisDirection.POSITIVE, Axis.Y, new Vec3i(0, 1, 0)),
    NORTH(2, 3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, new Vec3i(0, 0, -1)),
    SOUTH(3, 2, 0, "south", AxisDirection.POSITIVE, Axis.Z, new Vec3i(0, 0, 1)),
    WEST(4, 5, 1, "west", AxisDirection.NEGATIVE, Axis.X, new Vec3i(-1, 0, 0)),
    EAST(5, 4, 3, "east", AxisDirection.POSITIVE, Axis.X, new Vec3i(1, 0, 0));

    private static final Direction[] BY_3D_DATA = {DOWN, UP, NORTH, SOUTH, WEST, EAST};
    private static final Direction[] BY_2D_DATA = {SOUTH, WEST, NORTH, EAST};

    private final int data3d;
    private final int oppositeIndex;
    private final int data2d;
    private final String name;
    private final AxisDirection axisDirection;
    private final Axis axis;
    private final Vec3i normal;

    Direction(final int data3d, final int oppositeIndex, final int data2d, final String name,
              final AxisDirection axisDirection, final Axis axis, final Vec3i normal) {
        this.data3d = data3d;
        this.oppositeIndex = oppositeIndex;
        this.data2d = data2d;
        this.name = name;
        this.axisDirection = axisDirection;
        this.axis = axis;
        this.normal = normal;
    }

    /** get3DDataValue. */
    public int m_122411_() {
        return data3d;
    }

    /** get2DDataValue. */
    public int m_122416_() {
        return data2d;
    }

    /** getAxisDirection. */
    public AxisDirection m_122421_() {
        return axisDirection;
    }

    /** getOpposite. */
    public Direction m_122424_() {
        return BY_3D_DATA[oppositeIndex];
    }

    /** getClockWise (around Y). */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** getCounterClockWise (around Y). */
    public Direction m_122428_() {
        return switch (this) {
            case NORTH -> WEST;
            case EAST -> NORTH;
            case SOUTH -> EAST;
            case WEST -> SOUTH;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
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

    /** getName. */
    public String m_122433_() {
        return name;
    }

    /** getSerializedName. */
    public String m_7912_() {
        return name;
    }

    /** getAxis. */
    public Axis m_122434_() {
        return axis;
    }

    /** getNormal. */
    public Vec3i m_122436_() {
        return normal;
    }

    /** toYRot. */
    public float m_122435_() {
        return (float) ((data2d & 3) * 90);
    }

    /** isFacingAngle(float). */
    public boolean m_122370_(final float yRot) {
        final float rad = yRot * (float) (Math.PI / 180.0);
        final float dx = -Mth.m_14031_(rad);
        final float dz = Mth.m_14089_(rad);
        return m_122429_() * dx + m_122431_() * dz > 0.0F;
    }

    /** byName. */
    public static Direction m_122402_(final String name) {
        if (name == null) {
            return null;
        }
        for (Direction d : values()) {
            if (d.name.equals(name.toLowerCase(Locale.ROOT))) {
                return d;
            }
        }
        return null;
    }

    /** from3DDataValue. */
    public static Direction m_122376_(final int index) {
        return BY_3D_DATA[Math.abs(index % BY_3D_DATA.length)];
    }

    /** from2DDataValue. */
    public static Direction m_122407_(final int index) {
        return BY_2D_DATA[Math.abs(index % BY_2D_DATA.length)];
    }

    /** fromYRot(double). */
    public static Direction m_122364_(final double yRot) {
        return m_122407_(Mth.m_14107_(yRot / 90.0 + 0.5) & 3);
    }

    /** fromAxisAndDirection. */
    public static Direction m_122387_(final Axis axis, final AxisDirection direction) {
        return switch (axis) {
            case X -> direction == AxisDirection.POSITIVE ? EAST : WEST;
            case Y -> direction == AxisDirection.POSITIVE ? UP : DOWN;
            case Z -> direction == AxisDirection.POSITIVE ? SOUTH : NORTH;
        };
    }

    /** get(AxisDirection, Axis). */
    public static Direction m_122390_(final AxisDirection direction, final Axis axis) {
        return m_122387_(axis, direction);
    }

    /** getNearest(x, y, z): the direction whose normal best matches the vector. */
    public static Direction m_122372_(final double x, final double y, final double z) {
        Direction best = NORTH;
        double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction d : BY_3D_DATA) {
            final double dot = x * d.m_122429_() + y * d.m_122430_() + z * d.m_122431_();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    /** getRandom(RandomSource). */
    public static Direction m_235672_(final RandomSource random) {
        return BY_3D_DATA[random.m_188503_(BY_3D_DATA.length)];
    }

    /** stream(). */
    public static Stream<Direction> m_235666_() {
        return Arrays.stream(BY_3D_DATA);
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

        /** byName. */
        public static Axis m_122473_(final String name) {
            for (Axis axis : values()) {
                if (axis.name.equals(name)) {
                    return axis;
                }
            }
            return null;
        }

        /** getName. */
        public String m_122477_() {
            return name;
        }

        /** isVertical. */
        public boolean m_122479_() {
            return this == Y;
        }

        /** isHorizontal. */
        public boolean m_122478_() {
            return this == X || this == Z;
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

    /** Positive or negative along an axis. */
    public enum AxisDirection {
        POSITIVE(1, "Towards positive"),
        NEGATIVE(-1, "Towards negative");

        private final int step;
        private final String name;

        AxisDirection(final int step, final String name) {
            this.step = step;
            this.name = name;
        }

        /** getStep. */
        public int m_122540_() {
            return step;
        }

        /** opposite. */
        public AxisDirection m_122541_() {
            return this == POSITIVE ? NEGATIVE : POSITIVE;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** The horizontal and the vertical faces, iterable. */
    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(new Direction[] {NORTH, EAST, SOUTH, WEST}, new Axis[] {Axis.X, Axis.Z}),
        VERTICAL(new Direction[] {UP, DOWN}, new Axis[] {Axis.Y});

        private final Direction[] faces;
        private final Axis[] axes;

        Plane(final Direction[] faces, final Axis[] axes) {
            this.faces = faces;
            this.axes = axes;
        }

        /** getRandomDirection. */
        public Direction m_235690_(final RandomSource random) {
            return faces[random.m_188503_(faces.length)];
        }

        /** getRandomAxis. */
        public Axis m_235688_(final RandomSource random) {
            return axes[random.m_188503_(axes.length)];
        }

        @Override
        public boolean test(final Direction direction) {
            return direction != null && direction.m_122434_().m_122482_() == this;
        }

        @Override
        public Iterator<Direction> iterator() {
            return Arrays.asList(faces).iterator();
        }

        /** stream(). */
        public Stream<Direction> m_122557_() {
            return Arrays.stream(faces);
        }
    }
}
