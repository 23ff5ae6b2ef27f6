// Stand-in for the host's EndTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;

/** The end marker of a compound (type 0); no payload. */
public final class EndTag implements Tag {
    /** INSTANCE. */
    public static final EndTag f_128534_ = new EndTag();

    private EndTag() {
    }

    @Override
    public void m_6434_(final DataOutput output) {
        // no payload
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_END;
    }

    @Override
    public EndTag m_6426_() {
        return this;
    }

    @Override
    public String toString() {
        return "END";
    }
}
