// Stand-in for the host's EntityRenderers: the renderer provider registered per entity type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    /** register(type, provider) */
    public static <T extends Entity> void m_174036_(final EntityType<? extends T> type, final EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** A new renderer for the type from its provider, or null when none is registered. */
    public static EntityRenderer<?> create(final EntityType<?> type, final EntityRendererProvider.Context context) {
        EntityRendererProvider<?> provider = PROVIDERS.get(type);
        return provider == null ? null : provider.m_174009_(context);
    }

    /** The renderer context of the client. */
    public static EntityRendererProvider.Context context(final Minecraft minecraft) {
        return new EntityRendererProvider.Context(minecraft.m_167973_(), minecraft.itemInHandRenderer(),
                minecraft.m_91289_(), minecraft.m_91098_(), minecraft.f_91062_);
    }
}
