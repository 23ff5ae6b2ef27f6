// Stand-in for the host's IntTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A int tag. */
public class IntTag extends NumericTag {
    private final int data;

    public IntTag(final int data) {
        this.data = data;
    }

    /** valueOf. */
    public static IntTag m_128679_(final int data) {
        return new IntTag(data);
    }

    @Override
    public void m_6434_(final DataOutput output) throws IOException {
        output.writeInt(data);
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_INT;
    }

    @Override
    public IntTag m_6426_() {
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
        return this == other || other instanceof IntTag t && t.data == data;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(data);
    }

    @Override
    public String toString() {
        return Integer.toString(data);
    }
}
