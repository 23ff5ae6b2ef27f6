// Stand-in for the host's RegistryObject (Minecraft/Forge are not served here).
package net.minecraftforge.registries;

import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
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

    /** create(name, registry). */
    public static <T, U extends T> RegistryObject<U> create(final ResourceLocation name,
                                                           final IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry.getRegistryKey());
    }

    /** create(name, registryKey, modid). */
    public static <T, U extends T> RegistryObject<U> create(final ResourceLocation name,
                                                           final ResourceKey<? extends Registry<T>> registryKey,
                                                           final String modid) {
        return new RegistryObject<>(name, registryKey);
    }

    /** create(name, registryName, modid). */
    public static <T, U extends T> RegistryObject<U> create(final ResourceLocation name,
                                                           final ResourceLocation registryName,
                                                           final String modid) {
        return new RegistryObject<>(name, ResourceKey.m_135788_(registryName));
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

    @SuppressWarnings("unchecked")
    public ResourceKey<T> getKey() {
        return ResourceKey.m_135785_((ResourceKey<? extends Registry<T>>) registryKey, name);
    }

    public boolean isPresent() {
        if (value == null) {
            updateReference();
        }
        return value != null;
    }

    public void ifPresent(final Consumer<? super T> consumer) {
        if (isPresent()) {
            consumer.accept(get());
        }
    }

    public Optional<T> filter(final java.util.function.Predicate<? super T> predicate) {
        return isPresent() && predicate.test(get()) ? Optional.of(get()) : Optional.empty();
    }

    public <U> Optional<U> map(final Function<? super T, ? extends U> mapper) {
        return isPresent() ? Optional.ofNullable(mapper.apply(get())) : Optional.empty();
    }

    public T orElse(final T other) {
        return isPresent() ? get() : other;
    }

    public T orElseThrow() {
        if (!isPresent()) {
            throw new NoSuchElementException("No value present");
        }
        return get();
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
