// Stand-in for the host's ParticleOptions (Minecraft/Forge are not served here).
package net.minecraft.core.particles;

/** What a level is asked to show as a particle: its type (plus its settings, none here). */
public interface ParticleOptions {
    /** writeToString(): the particle's id. */
    String m_5942_();
}
