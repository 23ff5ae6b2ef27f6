// Stand-in for the host's LayerDefinition: a mesh plus its texture size, baked into ModelParts.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    private final MeshDefinition mesh;
    private final int texWidth;
    private final int texHeight;

    private LayerDefinition(final MeshDefinition mesh, final int texWidth, final int texHeight) {
        this.mesh = mesh;
        this.texWidth = texWidth;
        this.texHeight = texHeight;
    }

    /** create(mesh, texWidth, texHeight) */
    public static LayerDefinition m_171565_(final MeshDefinition mesh, final int texWidth, final int texHeight) {
        return new LayerDefinition(mesh, texWidth, texHeight);
    }

    /** bakeRoot: a fresh ModelPart tree. */
    public ModelPart m_171564_() {
        return this.mesh.m_171576_().m_171583_(this.texWidth, this.texHeight);
    }
}
