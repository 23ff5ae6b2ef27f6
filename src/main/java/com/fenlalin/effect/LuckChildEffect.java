/*
 * A beneficial mob effect whose display color is chosen by whoever constructs it.
 */
package com.fenlalin.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class LuckChildEffect extends MobEffect {
    public LuckChildEffect(final int color) {
        super(MobEffectCategory.BENEFICIAL, color);
    }
}
