// Stand-in for the host's EntityRendererProvider: makes an entity renderer from the shared context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

/**
 * Makes an entity renderer from a context holding models, held-item renderer and font.
 */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    /** What renderers are made with. */
    class Context {
        private final EntityModelSet modelSet;
        private final ItemInHandRenderer itemInHandRenderer;
        private final Font font;

        /**
         * The block render dispatcher and resource manager are taken but not stored, so no getter
         * returns them, unlike the host's Context.
         */
        public Context(final EntityModelSet modelSet, final ItemInHandRenderer itemInHandRenderer,
                final BlockRenderDispatcher blockRenderDispatcher, final ResourceManager resourceManager, final Font font) {
            this.modelSet = modelSet;
            this.itemInHandRenderer = itemInHandRenderer;
            this.font = font;
        }

        /** getItemInHandRenderer */
        public ItemInHandRenderer m_234598_() {
            return this.itemInHandRenderer;
        }

        /** bakeLayer */
        public ModelPart m_174023_(final ModelLayerLocation location) {
            return this.modelSet.m_171103_(location);
        }

        /** getFont */
        public Font m_174028_() {
            return this.font;
        }
    }
}
