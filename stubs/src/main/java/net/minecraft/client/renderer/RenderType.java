// Stand-in for the host's RenderType: a named render state (with its texture for entity types).
package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final RenderType SOLID = new RenderType("solid", null);

    private final String name;
    private final ResourceLocation texture;

    protected RenderType(final String name, final ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** solid */
    public static RenderType m_110451_() {
        return SOLID;
    }

    /** entityCutoutNoCull(texture) */
    public static RenderType m_110458_(final ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    /** The texture, or null for the block layers. */
    public ResourceLocation texture() {
        return this.texture;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof RenderType type && this.name.equals(type.name) && Objects.equals(this.texture, type.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.name, this.texture);
    }

    @Override
    public String toString() {
        return "RenderType[" + this.name + (this.texture == null ? "" : ":" + this.texture) + "]";
    }
}
