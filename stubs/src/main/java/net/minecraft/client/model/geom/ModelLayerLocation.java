// Stand-in for the host's ModelLayerLocation: a model id plus a layer name.
package net.minecraft.client.model.geom;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayerLocation {
    private final ResourceLocation model;
    private final String layer;

    public ModelLayerLocation(final ResourceLocation model, final String layer) {
        this.model = model;
        this.layer = layer;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof ModelLayerLocation location && this.model.equals(location.model)
                && this.layer.equals(location.layer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.model, this.layer);
    }

    @Override
    public String toString() {
        return this.model + "#" + this.layer;
    }
}
