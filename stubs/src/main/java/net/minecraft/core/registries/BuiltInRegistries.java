// Stand-in for the host's BuiltInRegistries (Minecraft/Forge are not served here).
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The store of every registry by key; ForgeRegistries and RegistryAccess hand out the same objects. */
public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, MappedRegistry<?>> STORE = new LinkedHashMap<>();

    /** A RegistryAccess over the store (what the server's registryAccess() hands out). */
    public static final RegistryAccess.Frozen ACCESS = new RegistryAccess.Frozen() {
        @Override
        @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> m_6632_(final ResourceKey<? extends Registry<? extends E>> key) {
            synchronized (STORE) {
                return Optional.ofNullable((Registry<E>) STORE.get(key));
            }
        }

        @Override
        public List<ResourceKey<? extends Registry<?>>> registryKeys() {
            return BuiltInRegistries.keys();
        }
    };

    static {
        registry(Registries.f_256747_, new ResourceLocation("air"));
        registry(Registries.f_256913_, new ResourceLocation("air"));
        registry(Registries.f_256939_, new ResourceLocation("pig"));
        registry(Registries.f_256922_, null);
        registry(Registries.f_256798_, null);
        registry(Registries.f_256929_, null);
        registry(Registries.f_256762_, null);
        registry(Registries.f_256973_, new ResourceLocation("empty"));
        registry(Registries.f_256840_, null);
        registry(Registries.f_256890_, null);
        registry(Registries.f_256728_, null);
        registry(Registries.f_256808_, new ResourceLocation("empty"));
        registry(Registries.f_256836_, null);
        registry(Registries.f_279569_, null);
        registry(Registries.f_256952_, null);
        registry(Registries.f_256944_, null);
        registry(Registries.f_268580_, null);
        registry(Registries.f_256858_, null);
    }

    /** The registry of that key, made (empty) on first use. */
    public static <T> MappedRegistry<T> registry(final ResourceKey<? extends Registry<T>> key) {
        return registry(key, null);
    }

    /** The registry of that key; a new one gets defaultKey as its default entry. */
    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> registry(final ResourceKey<? extends Registry<T>> key,
                                                 final ResourceLocation defaultKey) {
        synchronized (STORE) {
            return (MappedRegistry<T>) STORE.computeIfAbsent(key, k -> new MappedRegistry<>(key, defaultKey));
        }
    }

    /** Every registry key in the store, in the order the registries were made. */
    public static List<ResourceKey<? extends Registry<?>>> keys() {
        final List<ResourceKey<? extends Registry<?>>> keys = new ArrayList<>();
        synchronized (STORE) {
            for (MappedRegistry<?> registry : STORE.values()) {
                keys.add(registry.m_123023_());
            }
        }
        return Collections.unmodifiableList(keys);
    }
}
