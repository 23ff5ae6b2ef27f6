// Stand-in for the host's IForgeRegistry (Minecraft/Forge are not served here).
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Forge's view of a registry: values by ResourceLocation. */
public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    /** Registers a value under "namespace:path" (a bare path gets "minecraft:"). */
    void register(String key, V value);

    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    boolean containsValue(V value);

    /** The value, or the registry's default value (air, pig …) or null for a registry without one. */
    V getValue(ResourceLocation key);

    /** The id of the value, or the registry's default id (or null) when it is not registered. */
    ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();

    Collection<V> getValues();
}
