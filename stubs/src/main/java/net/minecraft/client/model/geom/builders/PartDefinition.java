// Stand-in for the host's PartDefinition: a model part's boxes, pose and named children.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

/**
 * Holds one model part's boxes, pose and named children, and bakes the tree recursively into
 * ModelParts.
 */
public class PartDefinition {
    private final List<CubeListBuilder.Cube> cubes;
    private final PartPose partPose;
    /**
     * A LinkedHashMap keeps and bakes children in insertion order, where the host's class uses a
     * plain HashMap.
     */
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(final List<CubeListBuilder.Cube> cubes, final PartPose partPose) {
        this.cubes = cubes;
        this.partPose = partPose;
    }

    /** addOrReplaceChild */
    public PartDefinition m_171599_(final String name, final CubeListBuilder cubes, final PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.m_171557_(), pose);
        PartDefinition old = this.children.put(name, child);
        if (old != null) {
            child.children.putAll(old.children);
        }
        return child;
    }

    /** bake(texWidth, texHeight): the ModelPart tree. */
    public ModelPart m_171583_(final int texWidth, final int texHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        for (Map.Entry<String, PartDefinition> entry : this.children.entrySet()) {
            baked.put(entry.getKey(), entry.getValue().m_171583_(texWidth, texHeight));
        }
        java.util.List<ModelPart.Cube> parts = new java.util.ArrayList<>();
        for (CubeListBuilder.Cube cube : this.cubes) {
            parts.add(new ModelPart.Cube(cube.texU(), cube.texV(), cube.originX(), cube.originY(), cube.originZ(),
                    cube.width(), cube.height(), cube.depth(), cube.grow(), cube.mirror(), texWidth, texHeight));
        }
        ModelPart part = new ModelPart(parts, baked);
        part.m_171322_(this.partPose);
        return part;
    }
}
