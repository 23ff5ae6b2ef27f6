/*
 * Declares the gamblers dealer entity type in the CREATURE category. It is built lazily when
 * ENTITIES is registered on the mod event bus.
 */
package com.fenlalin.registry;

import com.fenlalin.mob.GamblersDealer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "devil_bone_gambler");

    public static final RegistryObject<EntityType<GamblersDealer>> GAMBLERS_DEALER = ENTITIES.register(
            "gamblers_dealer",
            () -> EntityType.Builder.m_20704_(GamblersDealer::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(10)
                    .m_20712_("devil_bone_gambler:gamblers_dealer"));

    private ModEntities() {
    }
}
