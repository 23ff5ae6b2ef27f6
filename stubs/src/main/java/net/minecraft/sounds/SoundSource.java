// Stand-in for the host's SoundSource (Minecraft/Forge are not served here).
package net.minecraft.sounds;

/** The volume category a sound plays in. */
public enum SoundSource {
    MASTER("master"),
    MUSIC("music"),
    RECORDS("record"),
    WEATHER("weather"),
    BLOCKS("block"),
    HOSTILE("hostile"),
    NEUTRAL("neutral"),
    PLAYERS("player"),
    AMBIENT("ambient"),
    VOICE("voice");

    private final String name;

    SoundSource(final String name) {
        this.name = name;
    }

    /** getName(). */
    public String m_12676_() {
        return name;
    }
}
