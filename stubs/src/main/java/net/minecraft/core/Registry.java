// Stand-in for the host's Registry (Minecraft/Forge are not served here).
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry of values by id (MappedRegistry is the one implementation). */
public interface Registry<T> extends Iterable<T> {
    /** key(): the key of this registry. */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** getKey(value): its id, or null. */
    ResourceLocation m_7981_(T value);

    /** get(ResourceLocation): the value, or null. */
    T m_7745_(ResourceLocation id);

    /** keySet(). */
    Set<ResourceLocation> m_6566_();
}
