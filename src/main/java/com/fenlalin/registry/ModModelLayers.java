/*
 * Holds the model layer location for the gamblers dealer: the dealer's resource id paired with the
 * layer name main.
 */
package com.fenlalin.registry;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class ModModelLayers {

    public static final ModelLayerLocation GAMBLERS_DEALER = new ModelLayerLocation(ResourceLocation.m_135820_(
            "devil_bone_gambler:gamblers_dealer"), "main");

    private ModModelLayers() {
    }
}
