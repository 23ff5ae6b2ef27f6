// Stand-in for the host's ParticleType (Minecraft/Forge are not served here).
package net.minecraft.core.particles;

/** A kind of particle; registered in the particle type registry. */
public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    protected ParticleType(final boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }

    /** getOverrideLimiter(). */
    public boolean m_123742_() {
        return overrideLimiter;
    }
}
