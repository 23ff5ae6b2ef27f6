/*
 * Turns server-side player events into luck bookkeeping for SubjectiveBehaviorService and
 * LuckService. Finishing a food item other than the lucky apple counts as eating, a positive level
 * change counts as a level-up, and a death either nudges the dying player's luck or credits the
 * killing player with a kill, hostile or not.
 */
package com.fenlalin.luck;

import com.fenlalin.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LuckBehaviorEvents {
    private LuckBehaviorEvents() {
    }

    @SubscribeEvent
    public static void onItemFinished(final LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // LuckyAppleItem reports itself through recordLuckyApple; counting it here too would
        // record the apple twice.
        if (event.getItem().m_150930_(ModItems.LUCKY_APPLE.get())) {
            return;
        }
        final FoodProperties food = event.getItem().getFoodProperties(player);
        // Items with no food properties, or whose m_38744_ value is zero or below, are not counted
        // as eating.
        if (food != null && food.m_38744_() > 0) {
            SubjectiveBehaviorService.recordEating(player);
        }
    }

    @SubscribeEvent
    public static void onLevelChange(final PlayerXpEvent.LevelChange event) {
        // Only gains count; a negative level change is ignored.
        if (event.getLevels() > 0 && event.getEntity() instanceof ServerPlayer player) {
            SubjectiveBehaviorService.recordLevelUp(player);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(final LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer victim) {
            LuckService.nudgeAfterDeath(victim);
            // A dying player is never reported as a kill, even when another player killed them.
            return;
        }
        if (event.getSource().m_7639_() instanceof ServerPlayer killer) {
            // Hostile only when the victim is a non-player whose type category is MONSTER; every
            // other kill is reported with false.
            final boolean hostile = !(event.getEntity() instanceof Player)
                    && event.getEntity().m_6095_().m_20674_() == MobCategory.MONSTER;
            SubjectiveBehaviorService.recordKill(killer, hostile);
        }
    }
}
