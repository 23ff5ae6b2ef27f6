// Stand-in for the host's NbtAccounter (Minecraft/Forge are not served here).
package net.minecraft.nbt;

/** Counts the bytes read while decoding NBT and fails past a quota. */
public class NbtAccounter {
    /** UNLIMITED. */
    public static final NbtAccounter f_128917_ = new NbtAccounter(0L) {
        @Override
        public void m_6800_(final long bytes) {
            // no limit
        }
    };

    private final long quota;
    private long usage;

    public NbtAccounter(final long quota) {
        this.quota = quota;
    }

    /** accountBytes(bytes). */
    public void m_6800_(final long bytes) {
        usage += bytes;
        if (usage > quota) {
            throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: " + usage
                    + "bytes where max allowed: " + quota);
        }
    }

    /** getUsage(). */
    public long m_187224_() {
        return usage;
    }
}
