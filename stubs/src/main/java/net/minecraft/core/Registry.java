// Stand-in for the host's Registry (Minecraft/Forge are not served here).
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry of values by id (MappedRegistry is the one implementation). */
public interface Registry<T> extends Iterable<T> {
    /** key(): the key of this registry. */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** getKey(value): its id, or null. */
    ResourceLocation m_7981_(T value);

    /** getResourceKey(value). */
    Optional<ResourceKey<T>> m_7854_(T value);

    /** getId(value): its numeric id in registration order, or -1. */
    int m_7447_(T value);

    /** get(ResourceLocation): the value, or null. */
    T m_7745_(ResourceLocation id);

    /** get(ResourceKey): the value, or null. */
    T m_6246_(ResourceKey<T> key);

    /** byId(int). */
    T m_7942_(int id);

    /** getOptional(ResourceLocation). */
    default Optional<T> m_6612_(final ResourceLocation id) {
        return Optional.ofNullable(m_7745_(id));
    }

    /** getOrThrow(ResourceKey). */
    default T m_123013_(final ResourceKey<T> key) {
        final T value = m_6246_(key);
        if (value == null) {
            throw new IllegalStateException("Missing key in " + m_123023_() + ": " + key);
        }
        return value;
    }

    /** keySet(). */
    Set<ResourceLocation> m_6566_();

    /** entrySet(). */
    Set<Map.Entry<ResourceKey<T>, T>> m_6579_();

    /** registryKeySet(). */
    Set<ResourceKey<T>> m_214010_();

    /** containsKey(ResourceLocation). */
    boolean m_7804_(ResourceLocation id);

    /** containsKey(ResourceKey). */
    boolean m_142003_(ResourceKey<T> key);

    /** size(). */
    int m_13562_();

    /** getHolder(ResourceKey). */
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    /** wrapAsHolder(value). */
    Holder<T> m_263177_(T value);

    /** stream(). */
    default Stream<T> m_123024_() {
        return StreamSupport.stream(spliterator(), false);
    }

    /** register(registry, String id, value). */
    static <V, T extends V> T m_122961_(final Registry<V> registry, final String id, final T value) {
        return m_122965_(registry, new ResourceLocation(id), value);
    }

    /** register(registry, ResourceLocation, value). */
    static <V, T extends V> T m_122965_(final Registry<V> registry, final ResourceLocation id, final T value) {
        return m_194579_(registry, ResourceKey.m_135785_(registry.m_123023_(), id), value);
    }

    /** register(registry, ResourceKey, value). */
    @SuppressWarnings("unchecked")
    static <V, T extends V> T m_194579_(final Registry<V> registry, final ResourceKey<V> key, final T value) {
        ((MappedRegistry<V>) registry).m_255290_(key, value);
        return value;
    }
}
