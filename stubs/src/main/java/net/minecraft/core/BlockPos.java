// Stand-in for the host's BlockPos (Minecraft/Forge are not served here).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.minecraft.util.Mth;

/** An immutable block position (MutableBlockPos is the changeable one). */
public class BlockPos extends Vec3i {
    /** ZERO. */
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    private static final int PACKED_X_LENGTH = 26;
    private static final int PACKED_Z_LENGTH = 26;
    private static final int PACKED_Y_LENGTH = 12;
    private static final long PACKED_X_MASK = (1L << PACKED_X_LENGTH) - 1L;
    private static final long PACKED_Y_MASK = (1L << PACKED_Y_LENGTH) - 1L;
    private static final long PACKED_Z_MASK = (1L << PACKED_Z_LENGTH) - 1L;
    private static final int Z_OFFSET = PACKED_Y_LENGTH;
    private static final int X_OFFSET = PACKED_Y_LENGTH + PACKED_Z_LENGTH;

    public BlockPos(final int x, final int y, final int z) {
        super(x, y, z);
    }

    public BlockPos(final Vec3i other) {
        this(other.m_123341_(), other.m_123342_(), other.m_123343_());
    }

    /** containing(x, y, z): the block the point lies in. */
    public static BlockPos m_274561_(final double x, final double y, final double z) {
        return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
    }

    /** containing(Position). */
    public static BlockPos m_274446_(final Position pos) {
        return m_274561_(pos.m_7096_(), pos.m_7098_(), pos.m_7094_());
    }

    /** asLong(). */
    public long m_121878_() {
        return m_121882_(m_123341_(), m_123342_(), m_123343_());
    }

    /** asLong(x, y, z). */
    public static long m_121882_(final int x, final int y, final int z) {
        long packed = 0L;
        packed |= ((long) x & PACKED_X_MASK) << X_OFFSET;
        packed |= ((long) y & PACKED_Y_MASK);
        packed |= ((long) z & PACKED_Z_MASK) << Z_OFFSET;
        return packed;
    }

    /** getX(long). */
    public static int m_121983_(final long packed) {
        return (int) (packed << 64 - X_OFFSET - PACKED_X_LENGTH >> 64 - PACKED_X_LENGTH);
    }

    /** getY(long). */
    public static int m_122008_(final long packed) {
        return (int) (packed << 64 - PACKED_Y_LENGTH >> 64 - PACKED_Y_LENGTH);
    }

    /** getZ(long). */
    public static int m_122015_(final long packed) {
        return (int) (packed << 64 - Z_OFFSET - PACKED_Z_LENGTH >> 64 - PACKED_Z_LENGTH);
    }

    /** of(long). */
    public static BlockPos m_122022_(final long packed) {
        return new BlockPos(m_121983_(packed), m_122008_(packed), m_122015_(packed));
    }

    /** getCenter(): the middle of the block. */
    public net.minecraft.world.phys.Vec3 m_252807_() {
        return net.minecraft.world.phys.Vec3.m_82512_(this);
    }

    @Override
    public BlockPos m_7918_(final int dx, final int dy, final int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this
                : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    @Override
    public BlockPos m_121955_(final Vec3i other) {
        return m_7918_(other.m_123341_(), other.m_123342_(), other.m_123343_());
    }

    @Override
    public BlockPos m_121996_(final Vec3i other) {
        return m_7918_(-other.m_123341_(), -other.m_123342_(), -other.m_123343_());
    }

    @Override
    public BlockPos m_142393_(final int factor) {
        if (factor == 1) {
            return this;
        }
        return factor == 0 ? f_121853_
                : new BlockPos(m_123341_() * factor, m_123342_() * factor, m_123343_() * factor);
    }

    @Override
    public BlockPos m_7494_() {
        return m_121945_(Direction.UP);
    }

    @Override
    public BlockPos m_6630_(final int n) {
        return m_5484_(Direction.UP, n);
    }

    @Override
    public BlockPos m_7495_() {
        return m_121945_(Direction.DOWN);
    }

    @Override
    public BlockPos m_6625_(final int n) {
        return m_5484_(Direction.DOWN, n);
    }

    /** north(). */
    public BlockPos m_122012_() {
        return m_121945_(Direction.NORTH);
    }

    /** north(n). */
    public BlockPos m_122013_(final int n) {
        return m_5484_(Direction.NORTH, n);
    }

    /** south(). */
    public BlockPos m_122019_() {
        return m_121945_(Direction.SOUTH);
    }

    /** south(n). */
    public BlockPos m_122020_(final int n) {
        return m_5484_(Direction.SOUTH, n);
    }

    /** west(). */
    public BlockPos m_122024_() {
        return m_121945_(Direction.WEST);
    }

    /** west(n). */
    public BlockPos m_122025_(final int n) {
        return m_5484_(Direction.WEST, n);
    }

    /** east(). */
    public BlockPos m_122029_() {
        return m_121945_(Direction.EAST);
    }

    /** east(n). */
    public BlockPos m_122030_(final int n) {
        return m_5484_(Direction.EAST, n);
    }

    @Override
    public BlockPos m_121945_(final Direction direction) {
        return m_5484_(direction, 1);
    }

    @Override
    public BlockPos m_5484_(final Direction direction, final int n) {
        return n == 0 ? this : new BlockPos(m_123341_() + direction.m_122429_() * n,
                m_123342_() + direction.m_122430_() * n, m_123343_() + direction.m_122431_() * n);
    }

    @Override
    public BlockPos m_7724_(final Vec3i other) {
        return new BlockPos(super.m_7724_(other));
    }

    /** immutable(). */
    public BlockPos m_7949_() {
        return this;
    }

    /** mutable(). */
    public MutableBlockPos m_122032_() {
        return new MutableBlockPos(m_123341_(), m_123342_(), m_123343_());
    }

    /** betweenClosed(a, b): every position in the box spanned by both corners, x fastest, then y, then z. */
    public static Iterable<BlockPos> m_121940_(final BlockPos first, final BlockPos second) {
        return m_121976_(Math.min(first.m_123341_(), second.m_123341_()),
                Math.min(first.m_123342_(), second.m_123342_()),
                Math.min(first.m_123343_(), second.m_123343_()),
                Math.max(first.m_123341_(), second.m_123341_()),
                Math.max(first.m_123342_(), second.m_123342_()),
                Math.max(first.m_123343_(), second.m_123343_()));
    }

    /** betweenClosedStream(a, b). */
    public static Stream<BlockPos> m_121990_(final BlockPos first, final BlockPos second) {
        return StreamSupport.stream(m_121940_(first, second).spliterator(), false);
    }

    /** betweenClosed(minX, minY, minZ, maxX, maxY, maxZ). Each position handed out is its own object. */
    public static Iterable<BlockPos> m_121976_(final int minX, final int minY, final int minZ,
                                               final int maxX, final int maxY, final int maxZ) {
        final long sizeX = (long) maxX - minX + 1;
        final long sizeY = (long) maxY - minY + 1;
        final long sizeZ = (long) maxZ - minZ + 1;
        final long total = sizeX <= 0 || sizeY <= 0 || sizeZ <= 0 ? 0 : sizeX * sizeY * sizeZ;
        return () -> new Iterator<>() {
            private long index;

            @Override
            public boolean hasNext() {
                return index < total;
            }

            @Override
            public BlockPos next() {
                if (index >= total) {
                    throw new NoSuchElementException();
                }
                final int x = (int) (index % sizeX);
                final int y = (int) (index / sizeX % sizeY);
                final int z = (int) (index / sizeX / sizeY);
                index++;
                return new BlockPos(minX + x, minY + y, minZ + z);
            }
        };
    }

    /** withinManhattan(center, rx, ry, rz): positions by growing manhattan distance. */
    public static Iterable<BlockPos> m_121925_(final BlockPos center, final int rx, final int ry, final int rz) {
        final List<BlockPos> result = new ArrayList<>();
        for (BlockPos pos : m_121976_(center.m_123341_() - rx, center.m_123342_() - ry, center.m_123343_() - rz,
                center.m_123341_() + rx, center.m_123342_() + ry, center.m_123343_() + rz)) {
            result.add(pos);
        }
        result.sort((a, b) -> Integer.compare(a.m_123333_(center), b.m_123333_(center)));
        return result;
    }

    /** A block position that can be moved in place. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(final int x, final int y, final int z) {
            super(x, y, z);
        }

        public MutableBlockPos(final double x, final double y, final double z) {
            this(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
        }

        @Override
        public BlockPos m_7918_(final int dx, final int dy, final int dz) {
            return super.m_7918_(dx, dy, dz).m_7949_();
        }

        @Override
        public BlockPos m_5484_(final Direction direction, final int n) {
            return super.m_5484_(direction, n).m_7949_();
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(this);
        }

        /** set(x, y, z). */
        public MutableBlockPos m_122178_(final int x, final int y, final int z) {
            m_142451_(x);
            m_142448_(y);
            m_142443_(z);
            return this;
        }

        /** set(double x, y, z). */
        public MutableBlockPos m_122169_(final double x, final double y, final double z) {
            return m_122178_(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
        }

        /** set(Vec3i). */
        public MutableBlockPos m_122190_(final Vec3i other) {
            return m_122178_(other.m_123341_(), other.m_123342_(), other.m_123343_());
        }

        /** setWithOffset(Vec3i, Direction). */
        public MutableBlockPos m_122159_(final Vec3i base, final Direction direction) {
            return m_122178_(base.m_123341_() + direction.m_122429_(), base.m_123342_() + direction.m_122430_(),
                    base.m_123343_() + direction.m_122431_());
        }

        /** setWithOffset(Vec3i, x, y, z). */
        public MutableBlockPos m_122154_(final Vec3i base, final int dx, final int dy, final int dz) {
            return m_122178_(base.m_123341_() + dx, base.m_123342_() + dy, base.m_123343_() + dz);
        }

        /** move(Direction). */
        public MutableBlockPos m_122173_(final Direction direction) {
            return m_122175_(direction, 1);
        }

        /** move(Direction, n). */
        public MutableBlockPos m_122175_(final Direction direction, final int n) {
            return m_122178_(m_123341_() + direction.m_122429_() * n, m_123342_() + direction.m_122430_() * n,
                    m_123343_() + direction.m_122431_() * n);
        }

        /** move(x, y, z). */
        public MutableBlockPos m_122184_(final int dx, final int dy, final int dz) {
            return m_122178_(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
        }

        /** move(Vec3i). */
        public MutableBlockPos m_122193_(final Vec3i offset) {
            return m_122184_(offset.m_123341_(), offset.m_123342_(), offset.m_123343_());
        }

        @Override
        public MutableBlockPos m_142451_(final int value) {
            super.m_142451_(value);
            return this;
        }

        @Override
        public MutableBlockPos m_142448_(final int value) {
            super.m_142448_(value);
            return this;
        }

        @Override
        public MutableBlockPos m_142443_(final int value) {
            super.m_142443_(value);
            return this;
        }
    }
}
