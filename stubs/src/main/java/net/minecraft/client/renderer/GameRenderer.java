// Stand-in for the host's GameRenderer: holds the core shaders by name; no world rendering here.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");
    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance("position_tex_color");

    public GameRenderer() {
    }

    /** getPositionColorShader */
    public static ShaderInstance m_172811_() {
        return POSITION_COLOR;
    }

    /** getPositionTexShader */
    public static ShaderInstance m_172817_() {
        return POSITION_TEX;
    }

    /** getPositionTexColorShader */
    public static ShaderInstance m_172820_() {
        return POSITION_TEX_COLOR;
    }
}
