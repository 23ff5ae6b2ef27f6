// Stand-in for the host's NumericTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

/** A number tag, readable as any number type. */
public abstract class NumericTag implements Tag {
    protected NumericTag() {
    }

    /** getAsLong. */
    public abstract long m_7046_();

    /** getAsInt. */
    public abstract int m_7047_();

    /** getAsByte. */
    public abstract byte m_7063_();

    /** getAsDouble. */
    public abstract double m_7061_();

    /** getAsFloat. */
    public abstract float m_7057_();

    /** getAsNumber. */
    public abstract Number m_8103_();

    @Override
    public String m_7916_() {
        return m_8103_().toString();
    }
}
