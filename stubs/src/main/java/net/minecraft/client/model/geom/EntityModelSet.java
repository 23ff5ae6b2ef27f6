// Stand-in for the host's EntityModelSet: bakes model layers from the registered layer definitions.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    /** Layer definitions registered through EntityRenderersEvent.RegisterLayerDefinitions. */
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> SUPPLIERS = new HashMap<>();
    private static final Map<ModelLayerLocation, LayerDefinition> ROOTS = new HashMap<>();

    public EntityModelSet() {
    }

    /** Registers (or replaces) the definition of a layer. */
    public static void registerLayerDefinition(final ModelLayerLocation location, final Supplier<LayerDefinition> supplier) {
        SUPPLIERS.put(location, supplier);
        ROOTS.remove(location);
    }

    /** bakeLayer: a fresh ModelPart tree of the layer; an unknown layer is refused. */
    public ModelPart m_171103_(final ModelLayerLocation location) {
        LayerDefinition definition = ROOTS.get(location);
        if (definition == null) {
            Supplier<LayerDefinition> supplier = SUPPLIERS.get(location);
            if (supplier == null) {
                throw new IllegalArgumentException("No model for layer " + location);
            }
            definition = supplier.get();
            ROOTS.put(location, definition);
        }
        return definition.m_171564_();
    }
}
