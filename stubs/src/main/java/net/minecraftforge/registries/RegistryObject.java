// Stand-in for the host's RegistryObject (Minecraft/Forge are not served here).
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A reference to a registry entry by id; present once its registry holds that id. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private T value;

    private RegistryObject(final ResourceLocation name, final ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
        updateReference();
    }

    /** create(name, registryKey, modid). */
    public static <T, U extends T> RegistryObject<U> create(final ResourceLocation name,
                                                           final ResourceKey<? extends Registry<T>> registryKey,
                                                           final String modid) {
        return new RegistryObject<>(name, registryKey);
    }

    /** Looks the id up again in its registry (after that registry's RegisterEvent). */
    @SuppressWarnings("unchecked")
    void updateReference() {
        final MappedRegistry<Object> registry =
                BuiltInRegistries.registry((ResourceKey<? extends Registry<Object>>) registryKey);
        this.value = registry.containsKey(name) ? (T) registry.getValue(name) : null;
    }

    /** The value; throws when the registry does not hold it (yet). */
    @Override
    public T get() {
        if (value == null) {
            updateReference();
        }
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + name);
        }
        return value;
    }

    public ResourceLocation getId() {
        return name;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof RegistryObject<?> o && name.equals(o.name) && registryKey == o.registryKey;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
