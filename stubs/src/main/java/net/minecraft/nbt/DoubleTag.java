// Stand-in for the host's DoubleTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A double tag. */
public class DoubleTag extends NumericTag {
    public DoubleTag(final double data) {
        super(data, "d");
    }

    /** valueOf. */
    public static DoubleTag m_128500_(final double data) {
        return new DoubleTag(data);
    }

    @Override
    public void m_6434_(final DataOutput output) throws IOException {
        output.writeDouble(data.doubleValue());
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_DOUBLE;
    }

    @Override
    public DoubleTag m_6426_() {
        return this;
    }
}
