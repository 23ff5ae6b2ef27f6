// Stand-in for the host's Vec3i (Minecraft/Forge are not served here).
package net.minecraft.core;

/** An integer vector; BlockPos builds on it. */
public class Vec3i implements Comparable<Vec3i> {
    private int x;
    private int y;
    private int z;

    public Vec3i(final int x, final int y, final int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX. */
    public int m_123341_() {
        return x;
    }

    /** getY. */
    public int m_123342_() {
        return y;
    }

    /** getZ. */
    public int m_123343_() {
        return z;
    }

    /** offset(x, y, z). */
    public Vec3i m_7918_(final int dx, final int dy, final int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz);
    }

    /** above(). */
    public Vec3i m_7494_() {
        return m_6630_(1);
    }

    /** above(n). */
    public Vec3i m_6630_(final int n) {
        return m_5484_(Direction.UP, n);
    }

    /** below(). */
    public Vec3i m_7495_() {
        return m_6625_(1);
    }

    /** below(n). */
    public Vec3i m_6625_(final int n) {
        return m_5484_(Direction.DOWN, n);
    }

    /** relative(Direction). */
    public Vec3i m_121945_(final Direction direction) {
        return m_5484_(direction, 1);
    }

    /** relative(Direction, n). */
    public Vec3i m_5484_(final Direction direction, final int n) {
        return n == 0 ? this : new Vec3i(x + direction.m_122429_() * n, y + direction.m_122430_() * n,
                z + direction.m_122431_() * n);
    }

    /** distSqr(Vec3i). */
    public double m_123331_(final Vec3i other) {
        return m_203202_(other.m_123341_(), other.m_123342_(), other.m_123343_());
    }

    /** distToLowCornerSqr(x, y, z). */
    public double m_203202_(final double px, final double py, final double pz) {
        final double dx = x - px;
        final double dy = y - py;
        final double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof Vec3i v && x == v.m_123341_() && y == v.m_123342_() && z == v.m_123343_();
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public int compareTo(final Vec3i other) {
        if (y != other.m_123342_()) {
            return y - other.m_123342_();
        }
        return z == other.m_123343_() ? x - other.m_123341_() : z - other.m_123343_();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
