// Stand-in for the host's IntArrayTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/** An array of int values. */
public class IntArrayTag implements Tag {
    /**
     * Unlike Minecraft's IntArrayTag, which is also a list of IntTag elements with size, get, set
     * and add, this stub holds only the raw array and offers no list operations.
     */
    private int[] data;

    public IntArrayTag(final int[] data) {
        this.data = data;
    }

    /** getAs...Array(): the backing array. */
    public int[] m_128648_() {
        return data;
    }

    @Override
    public void m_6434_(final DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (int value : data) {
            output.writeInt(value);
        }
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_INT_ARRAY;
    }

    @Override
    public IntArrayTag m_6426_() {
        return new IntArrayTag(Arrays.copyOf(data, data.length));
    }

    @Override
    public boolean equals(final Object other) {
        return this == other || other instanceof IntArrayTag t && Arrays.equals(data, t.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) {
            if (i != 0) {
                out.append(',');
            }
            out.append(data[i]).append("");
        }
        return out.append(']').toString();
    }
}
