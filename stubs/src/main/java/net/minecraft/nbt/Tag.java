// Stand-in for the host's Tag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** One NBT value. The type ids are the binary format's. */
public interface Tag {
    int TAG_END = 0;
    int TAG_BYTE = 1;
    int TAG_INT = 3;
    int TAG_LONG = 4;
    int TAG_FLOAT = 5;
    int TAG_DOUBLE = 6;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
    int TAG_INT_ARRAY = 11;
    /** Matches any numeric type in CompoundTag.contains(key, type). */
    int TAG_ANY_NUMERIC = 99;
    int MAX_DEPTH = 512;

    /** write(DataOutput): the payload in the binary format. */
    void m_6434_(DataOutput output) throws IOException;

    /** getId(): the type id. */
    byte m_7060_();

    /** copy(). */
    Tag m_6426_();

    /** getAsString(): the value as text (SNBT for containers). */
    default String m_7916_() {
        return toString();
    }
}
