// Stand-in for the host's IntTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** An int tag. */
public class IntTag extends NumericTag {
    public IntTag(final int data) {
        super(data, "");
    }

    /** valueOf. */
    public static IntTag m_128679_(final int data) {
        return new IntTag(data);
    }

    @Override
    public void m_6434_(final DataOutput output) throws IOException {
        output.writeInt(data.intValue());
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_INT;
    }

    @Override
    public IntTag m_6426_() {
        return this;
    }
}
