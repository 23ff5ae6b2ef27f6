// Stand-in for the host's SoundSource (Minecraft/Forge are not served here).
package net.minecraft.sounds;

/** The volume category a sound plays in. */
public enum SoundSource {
    BLOCKS,
    NEUTRAL
}
