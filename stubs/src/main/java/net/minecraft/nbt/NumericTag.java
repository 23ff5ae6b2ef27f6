// Stand-in for the host's NumericTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

/** A number tag, readable as any number type; fractions round down to whole numbers. */
public abstract class NumericTag implements Tag {
    protected final Number data;
    private final String suffix;

    protected NumericTag(final Number data, final String suffix) {
        this.data = data;
        this.suffix = suffix;
    }

    private boolean fraction() {
        return data instanceof Double || data instanceof Float;
    }

    /** getAsLong. */
    public long m_7046_() {
        return fraction() ? (long) Math.floor(data.doubleValue()) : data.longValue();
    }

    /** getAsInt. */
    public int m_7047_() {
        return fraction() ? net.minecraft.util.Mth.m_14107_(data.doubleValue()) : data.intValue();
    }

    /** getAsByte. */
    public byte m_7063_() {
        return (byte) m_7047_();
    }

    /** getAsDouble. */
    public double m_7061_() {
        return data.doubleValue();
    }

    /** getAsFloat. */
    public float m_7057_() {
        return data.floatValue();
    }

    /** getAsNumber. */
    public Number m_8103_() {
        return data;
    }

    @Override
    public String m_7916_() {
        return data.toString();
    }

    @Override
    public boolean equals(final Object other) {
        return this == other || other != null && other.getClass() == getClass() && ((NumericTag) other).data.equals(data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return data + suffix;
    }
}
