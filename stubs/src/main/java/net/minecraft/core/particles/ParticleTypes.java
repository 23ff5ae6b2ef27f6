// Stand-in for the host's ParticleTypes (Minecraft/Forge are not served here).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla particle types the mod and the stand-in name, registered under minecraft:. */
public final class ParticleTypes {
    /** HEART. */
    public static final SimpleParticleType f_123750_ = register("heart");

    /** Loads this class, which registers its particle types (call before registration is read). */
    public static void bootstrap() {
        // the static fields above do the work
    }

    private static SimpleParticleType register(final String name) {
        final SimpleParticleType type = new SimpleParticleType(false);
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }
}
