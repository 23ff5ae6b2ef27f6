// Stand-in for the host's BlockPos (Minecraft/Forge are not served here).
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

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

    @Override
    public BlockPos m_7918_(final int dx, final int dy, final int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this
                : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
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

    @Override
    public BlockPos m_121945_(final Direction direction) {
        return m_5484_(direction, 1);
    }

    @Override
    public BlockPos m_5484_(final Direction direction, final int n) {
        return n == 0 ? this : new BlockPos(m_123341_() + direction.m_122429_() * n,
                m_123342_() + direction.m_122430_() * n, m_123343_() + direction.m_122431_() * n);
    }

    /** immutable(). */
    public BlockPos m_7949_() {
        return this;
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

    /** betweenClosed(minX, minY, minZ, maxX, maxY, maxZ). Each position handed out is its own object. */
    public static Iterable<BlockPos> m_121976_(final int minX, final int minY, final int minZ,
                                               final int maxX, final int maxY, final int maxZ) {
        final long sizeX = (long) maxX - minX + 1;
        final long sizeY = (long) maxY - minY + 1;
        final long sizeZ = (long) maxZ - minZ + 1;
        final long total = sizeX <= 0 || sizeY <= 0 || sizeZ <= 0 ? 0 : sizeX * sizeY * sizeZ;
        // Minecraft's betweenClosed hands out one MutableBlockPos that it moves on each step, so
        // callers keep a position only by calling immutable(). Here each next() builds a fresh
        // BlockPos, so code that stores positions without copying them works in this stub but not
        // in the game.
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
}
