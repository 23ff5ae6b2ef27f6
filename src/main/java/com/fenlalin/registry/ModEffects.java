/*
 * Registers the single mob effect luck_child under the mod namespace. The LuckChildEffect instance
 * is created lazily when EFFECTS is registered on the mod event bus.
 */
package com.fenlalin.registry;

import com.fenlalin.effect.LuckChildEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "devil_bone_gambler");

    public static final RegistryObject<MobEffect> LUCK_CHILD =
            EFFECTS.register("luck_child", () -> new LuckChildEffect(0xFFD24A));

    private ModEffects() {
    }
}
