// Stand-in for the host's LongTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A long tag. */
public class LongTag extends NumericTag {
    public LongTag(final long data) {
        super(data, "L");
    }

    /** valueOf. */
    public static LongTag m_128882_(final long data) {
        return new LongTag(data);
    }

    @Override
    public void m_6434_(final DataOutput output) throws IOException {
        output.writeLong(data.longValue());
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_LONG;
    }

    @Override
    public LongTag m_6426_() {
        return this;
    }
}
