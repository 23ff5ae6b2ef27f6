// Stand-in for the host's SoundEvent (Minecraft/Forge are not served here).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound by id, with a variable (volume based) or fixed hearing range. */
public class SoundEvent {
    private static final float DEFAULT_RANGE = 16.0F;

    private final ResourceLocation location;

    private SoundEvent(final ResourceLocation location, final float range, final boolean newSystem) {
        this.location = location;
    }

    /** createVariableRangeEvent(id). */
    public static SoundEvent m_262824_(final ResourceLocation location) {
        return new SoundEvent(location, DEFAULT_RANGE, false);
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
