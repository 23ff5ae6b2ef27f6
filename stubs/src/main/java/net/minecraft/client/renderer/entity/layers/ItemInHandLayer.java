// Stand-in for the host's ItemInHandLayer: renders the items in the entity's hands at its arms.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T> & ArmedModel> extends RenderLayer<T, M> {
    public ItemInHandLayer(final RenderLayerParent<T, M> renderer, final ItemInHandRenderer itemInHandRenderer) {
        super(renderer);
    }

    /** Main hand in the right arm, off hand in the left. */
    @Override
    public void m_6494_(final PoseStack pose, final MultiBufferSource buffers, final int packedLight, final T entity,
            final float limbSwing, final float limbSwingAmount, final float partialTick, final float ageInTicks,
            final float netHeadYaw, final float headPitch) {
        ItemStack main = entity.m_21120_(InteractionHand.MAIN_HAND);
        ItemStack off = entity.m_21120_(InteractionHand.OFF_HAND);
        if (main.m_41619_() && off.m_41619_()) {
            return;
        }
        this.renderArmWithItem(entity, main, false, pose, buffers, packedLight);
        this.renderArmWithItem(entity, off, true, pose, buffers, packedLight);
    }

    /** renderArmWithItem */
    protected void renderArmWithItem(final LivingEntity entity, final ItemStack stack, final boolean leftArm,
            final PoseStack pose, final MultiBufferSource buffers, final int packedLight) {
        if (stack.m_41619_()) {
            return;
        }
        pose.m_85836_();
        this.m_117386_().translateToHand(leftArm, pose);
        pose.rotateX(-Math.PI / 2.0D);
        pose.rotateY(Math.PI);
        pose.m_85837_((leftArm ? -1 : 1) / 16.0F, 0.125D, -0.625D);
        // Only the pose is pushed, moved and popped. Minecraft's layer draws the item through the
        // ItemInHandRenderer, which this stub never keeps, so no item appears.
        pose.m_85849_();
    }
}
