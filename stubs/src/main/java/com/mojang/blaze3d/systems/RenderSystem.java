// Stand-in for the host's RenderSystem: keeps the render state it is given; there is no GPU here.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public class RenderSystem {
    public static void setShader(final Supplier<ShaderInstance> supplier) {
    }
}
