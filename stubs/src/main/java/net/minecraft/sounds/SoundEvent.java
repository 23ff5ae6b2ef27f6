// Stand-in for the host's SoundEvent (Minecraft/Forge are not served here).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound by id, with a variable (volume based) or fixed hearing range. */
public class SoundEvent {
    private static final float DEFAULT_RANGE = 16.0F;

    private final ResourceLocation location;
    private final float range;
    private final boolean newSystem;

    private SoundEvent(final ResourceLocation location, final float range, final boolean newSystem) {
        this.location = location;
        this.range = range;
        this.newSystem = newSystem;
    }

    /** createVariableRangeEvent(id). */
    public static SoundEvent m_262824_(final ResourceLocation location) {
        return new SoundEvent(location, DEFAULT_RANGE, false);
    }

    /** createFixedRangeEvent(id, range). */
    public static SoundEvent m_262856_(final ResourceLocation location, final float range) {
        return new SoundEvent(location, range, true);
    }

    /** getLocation(). */
    public ResourceLocation m_11660_() {
        return location;
    }

    /** getRange(volume): how far the sound is heard at that volume. */
    public float m_215668_(final float volume) {
        if (newSystem) {
            return range;
        }
        return volume > 1.0F ? DEFAULT_RANGE * volume : DEFAULT_RANGE;
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
