// Stand-in for the host's RenderSystem: keeps the render state it is given; there is no GPU here.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public class RenderSystem {
    private static Supplier<ShaderInstance> shader;
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};
    private static boolean blend;
    private static boolean depthTest = true;

    private RenderSystem() {
    }

    public static void setShader(final Supplier<ShaderInstance> supplier) {
        shader = supplier;
    }

    /** getShader: the shader set last, or null. */
    public static ShaderInstance getShader() {
        return shader == null ? null : shader.get();
    }

    public static void setShaderColor(final float red, final float green, final float blue, final float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    public static float[] getShaderColor() {
        return SHADER_COLOR.clone();
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static boolean isBlendEnabled() {
        return blend;
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static boolean isDepthTestEnabled() {
        return depthTest;
    }
}
