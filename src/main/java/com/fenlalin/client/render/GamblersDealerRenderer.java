package com.fenlalin.client.render;

import com.fenlalin.client.model.GamblersDealerModel;
import com.fenlalin.mob.GamblersDealer;
import com.fenlalin.registry.ModModelLayers;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the dealer with GamblersDealerModel and the item it holds in its hand.
 */
public class GamblersDealerRenderer extends MobRenderer<GamblersDealer, GamblersDealerModel> {

    /** The same texture DealerScreen crops the dealer's face from. */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.m_135820_("devil_bone_gambler:textures/entity/gamblers_dealer.png");

    public GamblersDealerRenderer(final EntityRendererProvider.Context context) {
        super(context, new GamblersDealerModel(context.m_174023_(ModModelLayers.GAMBLERS_DEALER)), 0.5F);
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(final GamblersDealer entity) {
        return TEXTURE;
    }
}
