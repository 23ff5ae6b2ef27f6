// Stand-in for the host's ByteArrayTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** An array of byte values. */
public class ByteArrayTag implements Tag {
    private byte[] data;

    public ByteArrayTag(final byte[] data) {
        this.data = data;
    }

    public ByteArrayTag(final List<? extends Number> values) {
        this.data = new byte[values.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = values.get(i).byteValue();
        }
    }

    /** getAs...Array(): the backing array. */
    public byte[] m_128227_() {
        return data;
    }

    public int size() {
        return data.length;
    }

    @Override
    public void m_6434_(final DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (byte value : data) {
            output.writeByte(value);
        }
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_BYTE_ARRAY;
    }

    @Override
    public ByteArrayTag m_6426_() {
        return new ByteArrayTag(Arrays.copyOf(data, data.length));
    }

    @Override
    public boolean equals(final Object other) {
        return this == other || other instanceof ByteArrayTag t && Arrays.equals(data, t.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) {
            if (i != 0) {
                out.append(',');
            }
            out.append(data[i]).append("B");
        }
        return out.append(']').toString();
    }
}
