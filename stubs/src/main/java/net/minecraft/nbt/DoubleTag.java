// Stand-in for the host's DoubleTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A double tag. */
public class DoubleTag extends NumericTag {
    private final double data;

    public DoubleTag(final double data) {
        this.data = data;
    }

    /** valueOf. */
    public static DoubleTag m_128500_(final double data) {
        return new DoubleTag(data);
    }

    @Override
    public void m_6434_(final DataOutput output) throws IOException {
        output.writeDouble(data);
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_DOUBLE;
    }

    @Override
    public DoubleTag m_6426_() {
        return this;
    }

    @Override
    public long m_7046_() {
        return (long) Math.floor(data);
    }

    @Override
    public int m_7047_() {
        return net.minecraft.util.Mth.m_14107_(data);
    }

    @Override
    public byte m_7063_() {
        return (byte) (net.minecraft.util.Mth.m_14107_(data) & 0xFF);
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
        return this == other || other instanceof DoubleTag t && t.data == data;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "d";
    }
}
