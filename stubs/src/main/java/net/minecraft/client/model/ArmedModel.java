// Stand-in for the host's ArmedModel: a model with arms that can hold items.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

public interface ArmedModel {
    /** translateToHand(leftArm, pose): moves the pose to the hand of the arm. */
    void translateToHand(boolean leftArm, PoseStack pose);
}
