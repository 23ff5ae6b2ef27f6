/*
 * Eating this item on the server restores the player's food data and health, strips every harmful
 * effect, then takes one of two luck paths. A sneaking bite on low luck raises stored luck by a
 * fixed gain and syncs it; otherwise the Luck Child effect is added or extended and
 * LuckLockService pins luck to its locked value until the effect ends. Either way the eat is
 * reported through recordLuckyApple, and LuckBehaviorEvents skips this item so it is not also
 * counted as ordinary eating.
 */
package com.fenlalin.item;

import com.fenlalin.data.LuckData;
import com.fenlalin.luck.LuckLockService;
import com.fenlalin.luck.LuckService;
import com.fenlalin.luck.SubjectiveBehaviorService;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.LuckSyncPacket;
import com.fenlalin.registry.ModEffects;
import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LuckyAppleItem extends Item {
    public LuckyAppleItem(final Item.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_5922_(final ItemStack stack, final Level level, final LivingEntity entity) {
        final ItemStack result = super.m_5922_(stack, level, entity);
        // Non-player eaters and the client side get only the result from super; all luck state
        // lives on the server.
        if (!(entity instanceof ServerPlayer player)) {
            return result;
        }
        final FoodData food = player.m_36324_();
        food.m_38705_(ModConstants.MAX_FOOD_LEVEL);
        food.m_38717_(20.0F);
        player.m_21153_(player.m_21233_());
        clearHarmfulEffects(player);
        if (!sneakingBite(player)) {
            grantLuckChild(player);
        }
        SubjectiveBehaviorService.recordLuckyApple(player);
        return result;
    }

    private static void clearHarmfulEffects(final ServerPlayer player) {
        // Harmful effects are gathered first and removed in a second loop, so the effect
        // collection is not changed while it is being iterated.
        final List<MobEffectInstance> harmful = new ArrayList<>();
        for (final MobEffectInstance effect : player.m_21220_()) {
            if (effect.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
                harmful.add(effect);
            }
        }
        for (final MobEffectInstance effect : harmful) {
            player.m_21195_(effect.m_19544_());
        }
    }

    // Eating while sneaking raises low luck by a few points instead of granting the effect.
    private static boolean sneakingBite(final ServerPlayer player) {
        if (!player.m_6144_()) {
            return false;
        }
        final MinecraftServer server = player.m_20194_();
        if (server == null) {
            return false;
        }
        final LuckData data = LuckData.get(server);
        final int current = data.ensure(player.m_20148_(), LuckService.nowTick(server)).value();
        // At or above LUCK_APPLE_SNEAK_LIMIT this returns false and the caller grants Luck Child
        // instead, even while sneaking.
        if (current >= ModConstants.LUCK_APPLE_SNEAK_LIMIT) {
            return false;
        }
        // The gain is capped at MAX_LUCK, so luck just below the maximum ends exactly at MAX_LUCK.
        final int raised = Math.min(ModConstants.MAX_LUCK, current + ModConstants.LUCK_APPLE_SNEAK_GAIN);
        data.setLuck(player.m_20148_(), raised);
        // The new value is pushed at once rather than waiting for LuckService's next round.
        ModNetwork.sendToPlayer(player, new LuckSyncPacket(raised));
        return true;
    }

    private static void grantLuckChild(final ServerPlayer player) {
        final MobEffectInstance running = player.m_21124_(ModEffects.LUCK_CHILD.get());
        // Remaining ticks of a running effect are added, so a second apple extends it: 100 ticks
        // left becomes LUCK_CHILD_TICKS plus 100.
        int ticks = ModConstants.LUCK_CHILD_TICKS;
        if (running != null) {
            ticks += running.m_19557_();
        }
        player.m_7292_(new MobEffectInstance(ModEffects.LUCK_CHILD.get(), ticks, 0, false, true, true));
        // lock saves the pre-lock luck only once, so eating again while locked keeps the original
        // value for release.
        LuckLockService.lock(player);
    }
}
