// Plain stand-in of the host's GameRenderer: hands out the shader for textured GUI quads.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance TEXTURED = new ShaderInstance("textured");

    public static ShaderInstance m_172817_() {
        return TEXTURED;
    }
}
