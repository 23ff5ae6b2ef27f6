// Stand-in for the host's LivingEntityRenderer: animates its model from the entity and writes
// the model and its layers into the buffers (nothing is drawn to a screen here).
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

/**
 * Poses the model from the entity, writes it and then each layer into the buffers, inside a pushed
 * pose.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    /** model */
    protected M f_115290_;
    /** layers */
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    /**
     * shadowRadius is ignored here, while the host's renderer stores it as the shadow radius.
     */
    public LivingEntityRenderer(final EntityRendererProvider.Context context, final M model, final float shadowRadius) {
        super(context);
        this.f_115290_ = model;
    }

    /** addLayer */
    public final boolean m_115326_(final RenderLayer<T, M> layer) {
        return this.f_115291_.add(layer);
    }

    @Override
    public M m_7200_() {
        return this.f_115290_;
    }

    /** render: poses the model from the entity, draws it, then every layer. */
    @Override
    public void m_7392_(final T entity, final float entityYaw, final float partialTick, final PoseStack pose,
            final MultiBufferSource buffers, final int packedLight) {
        pose.m_85836_();
        // Attack progress, riding and youth are fixed at zero and false, while the host reads them
        // from the entity.
        this.f_115290_.f_102608_ = 0.0F;
        this.f_115290_.f_102609_ = false;
        this.f_115290_.f_102610_ = false;
        float bodyYaw = entity.f_20883_;
        float headYaw = entity.f_20885_;
        float netHeadYaw = headYaw - bodyYaw;
        float headPitch = entity.m_146909_();
        float ageInTicks = entity.f_19797_ + partialTick;
        float limbSwingAmount = 0.0F;
        float limbSwing = 0.0F;
        if (entity.m_6084_()) {
            limbSwingAmount = Math.min(1.0F, entity.f_267362_.m_267731_());
            limbSwing = entity.f_267362_.m_267756_();
        }
        pose.rotateY(Math.toRadians(180.0F - bodyYaw));
        pose.m_85841_(-1.0F, -1.0F, 1.0F);
        pose.m_85837_(0.0D, -1.501F, 0.0D);
        this.f_115290_.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        VertexConsumer consumer = buffers.m_6299_(this.f_115290_.m_103119_(this.m_5478_(entity)));
        int overlay = OverlayTexture.m_118093_(0, OverlayTexture.m_118096_(entity.f_20916_ > 0));
        this.f_115290_.m_7695_(pose, consumer, packedLight, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
        for (RenderLayer<T, M> layer : this.f_115291_) {
            layer.m_6494_(pose, buffers, packedLight, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks,
                    netHeadYaw, headPitch);
        }
        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }
}
