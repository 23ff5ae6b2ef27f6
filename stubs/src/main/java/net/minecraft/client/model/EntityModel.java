// Stand-in for the host's EntityModel: a model animated from an entity's state.
package net.minecraft.client.model;

import java.util.function.Function;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> extends Model {
    /** attackTime */
    public float f_102608_;
    /** riding */
    public boolean f_102609_;
    /** young */
    public boolean f_102610_ = true;

    protected EntityModel(final Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
    }

    /** setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) */
    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch);
}
