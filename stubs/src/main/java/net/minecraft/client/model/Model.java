// Stand-in for the host's Model: a model with its render type per texture.
package net.minecraft.client.model;

import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public abstract class Model {
    /** renderType */
    protected final Function<ResourceLocation, RenderType> f_103107_;

    public Model(final Function<ResourceLocation, RenderType> renderType) {
        this.f_103107_ = renderType;
    }

    /** renderType(texture) */
    public final RenderType m_103119_(final ResourceLocation texture) {
        return this.f_103107_.apply(texture);
    }

    /** renderToBuffer(pose, consumer, light, overlay, r, g, b, a) */
    public abstract void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green,
            float blue, float alpha);
}
