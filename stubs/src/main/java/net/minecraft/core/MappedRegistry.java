// Stand-in for the host's MappedRegistry (Minecraft/Forge are not served here).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

/** The one registry implementation (vanilla Registry and Forge IForgeRegistry); re-registering replaces. */
public class MappedRegistry<T> implements Registry<T>, IForgeRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();

    /** A registry whose unknown ids answer the value under defaultKey (a DefaultedRegistry). */
    public MappedRegistry(final ResourceKey<? extends Registry<T>> key, final ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    /** register(ResourceKey, value): adds (or replaces) the entry and returns its holder. */
    public Holder.Reference<T> m_255290_(final ResourceKey<T> entryKey, final T value) {
        // Unlike Minecraft's MappedRegistry, which rejects writes once the registry is frozen,
        // this stub has no frozen state, so entries can be added or replaced at any time, even
        // after startup.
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
    public T m_7745_(final ResourceLocation id) {
        final Holder.Reference<T> holder = id == null ? null : byLocation.get(id);
        if (holder != null) {
            return holder.m_203334_();
        }
        final Holder.Reference<T> fallback = defaultKey == null ? null : byLocation.get(defaultKey);
        return fallback == null ? null : fallback.m_203334_();
    }

    @Override
    public Set<ResourceLocation> m_6566_() {
        return Collections.unmodifiableSet(byLocation.keySet());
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
    public void register(final String id, final T value) {
        // Forge gives an id without a namespace the active mod's namespace. This stub builds new
        // ResourceLocation(id) instead, so an id without a colon is filed under minecraft:.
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
    public T getValue(final ResourceLocation id) {
        return m_7745_(id);
    }

    @Override
    public ResourceLocation getKey(final T value) {
        return m_7981_(value);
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
    public String toString() {
        return "Registry[" + key.m_135782_() + " (" + byLocation.size() + ")]";
    }
}
