// Stand-in for the host's ShaderInstance: a named shader program (no GPU here).
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ShaderInstance[" + this.name + "]";
    }
}
