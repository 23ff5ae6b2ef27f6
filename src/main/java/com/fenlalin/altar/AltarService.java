package com.fenlalin.altar;

import com.fenlalin.block.DevilsAltarBlockEntity;
import com.fenlalin.draw.NotifySender;
import com.fenlalin.registry.ModBlocks;
import com.fenlalin.util.ModConstants;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Devil's Altar rules engine: placed and worn altars, the ranges they cover
 * and the effects they apply.
 */
@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AltarService {

    /**
     * Negative so callers can test value < 0. Stored altar values are clamped to zero or more and
     * never equal it.
     */
    public static final long NO_ALTAR = -1L;

    private static final String KEY_INTRUSION = "gui.devil_bone_gambler.altar.intrusion";

    private static int effectCounter;
    private static int intrusionCounter;

    private AltarService() {}

    /**
     * Walks every block in a box around the player on each call. governing(), inRange() and
     * nearestAltarValue() each repeat this scan.
     */
    public static DevilsAltarBlockEntity nearestAltar(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        BlockPos origin = player.m_20183_();
        AABB area = new AABB(origin).m_82400_(10.0);
        BlockPos min = BlockPos.m_274561_(area.f_82288_, area.f_82289_, area.f_82290_);
        BlockPos max = BlockPos.m_274561_(area.f_82291_, area.f_82292_, area.f_82293_);
        DevilsAltarBlockEntity nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        double searchDistance = 100.0;
        for (BlockPos cursor : BlockPos.m_121940_(min, max)) {
            // 100 is ten squared, limiting the box to a sphere of radius 10 around the player's
            // block.
            if (cursor.m_123331_(origin) > searchDistance) {
                continue;
            }
            if (!level.m_8055_(cursor).m_60713_(ModBlocks.DEVILS_ALTAR.get())) {
                continue;
            }
            BlockEntity blockEntity = level.m_7702_(cursor);
            if (blockEntity instanceof DevilsAltarBlockEntity altar) {
                // Ranked by distance to the block centre. On a tie the block met first in
                // iteration wins.
                double distance = player.m_20275_(cursor.m_123341_() + 0.5,
                        cursor.m_123342_() + 0.5, cursor.m_123343_() + 0.5);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = altar;
                }
            }
        }
        return nearest;
    }

    /**
     * The altar item worn on the head - the portable form of the same governance.
     *
     * @return the worn altar stack, or {@link ItemStack#EMPTY} when none is worn
     */
    public static ItemStack wornAltar(ServerPlayer player) {
        ItemStack stack = player.m_6844_(EquipmentSlot.HEAD);
        return stack.m_150930_(ModBlocks.DEVILS_ALTAR_ITEM.get()) ? stack : ItemStack.f_41583_;
    }

    /** Value stored on the worn miniature altar, or {@link #NO_ALTAR} when none is worn. */
    public static long wornAltarValue(ServerPlayer player) {
        ItemStack stack = wornAltar(player);
        if (stack.m_41619_()) {
            return NO_ALTAR;
        }
        CompoundTag tag = stack.m_41783_();
        // A worn altar with no tag counts as value 0 and still governs. Negative stored values
        // read as 0.
        return tag == null ? 0 : Math.max(0, tag.m_128454_(ModConstants.ALTAR_VALUE_TAG));
    }

    /**
     * The value governing this player: their own worn altar, or a placed altar in
     * range, or a nearby player's worn altar. {@link #NO_ALTAR} when no altar
     * governs them. A player's own altar wins only by value, not by identity.
     */
    public static long governingValue(ServerPlayer player) {
        Governing governing = governing(player);
        return governing == null ? NO_ALTAR : governing.value();
    }

    /** Position of the governing altar, worn or placed, or {@code null}. */
    public static Vec3 governingCentre(ServerPlayer player) {
        Governing governing = governing(player);
        return governing == null ? null : governing.centre();
    }

    private record Governing(long value, Vec3 centre) {}

    /**
     * The strongest governing altar: the placed altar in range, a player's own worn
     * altar, or a nearby player's worn altar. A player's own altar wins only by
     * value, never by identity, so of two altars the higher valued one governs.
     */
    private static Governing governing(ServerPlayer player) {
        // The player's own worn altar seeds the search, centred on the player so it moves with
        // them.
        long best = wornAltarValue(player);
        Vec3 centre = best < 0 ? null : player.m_20182_();
        DevilsAltarBlockEntity nearest = nearestAltar(player);
        if (nearest != null) {
            long value = nearest.offeringValue();
            // Only the nearest placed altar is considered. On equal value, >= lets it replace the
            // worn altar.
            if (inRange(player, ModConstants.altarRadiusFor(value))
                    && (centre == null || value >= best)) {
                best = value;
                centre = Vec3.m_82512_(nearest.m_58899_());
            }
        }
        MinecraftServer server = player.m_20194_();
        if (server != null) {
            for (ServerPlayer other : server.m_6846_().m_11314_()) {
                // Only wearers in the player's own level can govern them.
                if (other == player || other.m_9236_() != player.m_9236_()) {
                    continue;
                }
                long value = wornAltarValue(other);
                if (value < 0) {
                    continue;
                }
                int radius = ModConstants.altarRadiusFor(value);
                // Measured player to player, so another wearer's sphere travels with them.
                if (player.m_20280_(other) <= (double) radius * radius
                        && (centre == null ? value >= 0 : value > best)) {
                    best = value;
                    centre = other.m_20182_();
                }
            }
        }
        // A Governing with value 0 still means governed. Only null means no altar.
        return centre == null ? null : new Governing(best, centre);
    }

    public static long nearestAltarValue(ServerPlayer player) {
        DevilsAltarBlockEntity altar = nearestAltar(player);
        // Returns 0, not NO_ALTAR, when no placed altar is near. This is harmless inside the max
        // in effectValue.
        return altar == null ? 0 : altar.offeringValue();
    }

    /**
     * The highest value among altar items in the player's inventory, or
     * {@link #NO_ALTAR} when none is carried.
     */
    public static long carriedAltarValue(ServerPlayer player) {
        Inventory inventory = player.m_150109_();
        long best = NO_ALTAR;
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (!stack.m_41619_() && stack.m_150930_(ModBlocks.DEVILS_ALTAR_ITEM.get())) {
                CompoundTag tag = stack.m_41783_();
                long value = tag == null ? 0 : Math.max(0, tag.m_128454_(ModConstants.ALTAR_VALUE_TAG));
                if (value > best) {
                    best = value;
                }
            }
        }
        return best;
    }

    /**
     * The value behind the range effect: the highest of the governing, carried and
     * nearest placed altar values. {@link #NO_ALTAR} when neither a governing nor a
     * carried altar is present.
     */
    public static long effectValue(ServerPlayer player) {
        long governing = governingValue(player);
        long carried = carriedAltarValue(player);
        // A placed altar in reach but out of its own radius gives no effect by itself. Once
        // something governs or is carried, its value still counts.
        if (governing < 0 && carried < 0) {
            return NO_ALTAR;
        }
        return Math.max(Math.max(governing, carried), nearestAltarValue(player));
    }

    /** The governing altar value, or 0 when no altar governs the player. */
    public static long altarValueFor(ServerPlayer player) {
        long value = governingValue(player);
        return value < 0 ? 0 : value;
    }

    /**
     * Tests only the nearest placed altar. A farther altar with a larger radius is never
     * consulted.
     */
    public static boolean inRange(ServerPlayer player, int radius) {
        DevilsAltarBlockEntity altar = nearestAltar(player);
        if (altar == null) {
            return false;
        }
        BlockPos pos = altar.m_58899_();
        double distance = player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        return distance <= (double) radius * radius;
    }

    /** Which kinds of altar sphere cover a given spot. */
    public enum RangeSource {
        NONE, PLACED, WORN, BOTH;

        public boolean covers() {
            return this != NONE;
        }
    }

    /**
     * Which altar spheres cover {@code pos} in this level. The block at
     * {@code excluded}, when given, is not counted as a placed altar.
     */
    public static RangeSource rangeSource(ServerLevel level, BlockPos pos, BlockPos excluded) {
        // excluded lets a caller leave one altar position out of the placed check.
        boolean placed = placedRangeCovers(level, pos, excluded);
        boolean worn = wornRangeCovers(level, pos);
        if (placed && worn) {
            return RangeSource.BOTH;
        }
        if (placed) {
            return RangeSource.PLACED;
        }
        return worn ? RangeSource.WORN : RangeSource.NONE;
    }

    private static boolean placedRangeCovers(ServerLevel level, BlockPos pos, BlockPos excluded) {
        // Only altars within 10 blocks on each axis are examined, whatever their radius.
        int reach = 10;
        BlockPos min = pos.m_7918_(-reach, -reach, -reach);
        BlockPos max = pos.m_7918_(reach, reach, reach);
        for (BlockPos cursor : BlockPos.m_121940_(min, max)) {
            if (excluded != null && cursor.equals(excluded)) {
                continue;
            }
            if (!level.m_8055_(cursor).m_60713_(ModBlocks.DEVILS_ALTAR.get())) {
                continue;
            }
            if (!(level.m_7702_(cursor) instanceof DevilsAltarBlockEntity altar)) {
                continue;
            }
            int radius = ModConstants.altarRadiusFor(altar.offeringValue());
            if (cursor.m_123331_(pos) <= (double) radius * radius) {
                return true;
            }
        }
        return false;
    }

    private static boolean wornRangeCovers(ServerLevel level, BlockPos pos) {
        MinecraftServer server = level.m_7654_();
        if (server == null) {
            return false;
        }
        for (ServerPlayer other : server.m_6846_().m_11314_()) {
            // Only wearers in this same level can cover the spot.
            if (other.m_9236_() != level) {
                continue;
            }
            long value = wornAltarValue(other);
            if (value < 0) {
                continue;
            }
            int radius = ModConstants.altarRadiusFor(value);
            if (other.m_20183_().m_123331_(pos) <= (double) radius * radius) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a player wearing an altar stands inside another player's worn altar
     * sphere or inside the range of the nearest placed altar.
     */
    public static boolean isIntruding(ServerPlayer player) {
        // Only a player wearing an altar can intrude. Without one this is always false.
        if (wornAltar(player).m_41619_()) {
            return false;
        }
        MinecraftServer server = player.m_20194_();
        if (server != null) {
            for (ServerPlayer other : server.m_6846_().m_11314_()) {
                // Only wearers in the player's own level can be intruded on.
                if (other == player || other.m_9236_() != player.m_9236_()) {
                    continue;
                }
                long value = wornAltarValue(other);
                if (value < 0) {
                    continue;
                }
                int radius = ModConstants.altarRadiusFor(value);
                // Any other wearer's sphere counts, regardless of which altar has the higher
                // value.
                if (player.m_20280_(other) <= (double) radius * radius) {
                    return true;
                }
            }
        }
        DevilsAltarBlockEntity nearest = nearestAltar(player);
        if (nearest == null) {
            return false;
        }
        return inRange(player, ModConstants.altarRadiusFor(nearest.offeringValue()));
    }

    /** Credits value to the player's own altar (worn preferred) or a nearby altar. */
    public static boolean accumulateOfferingValue(ServerPlayer player, long value) {
        ItemStack worn = wornAltar(player);
        if (!worn.m_41619_()) {
            // Capped at 100000. Negative offerings add nothing to a worn altar, but the
            // placed-altar path passes value unchanged.
            long total = Math.min(ModConstants.ALTAR_MAX_VALUE,
                    wornAltarValue(player) + Math.max(0, value));
            worn.m_41784_().m_128356_(ModConstants.ALTAR_VALUE_TAG, total);
            // The modified stack is written back into the head slot.
            player.m_8061_(EquipmentSlot.HEAD, worn);
            return true;
        }
        DevilsAltarBlockEntity altar = nearestAltar(player);
        // A worn altar takes the offering even when a placed altar is in range.
        if (altar != null && inRange(player, ModConstants.altarRadiusFor(altar.offeringValue()))) {
            altar.addValue(value);
            return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so both counters advance once per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = event.getServer();
        effectCounter++;
        // Every 60 ticks. Both durations below are longer, so the effect is refreshed before it
        // runs out.
        if (effectCounter >= ModConstants.ALTAR_EFFECT_INTERVAL_TICKS) {
            effectCounter = 0;
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                applyRangeEffect(player);
            }
        }
        intrusionCounter++;
        // Every 20 ticks, so intrusion damage lands once per second at the normal 20 ticks per
        // second.
        if (intrusionCounter >= ModConstants.ALTAR_INTRUSION_INTERVAL_TICKS) {
            intrusionCounter = 0;
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                applyIntrusion(player);
            }
        }
    }

    /**
     * Applies the altar effect at a level scaled by the altar value; it lasts
     * longer while an altar governs the player.
     */
    private static void applyRangeEffect(ServerPlayer player) {
        long value = effectValue(player);
        if (value < 0) {
            return;
        }
        boolean governed = governingValue(player) >= 0;
        // At 20 ticks per second, 600 ticks is 30 s when governed and 300 ticks is 15 s when the
        // value comes only from a carried altar.
        int duration = governed
                ? ModConstants.ALTAR_EFFECT_DURATION_TICKS
                : 300;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration,
                ModConstants.altarLevelFor(value)));
    }

    private static void applyIntrusion(ServerPlayer player) {
        if (!isIntruding(player)) {
            return;
        }
        // One point of damage per check while intruding. The chat warning goes through the
        // throttled sender so it does not repeat every second.
        player.m_6469_(player.m_269291_().m_269425_(), ModConstants.ALTAR_INTRUSION_DAMAGE);
        NotifySender.sendChatThrottled(player, KEY_INTRUSION);
    }
}
