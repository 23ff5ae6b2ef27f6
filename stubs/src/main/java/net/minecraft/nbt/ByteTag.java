// Stand-in for the host's ByteTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A byte tag. */
public class ByteTag extends NumericTag {
    private final byte data;

    public ByteTag(final byte data) {
        this.data = data;
    }

    /** valueOf. */
    public static ByteTag m_128266_(final byte data) {
        return new ByteTag(data);
    }

    /** valueOf(boolean): 1b or 0b. */
    public static ByteTag m_128273_(final boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }

    @Override
    public void m_6434_(final DataOutput output) throws IOException {
        output.writeByte(data);
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_BYTE;
    }

    @Override
    public ByteTag m_6426_() {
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
        return this == other || other instanceof ByteTag t && t.data == data;
    }

    @Override
    public int hashCode() {
        return Byte.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "b";
    }
}
