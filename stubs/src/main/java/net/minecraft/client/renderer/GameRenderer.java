// Stand-in for the host's GameRenderer: holds the core shaders by name; no world rendering here.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");

    /** getPositionColorShader */
    public static ShaderInstance m_172811_() {
        return POSITION_COLOR;
    }
}
