// Stand-in for the host's SimpleParticleType (Minecraft/Forge are not served here).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** A particle type without settings: it is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(final boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public String m_5942_() {
        final ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(this);
        return String.valueOf(id);
    }

    @Override
    public String toString() {
        return m_5942_();
    }
}
