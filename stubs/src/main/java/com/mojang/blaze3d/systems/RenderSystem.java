// Plain stand-in of the host's RenderSystem: remembers the shader and shader colour set for the next draws.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private static ShaderInstance shader;
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};

    private RenderSystem() {
    }

    public static void setShader(Supplier<ShaderInstance> shaderSupplier) {
        shader = shaderSupplier.get();
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }
}
