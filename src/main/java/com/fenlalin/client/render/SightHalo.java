/*
 * Collects vertices from block and entity-model rendering into one BufferBuilder, keeps only their
 * positions, and paints every vertex with one fixed color. A caller creates it with begin, makes
 * any number of block and model calls, then calls finish once to draw everything. It acts as its
 * own MultiBufferSource, so every render type is routed to this same consumer. Each vertex's
 * position is held in the x/y/z fields until the vertex-ending call writes it, together with the
 * stored color, into the builder.
 */
package com.fenlalin.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/**
 * 单色填充的顶点写入器:方块/模型的顶点只取位置,统一染成构造时给的颜色,
 * 全部写进同一块缓冲,finish 时一次提交。
 */
public final class SightHalo implements VertexConsumer, MultiBufferSource {

    /**
     * Opened in QUADS mode in the constructor, so every four vertices written here form one filled
     * quad.
     */
    private final BufferBuilder builder;
    private final float red;
    private final float green;
    private final float blue;
    private final float alpha;
    /**
     * Position of the vertex being built, set by m_5483_ and read by m_5752_; it is not reset
     * afterwards, so a vertex that gets no new position repeats the previous one.
     */
    private float x;
    private float y;
    private float z;

    private SightHalo(int color, float alpha) {
        // Only the low 24 bits of color are read as 0xRRGGBB, and alpha comes from its own
        // argument; for example 0xFF8000 gives red 1.0, green 128/255 ≈ 0.502 and blue 0.0.
        this.red   = ((color >> 16) & 0xFF) / 255.0F;
        this.green = ((color >> 8) & 0xFF) / 255.0F;
        this.blue  = (color & 0xFF) / 255.0F;
        this.alpha = alpha;
        this.builder = Tesselator.m_85913_().m_85915_();
        this.builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
    }

    public static SightHalo begin(int color, float alpha) {
        return new SightHalo(color, alpha);
    }

    /**
     * 以满亮度把方块的顶点写进缓冲。
     */
    public void block(BlockRenderDispatcher dispatcher, BlockState state, PoseStack pose) {
        // The light, overlay and render type passed here have no effect on the output, because
        // this consumer discards everything except position.
        dispatcher.renderSingleBlock(state, pose, this, 0xF000F0, OverlayTexture.f_118083_, ModelData.EMPTY, RenderType.m_110451_());
    }

    /**
     * 以满亮度把实体模型的顶点写进缓冲。
     */
    public void model(PoseStack pose, EntityModel<?> model) {
        model.m_7695_(pose, this, 0xF000F0, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Must follow all block and model calls; when the builder hands back null, there is nothing to
     * draw, so the shader is not set and nothing is uploaded.
     */
    public void finish() {
        BufferBuilder.RenderedBuffer rendered = builder.m_231168_();
        if (rendered == null) {
            return;
        }
        // The shader is set before the upload so that the draw uses it.
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferUploader.m_231202_(rendered);
    }

    // ---- VertexConsumer:只记录位置,其余属性一律忽略,颜色统一用构造时给的 ----

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        // Every render type returns this same consumer, so all geometry ends up in the single
        // buffer whatever type the renderer asks for.
        return this;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        // Only the position is stored here; the vertex is written later, in m_5752_.
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        return this;
    }

    @Override
    public void m_7404_(int red, int green, int blue, int alpha) {
    }

    @Override
    public void m_141991_() {
    }

    @Override
    public void m_5752_() {
        // Emits one vertex per call, combining the last stored position with the constructor's
        // color; the color sent through m_6122_ is ignored.
        builder.m_5483_(x, y, z).m_85950_(red, green, blue, alpha).m_5752_();
    }
}
