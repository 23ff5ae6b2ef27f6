/*
 * Humanoid model for GamblersDealer. createBodyLayer describes the part tree under the names
 * HumanoidModel looks up, with nose, hair and fringe boxes nested under the head. The override
 * runs the superclass posing first, then blends an idle rest pose into the arm angles by a walk
 * weight in [0, 1], replaces one arm's pose and the f_102808_ pitch while the entity eats, and
 * finally resets non-finite f_102808_ angles, bounds its f_104204_ angle and damps it while
 * entity.f_20916_ is positive.
 */
package com.fenlalin.client.model;

import com.fenlalin.mob.GamblersDealer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public class GamblersDealerModel extends HumanoidModel<GamblersDealer> {

    /** Размах маятника рук в покое. */
    private static final float IDLE_ARM_SWING = 0.72f;
    /** Размах маятника рук в движении. */
    private static final float WALK_ARM_SWING = 0.95f;
    /**
     * Constant part of the idle arm offset; IDLE_BREATH scales the oscillating term added to it,
     * and both are weighted by idleness so they vanish at full walk.
     */
    private static final float ARM_REST_TILT = 0.30f;
    private static final float IDLE_BREATH = 0.035f;
    /** Разведение рук в стороны в покое. */
    private static final float IDLE_ARM_Z = 0.055f;
    /**
     * Sixty degrees, about 1.047 radians.
     */
    private static final float MAX_HEAD_YAW = (float) Math.toRadians(60);
    /** Ослабление поворота головы, пока дилер получает урон. */
    private static final float HURT_HEAD_DAMPING = 0.35f;

    public GamblersDealerModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.m_171576_();
        // Has no boxes but must exist, because HumanoidModel's constructor looks up a hat part
        // alongside head, body, arms and legs.
        parts.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        PartDefinition head = parts.m_171599_("head",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                PartPose.f_171404_);
        // Added on the head definition rather than the root, so these boxes are nested under the
        // head and move with it.
        head.m_171599_("nose",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-1.0F, -6.0F, -5.0F, 2.0F, 2.0F, 1.0F),
                PartPose.f_171404_);
        head.m_171599_("hair",
                CubeListBuilder.m_171558_()
                        .m_171514_(23, 7)
                        .m_171481_(-4.5F, -8.6F, -4.5F, 9.0F, 3.0F, 9.0F),
                PartPose.f_171404_);
        head.m_171599_("fringe",
                CubeListBuilder.m_171558_()
                        .m_171514_(24, 0)
                        .m_171481_(-4.5F, -8.5F, -4.35F, 9.0F, 3.0F, 1.0F),
                PartPose.f_171404_);
        parts.m_171599_("body",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 16)
                        .m_171481_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F),
                PartPose.f_171404_);
        // With pivots at x -5 and 5 and box offsets of -3 and -1, the right arm spans x -8 to -4
        // and the left 4 to 8, just outside the body's -4 to 4.
        parts.m_171599_("right_arm",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 32)
                        .m_171481_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
        parts.m_171599_("left_arm",
                CubeListBuilder.m_171558_()
                        .m_171514_(16, 36)
                        .m_171481_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                PartPose.m_171419_(5.0F, 2.0F, 0.0F));
        parts.m_171599_("right_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(24, 19)
                        .m_171481_(-2.0F, 0.0F, -2.0F, 4.0F, 13.0F, 4.0F),
                PartPose.m_171419_(-1.9F, 12.0F, 0.0F));
        parts.m_171599_("left_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(40, 19)
                        .m_171481_(-2.0F, 0.0F, -2.0F, 4.0F, 13.0F, 4.0F),
                PartPose.m_171419_(1.9F, 12.0F, 0.0F));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(GamblersDealer entity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // Runs first so the assignments below overwrite the superclass arm angles rather than
        // being overwritten by them.
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        float walkness = Mth.m_14036_(entity.f_267362_.m_267731_(), 0.0F, 1.0F);
        // Example: a walkness of 0.25 gives idleness 0.75, so the rest offsets below apply at
        // three quarters strength.
        float idleness = 1.0F - walkness;

        float walkPhase = entity.f_267362_.m_267756_() * 0.6662F;
        // The swing scale is further multiplied by limbSwingAmount and 0.5, so with no limb
        // movement the swing term is zero whatever walkness is.
        float armSwing = Mth.m_14179_(walkness, IDLE_ARM_SWING, WALK_ARM_SWING);
        float restTilt = ARM_REST_TILT + IDLE_BREATH * Mth.m_14031_(ageInTicks * 0.1F);

        // The two f_104203_ assignments mirror each other: the swing term has opposite signs, and
        // the second rest term shifts the oscillation argument by pi. With idleness 1 and
        // limbSwingAmount 0, this angle is just -restTilt.
        this.f_102811_.f_104203_ = -Mth.m_14089_(walkPhase) * armSwing * limbSwingAmount * 0.5F - restTilt * idleness;
        this.f_102812_.f_104203_ = Mth.m_14089_(walkPhase) * armSwing * limbSwingAmount * 0.5F
                - (ARM_REST_TILT + IDLE_BREATH * Mth.m_14031_(ageInTicks * 0.1F + (float) Math.PI)) * idleness;
        // Opposite signs give -0.055 and 0.055 at full idle and 0 at full walk.
        this.f_102811_.f_104205_ = -IDLE_ARM_Z * idleness;
        this.f_102812_.f_104205_ = IDLE_ARM_Z * idleness;
        // Comes after the blended pose so it replaces it for f_102811_; f_102812_ keeps the
        // blended values. The chew argument grows nine times faster than the 0.1 rest oscillation.
        if (entity.isEating()) {
            // Во время еды правая рука поднята ко рту, а голова покачивается в такт жеванию.
            float chew = Mth.m_14031_(ageInTicks * 0.9F);
            this.f_102811_.f_104203_ = -1.55F + chew * 0.12F;
            this.f_102811_.f_104204_ = -0.25F;
            this.f_102811_.f_104205_ = -0.10F;
            this.f_102808_.f_104203_ = 0.25F + chew * 0.06F;
        }

        // Нечисловые углы головы сбрасываются в исходное положение.
        if (!Float.isFinite(this.f_102808_.f_104204_) || !Float.isFinite(this.f_102808_.f_104203_)) {
            // Reset before the bound so the bound and the damping below always work on finite
            // angles.
            this.f_102808_.f_104204_ = 0.0F;
            this.f_102808_.f_104203_ = 0.0F;
        }

        // Bounded after the eating override and before damping, so while f_20916_ is positive the
        // angle stays within 60 degrees times 0.35, about 21 degrees or 0.367 radians.
        this.f_102808_.f_104204_ = Mth.m_14036_(this.f_102808_.f_104204_, -MAX_HEAD_YAW, MAX_HEAD_YAW);
        if (entity.f_20916_ > 0) {
            // Пока дилер получает урон, поворот головы ослаблен.
            this.f_102808_.f_104204_ *= HURT_HEAD_DAMPING;
        }
    }
}
