// Stand-in for the host's MappedRegistry (Minecraft/Forge are not served here).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * The one registry implementation: entries by id in registration order, plus the reverse map.
 * It is both the vanilla Registry and Forge's IForgeRegistry of the same registry key.
 * Registering an id again replaces its value (keeps its place), so a second host boot in one JVM works.
 */
public class MappedRegistry<T> implements Registry<T>, IForgeRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();

    public MappedRegistry(final ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /** A registry whose unknown ids answer the value under defaultKey (a DefaultedRegistry). */
    public MappedRegistry(final ResourceKey<? extends Registry<T>> key, final ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    /** register(ResourceKey, value): adds (or replaces) the entry and returns its holder. */
    public Holder.Reference<T> m_255290_(final ResourceKey<T> entryKey, final T value) {
        if (value == null) {
            throw new IllegalArgumentException("Can't register null under " + entryKey);
        }
        final ResourceLocation id = entryKey.m_135782_();
        final Holder.Reference<T> old = byLocation.get(id);
        if (old != null) {
            final T oldValue = old.m_203334_();
            if (oldValue == value) {
                return old;
            }
            byValue.remove(oldValue);
            final int index = byId.indexOf(oldValue);
            byId.set(index, value);
            old.m_246870_(value);
            byValue.put(value, old);
            return old;
        }
        final Holder.Reference<T> holder = Holder.Reference.of(entryKey, value);
        byLocation.put(id, holder);
        byValue.put(value, holder);
        byId.add(value);
        return holder;
    }

    // ---- vanilla Registry ----

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    @Override
    public ResourceLocation m_7981_(final T value) {
        final Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder.m_205785_().m_135782_() : defaultKey;
    }

    @Override
    public Optional<ResourceKey<T>> m_7854_(final T value) {
        final Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? Optional.empty() : Optional.of(holder.m_205785_());
    }

    @Override
    public int m_7447_(final T value) {
        return byValue.containsKey(value) ? byId.indexOf(value) : -1;
    }

    @Override
    public T m_7745_(final ResourceLocation id) {
        final Holder.Reference<T> holder = id == null ? null : byLocation.get(id);
        if (holder != null) {
            return holder.m_203334_();
        }
        final Holder.Reference<T> fallback = defaultKey == null ? null : byLocation.get(defaultKey);
        return fallback == null ? null : fallback.m_203334_();
    }

    @Override
    public T m_6246_(final ResourceKey<T> entryKey) {
        return entryKey == null ? null : m_7745_(entryKey.m_135782_());
    }

    @Override
    public T m_7942_(final int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : m_7745_(defaultKey);
    }

    @Override
    public Set<ResourceLocation> m_6566_() {
        return Collections.unmodifiableSet(byLocation.keySet());
    }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        final Set<Map.Entry<ResourceKey<T>, T>> entries = new LinkedHashSet<>();
        for (Holder.Reference<T> holder : byLocation.values()) {
            entries.add(Map.entry(holder.m_205785_(), holder.m_203334_()));
        }
        return Collections.unmodifiableSet(entries);
    }

    @Override
    public Set<ResourceKey<T>> m_214010_() {
        final Set<ResourceKey<T>> keys = new LinkedHashSet<>();
        for (Holder.Reference<T> holder : byLocation.values()) {
            keys.add(holder.m_205785_());
        }
        return Collections.unmodifiableSet(keys);
    }

    @Override
    public boolean m_7804_(final ResourceLocation id) {
        return byLocation.containsKey(id);
    }

    @Override
    public boolean m_142003_(final ResourceKey<T> entryKey) {
        return entryKey != null && byLocation.containsKey(entryKey.m_135782_());
    }

    @Override
    public int m_13562_() {
        return byLocation.size();
    }

    @Override
    public Optional<Holder.Reference<T>> m_203636_(final ResourceKey<T> entryKey) {
        return Optional.ofNullable(entryKey == null ? null : byLocation.get(entryKey.m_135782_()));
    }

    @Override
    public Holder<T> m_263177_(final T value) {
        final Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.m_205709_(value);
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableList(byId).iterator();
    }

    // ---- Forge IForgeRegistry ----

    @Override
    @SuppressWarnings("unchecked")
    public ResourceKey<Registry<T>> getRegistryKey() {
        return (ResourceKey<Registry<T>>) key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.m_135782_();
    }

    @Override
    public void register(final String id, final T value) {
        register(new ResourceLocation(id), value);
    }

    @Override
    public void register(final ResourceLocation id, final T value) {
        m_255290_(ResourceKey.m_135785_(key, id), value);
    }

    @Override
    public boolean containsKey(final ResourceLocation id) {
        return id != null && byLocation.containsKey(id);
    }

    @Override
    public boolean containsValue(final T value) {
        return byValue.containsKey(value);
    }

    @Override
    public boolean isEmpty() {
        return byLocation.isEmpty();
    }

    @Override
    public T getValue(final ResourceLocation id) {
        return m_7745_(id);
    }

    @Override
    public ResourceLocation getKey(final T value) {
        return m_7981_(value);
    }

    @Override
    public ResourceLocation getDefaultKey() {
        return defaultKey;
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(final T value) {
        return m_7854_(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return m_6566_();
    }

    @Override
    public Collection<T> getValues() {
        return Collections.unmodifiableList(byId);
    }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> getEntries() {
        return m_6579_();
    }

    @Override
    public Optional<Holder<T>> getHolder(final ResourceLocation location) {
        return Optional.ofNullable(location == null ? null : byLocation.get(location));
    }

    @Override
    public Optional<Holder<T>> getHolder(final ResourceKey<T> entryKey) {
        return entryKey == null ? Optional.empty() : getHolder(entryKey.m_135782_());
    }

    @Override
    public Optional<Holder<T>> getHolder(final T value) {
        return Optional.ofNullable(byValue.get(value));
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + " (" + byLocation.size() + ")]";
    }
}
