// Stand-in for the host's LongTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A long tag. */
public class LongTag extends NumericTag {
    private final long data;

    public LongTag(final long data) {
        this.data = data;
    }

    /** valueOf. */
    public static LongTag m_128882_(final long data) {
        return new LongTag(data);
    }

    @Override
    public void m_6434_(final DataOutput output) throws IOException {
        output.writeLong(data);
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_LONG;
    }

    @Override
    public LongTag m_6426_() {
        return this;
    }

    @Override
    public long m_7046_() {
        return (long) data;
    }

    @Override
    public int m_7047_() {
        return (int) data;
    }

    @Override
    public byte m_7063_() {
        return (byte) ((int) data & 0xFF);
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
        return this == other || other instanceof LongTag t && t.data == data;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "L";
    }
}
