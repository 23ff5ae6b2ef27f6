// Stand-in for Forge's RenderLevelStageEvent: posted while the world is drawn, once per stage.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final float partialTick;
    private final Camera camera;

    public RenderLevelStageEvent(final Stage stage, final PoseStack poseStack, final float partialTick, final Camera camera) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.partialTick = partialTick;
        this.camera = camera;
    }

    public Stage getStage() {
        return this.stage;
    }

    public PoseStack getPoseStack() {
        return this.poseStack;
    }

    public float getPartialTick() {
        return this.partialTick;
    }

    public Camera getCamera() {
        return this.camera;
    }

    /**
     * Only one stage exists in this stub; Forge also has AFTER_SKY, AFTER_SOLID_BLOCKS and others.
     */
    public static final class Stage {
        public static final Stage AFTER_TRANSLUCENT_BLOCKS = new Stage();
    }
}
