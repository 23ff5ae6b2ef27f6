// Stand-in for the host's RenderType: a named render state (with its texture for entity types).
package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final RenderType SOLID = new RenderType("solid", null);
    private static final RenderType CUTOUT_MIPPED = new RenderType("cutout_mipped", null);
    private static final RenderType CUTOUT = new RenderType("cutout", null);
    private static final RenderType TRANSLUCENT = new RenderType("translucent", null);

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

    /** cutoutMipped */
    public static RenderType m_110457_() {
        return CUTOUT_MIPPED;
    }

    /** cutout */
    public static RenderType m_110463_() {
        return CUTOUT;
    }

    /** translucent */
    public static RenderType m_110466_() {
        return TRANSLUCENT;
    }

    /** entityCutoutNoCull(texture) */
    public static RenderType m_110458_(final ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    /** entityCutout(texture) */
    public static RenderType m_110446_(final ResourceLocation texture) {
        return new RenderType("entity_cutout", texture);
    }

    /** entityTranslucent(texture) */
    public static RenderType m_110473_(final ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    public String name() {
        return this.name;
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
