/*
 * Each server tick, scans every level's item entities for dropped Gameplay Manuals and, when
 * enough of them lie in altar-covered spots within one cluster, replaces that cluster with a
 * random mix of Gambler's and Devil's Dice. The dice drop at the cluster's average position. The
 * closest player within eight blocks is credited through SubjectiveBehaviorService, and each
 * player that close gets a chat message with the counts.
 */
package com.fenlalin.altar;

import com.fenlalin.draw.NotifySender;
import com.fenlalin.luck.SubjectiveBehaviorService;
import com.fenlalin.registry.ModItems;
import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/** Folds a cluster of loose Gameplay Manuals inside altar range into Gambler's and Devil's Dice. */
public final class AltarManualConversion {

    private AltarManualConversion() {}

    public static void onServerTick(MinecraftServer server) {
        for (ServerLevel level : server.m_129785_()) {
            convert(level);
        }
    }

    private static void convert(ServerLevel level) {
        List<ItemEntity> manuals = new ArrayList<>();
        int total = 0;
        for (Entity entity : level.m_142646_().m_142273_()) {
            if (entity instanceof ItemEntity item
                    && item.m_6084_()
                    && item.m_32055_().m_150930_(ModItems.GAMEPLAY_MANUAL.get())) {
                manuals.add(item);
                total += item.m_32055_().m_41613_();
            }
        }
        // Cheap early exit: this total counts manuals before the altar filter, and later filtering
        // can only shrink it, so a level below the minimum here can never convert.
        if (total < ModConstants.MANUAL_CONVERSION_MIN_COUNT) {
            return;
        }
        List<ItemEntity> inside = new ArrayList<>();
        int insideCount = 0;
        double x = 0.0;
        double y = 0.0;
        double z = 0.0;
        // Each manual in turn anchors a pool of the manuals within one sphere's width of it, so
        // manuals at separate altars never pool toward the threshold together.
        double reach = 2.0 * ModConstants.ALTAR_MAX_RADIUS;
        // A null excluded position means every placed altar counts, alongside worn altars.
        manuals.removeIf(item -> !AltarService.rangeSource(level, item.m_20183_(), null).covers());
        // The first anchor whose pool reaches the minimum wins, and the break keeps that pool's
        // list, count and coordinate sums. If no anchor qualifies, the last pool's values remain
        // and the check after the loop rejects them.
        for (ItemEntity anchor : manuals) {
            inside.clear();
            insideCount = 0;
            x = 0.0;
            y = 0.0;
            z = 0.0;
            for (ItemEntity item : manuals) {
                // Squared distance is compared with reach squared, so no square root is needed.
                // The anchor always joins its own pool at distance zero.
                if (anchor.m_20280_(item) > reach * reach) {
                    continue;
                }
                inside.add(item);
                insideCount += item.m_32055_().m_41613_();
                x += item.m_20185_();
                y += item.m_20186_();
                z += item.m_20189_();
            }
            if (insideCount >= ModConstants.MANUAL_CONVERSION_MIN_COUNT) {
                break;
            }
        }
        if (insideCount < ModConstants.MANUAL_CONVERSION_MIN_COUNT) {
            return;
        }
        // Between a quarter and three quarters of the manuals become Gambler's Dice;
        // the rest become Devil's Dice.
        double span = ModConstants.MANUAL_CONVERSION_RATIO_MAX - ModConstants.MANUAL_CONVERSION_RATIO_MIN;
        double ratio = ModConstants.MANUAL_CONVERSION_RATIO_MIN
                + level.f_46441_.m_188500_() * span;
        // Clamping to 1 and count minus 1 guarantees at least one of each dice whenever the pool
        // holds two or more manuals. For example, with 10 manuals and a ratio of 0.4, rounding
        // gives 4 Gambler's Dice and leaves 6 Devil's Dice.
        int gamblers = Mth.m_14045_((int) Math.round(insideCount * ratio), 1, insideCount - 1);
        int devils = insideCount - gamblers;
        // This is a plain average of entity positions, not weighted by stack size.
        Vec3 centre = new Vec3(
                x / inside.size(), y / inside.size(), z / inside.size());
        BlockPos pos = BlockPos.m_274446_(centre);
        for (ItemEntity item : inside) {
            // The pooled entities are discarded so their manuals cannot be counted again on a
            // later tick.
            item.m_146870_();
        }
        if (gamblers > 0) {
            Block.m_49840_(level, pos, new ItemStack(ModItems.GAMBLERS_DICE.get(), gamblers));
        }
        if (devils > 0) {
            Block.m_49840_(level, pos, new ItemStack(ModItems.DEVILS_DICE.get(), devils));
        }
        // The nearest player within eight blocks is credited with the conversion.
        ServerPlayer credited = null;
        double closest = Double.MAX_VALUE;
        for (ServerPlayer player : level.m_6907_()) {
            double distance = player.m_20238_(centre);
            // 64 is a squared distance, eight blocks. The strict comparison means the first of two
            // equally close players keeps the credit.
            if (distance <= 64.0 && distance < closest) {
                closest = distance;
                credited = player;
            }
        }
        if (credited != null) {
            SubjectiveBehaviorService.recordManualConversion(credited);
        }
        // Uses the same eight-block radius as the credit, but messages every player inside it, not
        // just the credited one.
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20238_(centre) <= 64.0) {
                NotifySender.sendChat(player,
                        "gui.devil_bone_gambler.altar.manual_conversion",
                        insideCount, gamblers, devils);
            }
        }
    }
}
