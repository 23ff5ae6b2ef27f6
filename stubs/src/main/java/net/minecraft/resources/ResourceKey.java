// Stand-in for the host's ResourceKey (Minecraft/Forge are not served here).
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

/** A typed key: the registry it belongs to plus the location inside it. Interned, so == works. */
public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();

    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(final ResourceLocation registryName, final ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    /** create(registryKey, location). */
    public static <T> ResourceKey<T> m_135785_(final ResourceKey<? extends Registry<T>> registry,
                                               final ResourceLocation location) {
        return create(registry.location, location);
    }

    /** createRegistryKey(location): a key for a registry inside the root registry. */
    public static <T> ResourceKey<Registry<T>> m_135788_(final ResourceLocation location) {
        return create(new ResourceLocation("minecraft", "root"), location);
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> create(final ResourceLocation registryName, final ResourceLocation location) {
        final String id = (registryName + ":" + location).intern();
        return (ResourceKey<T>) VALUES.computeIfAbsent(id, k -> new ResourceKey<>(registryName, location));
    }

    /** location(). */
    public ResourceLocation m_135782_() {
        return location;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registryName + " / " + location + "]";
    }
}
