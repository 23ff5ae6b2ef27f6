// Stand-in for the host's ParticleType (Minecraft/Forge are not served here).
package net.minecraft.core.particles;

/** A kind of particle; registered in the particle type registry. */
public abstract class ParticleType<T extends ParticleOptions> {
    protected ParticleType(final boolean overrideLimiter) {
    }
}
