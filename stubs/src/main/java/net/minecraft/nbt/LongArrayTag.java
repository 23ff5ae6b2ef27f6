// Stand-in for the host's LongArrayTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** An array of long values. */
public class LongArrayTag implements Tag {
    private long[] data;

    public LongArrayTag(final long[] data) {
        this.data = data;
    }

    public LongArrayTag(final List<? extends Number> values) {
        this.data = new long[values.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = values.get(i).longValue();
        }
    }

    /** getAs...Array(): the backing array. */
    public long[] m_128851_() {
        return data;
    }

    public int size() {
        return data.length;
    }

    @Override
    public void m_6434_(final DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (long value : data) {
            output.writeLong(value);
        }
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_LONG_ARRAY;
    }

    @Override
    public LongArrayTag m_6426_() {
        return new LongArrayTag(Arrays.copyOf(data, data.length));
    }

    @Override
    public boolean equals(final Object other) {
        return this == other || other instanceof LongArrayTag t && Arrays.equals(data, t.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) {
            if (i != 0) {
                out.append(',');
            }
            out.append(data[i]).append("L");
        }
        return out.append(']').toString();
    }
}
