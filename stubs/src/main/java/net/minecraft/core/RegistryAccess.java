// Stand-in for the host's RegistryAccess (Minecraft/Forge are not served here).
package net.minecraft.core;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** Access to registries by their key. BuiltInRegistries.ACCESS is the one over the host's store. */
public interface RegistryAccess {
    /** registry(key). */
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);

    /** registryOrThrow(key). */
    default <E> Registry<E> m_175515_(final ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** The keys of every registry this access holds. */
    List<ResourceKey<? extends Registry<?>>> registryKeys();

    /** A RegistryAccess that no longer gains registries. */
    interface Frozen extends RegistryAccess {
    }
}
