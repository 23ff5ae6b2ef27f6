// Stand-in for the host's EntityRenderer: renders an entity with its texture (no world renderer).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    private final Font font;

    protected EntityRenderer(final EntityRendererProvider.Context context) {
        this.font = context.m_174028_();
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    /** render(entity, yaw, partialTick, pose, buffers, light): nothing to draw for a plain renderer. */
    public void m_7392_(final T entity, final float entityYaw, final float partialTick, final PoseStack pose,
            final MultiBufferSource buffers, final int packedLight) {
    }
}
