// Stand-in for the host's HumanoidModel: head, hat, body, arms and legs with the vanilla walk,
// riding and idle arm animation.
package net.minecraft.client.model;

import java.util.List;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> implements ArmedModel {
    /** head */
    public final ModelPart f_102808_;
    /** hat */
    public final ModelPart f_102809_;
    /** body */
    public final ModelPart f_102810_;
    /** rightArm */
    public final ModelPart f_102811_;
    /** leftArm */
    public final ModelPart f_102812_;
    /** rightLeg */
    public final ModelPart f_102813_;
    /** leftLeg */
    public final ModelPart f_102814_;
    /** crouching */
    public boolean f_102817_;

    public HumanoidModel(final ModelPart root) {
        this(root, RenderType::m_110458_);
    }

    public HumanoidModel(final ModelPart root, final Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
        this.f_102808_ = root.m_171324_("head");
        this.f_102809_ = root.m_171324_("hat");
        this.f_102810_ = root.m_171324_("body");
        this.f_102811_ = root.m_171324_("right_arm");
        this.f_102812_ = root.m_171324_("left_arm");
        this.f_102813_ = root.m_171324_("right_leg");
        this.f_102814_ = root.m_171324_("left_leg");
    }

    /** headParts */
    protected Iterable<ModelPart> m_5607_() {
        return List.of(this.f_102808_);
    }

    /** bodyParts */
    protected Iterable<ModelPart> m_5608_() {
        return List.of(this.f_102810_, this.f_102811_, this.f_102812_, this.f_102813_, this.f_102814_, this.f_102809_);
    }

    /** setupAnim: head yaw/pitch, walk swing of arms and legs, riding pose, arm bob. */
    @Override
    public void m_6973_(final T entity, final float limbSwing, final float limbSwingAmount, final float ageInTicks,
            final float netHeadYaw, final float headPitch) {
        // Sets only the walk, riding, crouch and idle-bob pose, unlike the game's model, which
        // also poses the arms for held items, plays the attack swing from f_102608_, and adapts
        // the pose for swimming and elytra flight.
        this.f_102808_.f_104204_ = netHeadYaw * ((float) Math.PI / 180.0F);
        this.f_102808_.f_104203_ = headPitch * ((float) Math.PI / 180.0F);
        this.f_102810_.f_104204_ = 0.0F;
        this.f_102811_.f_104202_ = 0.0F;
        this.f_102811_.f_104200_ = -5.0F;
        this.f_102812_.f_104202_ = 0.0F;
        this.f_102812_.f_104200_ = 5.0F;
        this.f_102811_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F + (float) Math.PI) * 2.0F * limbSwingAmount * 0.5F;
        this.f_102812_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F) * 2.0F * limbSwingAmount * 0.5F;
        this.f_102811_.f_104205_ = 0.0F;
        this.f_102812_.f_104205_ = 0.0F;
        this.f_102813_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        this.f_102814_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F + (float) Math.PI) * 1.4F * limbSwingAmount;
        this.f_102813_.f_104204_ = 0.0F;
        this.f_102814_.f_104204_ = 0.0F;
        this.f_102813_.f_104205_ = 0.0F;
        this.f_102814_.f_104205_ = 0.0F;
        if (this.f_102609_) {
            this.f_102811_.f_104203_ += -(float) Math.PI / 5.0F;
            this.f_102812_.f_104203_ += -(float) Math.PI / 5.0F;
            this.f_102813_.f_104203_ = -1.4137167F;
            this.f_102813_.f_104204_ = (float) Math.PI / 10.0F;
            this.f_102813_.f_104205_ = 0.07853982F;
            this.f_102814_.f_104203_ = -1.4137167F;
            this.f_102814_.f_104204_ = -(float) Math.PI / 10.0F;
            this.f_102814_.f_104205_ = -0.07853982F;
        }
        this.f_102811_.f_104204_ = 0.0F;
        this.f_102812_.f_104204_ = 0.0F;
        if (this.f_102817_) {
            this.f_102810_.f_104203_ = 0.5F;
            this.f_102811_.f_104203_ += 0.4F;
            this.f_102812_.f_104203_ += 0.4F;
            this.f_102813_.f_104202_ = 4.0F;
            this.f_102814_.f_104202_ = 4.0F;
            this.f_102813_.f_104201_ = 12.2F;
            this.f_102814_.f_104201_ = 12.2F;
            this.f_102808_.f_104201_ = 4.2F;
            this.f_102810_.f_104201_ = 3.2F;
            this.f_102812_.f_104201_ = 5.2F;
            this.f_102811_.f_104201_ = 5.2F;
        } else {
            this.f_102810_.f_104203_ = 0.0F;
            this.f_102813_.f_104202_ = 0.1F;
            this.f_102814_.f_104202_ = 0.1F;
            this.f_102813_.f_104201_ = 12.0F;
            this.f_102814_.f_104201_ = 12.0F;
            this.f_102808_.f_104201_ = 0.0F;
            this.f_102810_.f_104201_ = 0.0F;
            this.f_102812_.f_104201_ = 2.0F;
            this.f_102811_.f_104201_ = 2.0F;
        }
        bobModelPart(this.f_102811_, ageInTicks, 1.0F);
        bobModelPart(this.f_102812_, ageInTicks, -1.0F);
        this.f_102809_.m_104315_(this.f_102808_);
    }

    /** AnimationUtils.bobModelPart: the idle arm sway. */
    private static void bobModelPart(final ModelPart part, final float ageInTicks, final float scale) {
        part.f_104205_ += scale * (Mth.m_14089_(ageInTicks * 0.09F) * 0.05F + 0.05F);
        part.f_104203_ += scale * Mth.m_14031_(ageInTicks * 0.067F) * 0.05F;
    }

    /**
     * Draws every part at full size even when f_102610_ is set, unlike the game's model, which
     * shrinks a young model's head and body.
     */
    @Override
    public void m_7695_(final PoseStack pose, final VertexConsumer consumer, final int light, final int overlay,
            final float red, final float green, final float blue, final float alpha) {
        for (ModelPart part : this.m_5607_()) {
            part.m_104306_(pose, consumer, light, overlay, red, green, blue, alpha);
        }
        for (ModelPart part : this.m_5608_()) {
            part.m_104306_(pose, consumer, light, overlay, red, green, blue, alpha);
        }
    }

    /** getArm(leftArm) */
    protected ModelPart m_102851_(final boolean leftArm) {
        return leftArm ? this.f_102812_ : this.f_102811_;
    }

    @Override
    public void translateToHand(final boolean leftArm, final PoseStack pose) {
        this.m_102851_(leftArm).m_104299_(pose);
    }
}
