// Stand-in for the host's RegisterEvent (Minecraft/Forge are not served here).
package net.minecraftforge.registries;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus once per registry; listeners register that registry's entries. */
public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final MappedRegistry<?> registry;

    public RegisterEvent(final ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
        this.registry = BuiltInRegistries.registry(cast(registryKey));
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<? extends Registry<T>> cast(final ResourceKey<? extends Registry<?>> key) {
        return (ResourceKey<? extends Registry<T>>) key;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    /** The Forge view of the registry being filled (same object as the vanilla one). */
    @SuppressWarnings("unchecked")
    public <T> IForgeRegistry<T> getForgeRegistry() {
        return (IForgeRegistry<T>) registry;
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> getVanillaRegistry() {
        return (Registry<T>) registry;
    }

    /** Registers supplier's value under name when this event is for that registry. */
    @SuppressWarnings("unchecked")
    public <T> void register(final ResourceKey<? extends Registry<T>> key, final ResourceLocation name,
                             final Supplier<T> valueSupplier) {
        if (registryKey.equals(key)) {
            ((MappedRegistry<T>) registry).register(name, valueSupplier.get());
        }
    }

    /** Hands a helper to consumer when this event is for that registry. */
    @SuppressWarnings("unchecked")
    public <T> void register(final ResourceKey<? extends Registry<T>> key, final Consumer<RegisterHelper<T>> consumer) {
        if (registryKey.equals(key)) {
            final MappedRegistry<T> target = (MappedRegistry<T>) registry;
            consumer.accept(target::register);
        }
    }

    @Override
    public String toString() {
        return "RegisterEvent[" + registryKey.m_135782_() + "]";
    }

    /** Registers values into the registry of the event. */
    @FunctionalInterface
    public interface RegisterHelper<T> {
        void register(ResourceLocation name, T value);

        default void register(final String name, final T value) {
            register(new ResourceLocation(name), value);
        }

        default void register(final ResourceKey<T> key, final T value) {
            register(key.m_135782_(), value);
        }
    }
}
