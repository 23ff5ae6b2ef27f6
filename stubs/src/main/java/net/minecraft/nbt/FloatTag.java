// Stand-in for the host's FloatTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A float tag. */
public class FloatTag extends NumericTag {
    public FloatTag(final float data) {
        super(data, "f");
    }

    /** valueOf. */
    public static FloatTag m_128566_(final float data) {
        return new FloatTag(data);
    }

    @Override
    public void m_6434_(final DataOutput output) throws IOException {
        output.writeFloat(data.floatValue());
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_FLOAT;
    }

    @Override
    public FloatTag m_6426_() {
        return this;
    }
}
