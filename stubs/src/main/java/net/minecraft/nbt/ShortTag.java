// Stand-in for the host's ShortTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A short tag. */
public class ShortTag extends NumericTag {
    private final short data;

    public ShortTag(final short data) {
        this.data = data;
    }

    /** valueOf. */
    public static ShortTag m_129258_(final short data) {
        return new ShortTag(data);
    }

    @Override
    public void m_6434_(final DataOutput output) throws IOException {
        output.writeShort(data);
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_SHORT;
    }

    @Override
    public ShortTag m_6426_() {
        return this;
    }

    @Override
    public long m_7046_() {
        return (long) data;
    }

    @Override
    public int m_7047_() {
        return data;
    }

    @Override
    public short m_7053_() {
        return (short) (data & 0xFFFF);
    }

    @Override
    public byte m_7063_() {
        return (byte) (data & 0xFF);
    }

    @Override
    public double m_7061_() {
        return data;
    }

    @Override
    public float m_7057_() {
        return (float) data;
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public boolean equals(final Object other) {
        return this == other || other instanceof ShortTag t && t.data == data;
    }

    @Override
    public int hashCode() {
        return Short.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "s";
    }
}
