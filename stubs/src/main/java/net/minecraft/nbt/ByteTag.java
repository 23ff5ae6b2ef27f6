// Stand-in for the host's ByteTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A byte tag. */
public class ByteTag extends NumericTag {
    public ByteTag(final byte data) {
        super(data, "b");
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
        output.writeByte(data.byteValue());
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_BYTE;
    }

    @Override
    public ByteTag m_6426_() {
        return this;
    }
}
