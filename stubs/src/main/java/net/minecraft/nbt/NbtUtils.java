// Stand-in for the host's NbtUtils (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.util.UUID;

/** NBT helpers for UUIDs and block positions. */
public final class NbtUtils {
    /** createUUID(uuid): an int array of four (most significant first). */
    public static IntArrayTag m_129226_(final UUID uuid) {
        final long most = uuid.getMostSignificantBits();
        final long least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** loadUUID(tag). */
    public static UUID m_129233_(final Tag tag) {
        if (!(tag instanceof IntArrayTag array)) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type int array, but found " + tag + ".");
        }
        final int[] ints = array.m_128648_();
        if (ints.length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + ints.length + ".");
        }
        final long most = (long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL;
        final long least = (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL;
        return new UUID(most, least);
    }
}
