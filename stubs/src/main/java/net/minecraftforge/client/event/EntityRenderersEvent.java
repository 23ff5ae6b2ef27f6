// Stand-in for Forge's EntityRenderersEvent: registration of model layers and entity renderers.
package net.minecraftforge.client.event;

import java.util.function.Supplier;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

/**
 * This stub extends only Event, unlike Forge, where this event also implements IModBusEvent and is
 * posted on the mod bus.
 */
public class EntityRenderersEvent extends Event {
    protected EntityRenderersEvent() {
    }

    /** Registers the layer definitions that EntityModelSet bakes. */
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        public RegisterLayerDefinitions() {
        }

        public void registerLayerDefinition(final ModelLayerLocation layerLocation, final Supplier<LayerDefinition> supplier) {
            EntityModelSet.registerLayerDefinition(layerLocation, supplier);
        }
    }

    /** Registers the renderer provider of an entity type. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        public RegisterRenderers() {
        }

        public <T extends Entity> void registerEntityRenderer(final EntityType<? extends T> entityType,
                final EntityRendererProvider<T> provider) {
            EntityRenderers.m_174036_(entityType, provider);
        }
    }
}
