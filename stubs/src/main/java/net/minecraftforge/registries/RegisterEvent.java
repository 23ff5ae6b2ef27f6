// Stand-in for the host's RegisterEvent (Minecraft/Forge are not served here).
package net.minecraftforge.registries;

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

    /** Registers supplier's value under name when this event is for that registry. */
    @SuppressWarnings("unchecked")
    public <T> void register(final ResourceKey<? extends Registry<T>> key, final ResourceLocation name,
                             final Supplier<T> valueSupplier) {
        if (registryKey.equals(key)) {
            ((MappedRegistry<T>) registry).register(name, valueSupplier.get());
        }
    }

    @Override
    public String toString() {
        return "RegisterEvent[" + registryKey.m_135782_() + "]";
    }
}
