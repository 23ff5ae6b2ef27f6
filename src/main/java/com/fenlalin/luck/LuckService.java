/*
 * Runs the periodic luck simulation for online players and keeps clients in sync. A tick counter
 * calls drift every LUCK_DRIFT_INTERVAL_TICKS, nudging luck outside the low and high bands back
 * one step, and a second counter calls advance every LUCK_UPDATE_INTERVAL_TICKS, which sums
 * FateModel's score, a seeded random term, the behavior value and a band preference into a clamped
 * increment. Locked players are only resynced to the locked value. Login and respawn create the
 * entry and send its value, and a player's death pulls out-of-band luck toward the band.
 */
package com.fenlalin.luck;

import com.fenlalin.altar.AltarService;
import com.fenlalin.data.LuckData;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.LuckSyncPacket;
import com.fenlalin.util.ModConstants;

import java.util.Random;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LuckService {
    /**
     * Counters are shared by all players, so every online player is processed on the same tick.
     */
    private static int countdown;
    private static int driftCountdown;

    private LuckService() {
    }

    /**
     * LOWEST priority runs this after normal-priority login handlers such as
     * LuckLockService.onLoggedIn, so the value sent already reflects any lock just taken.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerLoggedIn(final PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ensureAndSync(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ensureAndSync(player);
        }
    }

    @SubscribeEvent
    public static void onServerTick(final TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so each server tick advances the counters once.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        final MinecraftServer server = event.getServer();
        if (server == null) {
            return;
        }
        // Drift is handled before the early return below, so it runs on its own interval whether
        // or not advance does.
        if (++driftCountdown >= ModConstants.LUCK_DRIFT_INTERVAL_TICKS) {
            driftCountdown = 0;
            for (final ServerPlayer player : server.m_6846_().m_11314_()) {
                drift(player);
            }
        }
        if (++countdown < ModConstants.LUCK_UPDATE_INTERVAL_TICKS) {
            return;
        }
        countdown = 0;
        for (final ServerPlayer player : server.m_6846_().m_11314_()) {
            advance(player);
        }
    }

    private static void ensureAndSync(final ServerPlayer player) {
        final MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        final long ticks = nowTick(server);
        final LuckData data = LuckData.get(server);
        data.ensureCreated(System.currentTimeMillis());
        final LuckData.Entry entry = data.ensure(player.m_20148_(), ticks);
        ModNetwork.sendToPlayer(player, new LuckSyncPacket(entry.value()));
    }

    private static void advance(final ServerPlayer player) {
        final MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        final long now = nowTick(server);
        final LuckData data = LuckData.get(server);
        final long origin = data.ensureCreated(System.currentTimeMillis());
        final LuckData.Entry entry = data.ensure(player.m_20148_(), now);
        final long birth = entry.birth();
        final int current = entry.value();
        final int behavior = SubjectiveBehaviorService.value(player);
        final double fate = FateModel.value(birth, now, phaseSeed(origin, player, current));
        // The random term in [-SPAN, SPAN] comes from a Random seeded by tick, UUID, birth, luck
        // and behavior, so equal inputs give the same draw; with SPAN 3, nextInt(7) - 3 yields -3
        // to 3.
        final int random = new Random(seed(now, player.m_20148_(), birth, current, behavior))
                .nextInt(2 * ModConstants.LUCK_INCREMENT_RANDOM_SPAN + 1) - ModConstants.LUCK_INCREMENT_RANDOM_SPAN;
        if (LuckLockService.isLocked(player)) {
            // finishRound runs on this path and the unlocked one alike, once per round for each
            // player.
            SubjectiveBehaviorService.finishRound(player);
            ModNetwork.sendToPlayer(player, new LuckSyncPacket(LuckLockService.lockedValue()));
            return;
        }

        // Example: fate 12.4, random -2, behavior 3 and preference 0 sum to 13.4, rounding to 13,
        // which is clamped to the increment limit before being added and clamped again to the luck
        // range.
        final int increment = Mth.m_14045_((int) Math.round(fate + random + behavior + preferenceOf(current)),
                -ModConstants.LUCK_INCREMENT_LIMIT, ModConstants.LUCK_INCREMENT_LIMIT);
        final int next = Mth.m_14045_(current + increment, ModConstants.MIN_LUCK, ModConstants.MAX_LUCK);
        // The write is skipped when nothing changed, but the sync below still goes out.
        if (next != current) {
            data.setLuck(player.m_20148_(), next);
        }
        SubjectiveBehaviorService.finishRound(player);
        ModNetwork.sendToPlayer(player, new LuckSyncPacket(next));
    }

    private static void drift(final ServerPlayer player) {
        final MinecraftServer server = player.m_20194_();
        if (server == null || LuckLockService.isLocked(player)) {
            return;
        }
        final LuckData data = LuckData.get(server);
        final int current = data.ensure(player.m_20148_(), nowTick(server)).value();
        final int step;
        // The band is inclusive at both ends: luck equal to LUCK_LOW_BAND or LUCK_HIGH_BAND does
        // not drift.
        if (current < ModConstants.LUCK_LOW_BAND) {
            step = ModConstants.LUCK_DRIFT_STEP;
        } else if (current > ModConstants.LUCK_HIGH_BAND) {
            step = -ModConstants.LUCK_DRIFT_STEP;
        } else {
            return;
        }
        final int next = Mth.m_14045_(current + step, ModConstants.MIN_LUCK, ModConstants.MAX_LUCK);
        data.setLuck(player.m_20148_(), next);
        ModNetwork.sendToPlayer(player, new LuckSyncPacket(next));
    }

    public static void nudgeAfterDeath(final ServerPlayer player) {
        final MinecraftServer server = player == null ? null : player.m_20194_();
        if (server == null) {
            return;
        }
        final LuckData data = LuckData.get(server);
        final int current = data.ensure(player.m_20148_(), nowTick(server)).value();
        final int step = deathStepOf(current);
        // Luck already inside the band gets no change and no packet.
        if (step == 0) {
            return;
        }
        final int next = Mth.m_14045_(current + step, ModConstants.MIN_LUCK, ModConstants.MAX_LUCK);
        data.setLuck(player.m_20148_(), next);
        ModNetwork.sendToPlayer(player, new LuckSyncPacket(next));
    }

    private static int deathStepOf(final int luck) {
        if (luck < ModConstants.LUCK_LOW_BAND) {
            // The step never overshoots the band edge: with LUCK_LOW_BAND 20 and LUCK_DEATH_STEP
            // 10, luck 15 gets +5 and luck 2 gets +10.
            return Math.min(ModConstants.LUCK_DEATH_STEP, ModConstants.LUCK_LOW_BAND - luck);
        }
        if (luck > ModConstants.LUCK_HIGH_BAND) {
            return -Math.min(ModConstants.LUCK_DEATH_STEP, luck - ModConstants.LUCK_HIGH_BAND);
        }
        return 0;
    }

    /**
     * Unlike deathStepOf, this returns fixed constants rather than distances, and advance adds it
     * to the increment sum.
     */
    private static int preferenceOf(final int luck) {
        if (luck < ModConstants.LUCK_LOW_BAND) {
            return ModConstants.LUCK_LOW_DRIFT;
        }
        if (luck > ModConstants.LUCK_HIGH_BAND) {
            return ModConstants.LUCK_HIGH_DRIFT;
        }
        return 0;
    }

    public static long nowTick(final MinecraftServer server) {
        // Every tick value here and in callers comes from this one level read, so birth, now and
        // elapsed share a single clock.
        return server.m_129783_().m_46467_();
    }

    /**
     * Mixes the stored origin, both UUID halves and a state snapshot, so FateModel's phase offsets
     * move as the player's health, food, position, altar state or luck tens change.
     */
    private static long phaseSeed(final long origin, final ServerPlayer player, final int luck) {
        long seed = origin;
        seed = seed * 1_000_003L + player.m_20148_().getMostSignificantBits();
        seed = seed * 1_000_003L + player.m_20148_().getLeastSignificantBits();
        seed = seed * 1_000_003L + stateOf(player, luck);
        return seed;
    }

    private static long stateOf(final ServerPlayer player, final int luck) {
        // Health is doubled before rounding so half-points still alter the seed: 7.5 gives 15.
        final long health = Math.round(player.m_21223_() * 2.0F);
        final long food = player.m_36324_().m_38702_();
        final long dimension = player.m_9236_().m_46472_().m_135782_().hashCode();
        // Shifting by 4 turns block coordinates into chunk coordinates, so x = 33 gives 2 and x =
        // -1 gives -1; moving within a chunk leaves the seed unchanged.
        final long chunkX = player.m_20183_().m_123341_() >> 4;
        final long chunkZ = player.m_20183_().m_123343_() >> 4;
        // Only whether governingValue is non-negative matters, not its size.
        final long altar = AltarService.governingValue(player) >= 0L ? 1L : 0L;
        // Integer division truncates toward zero: 47 and 42 both give 4, and -5 gives 0.
        final long luckTens = luck / 10;
        long seed = health;
        seed = seed * 31L + food;
        seed = seed * 131L + dimension;
        seed = seed * 977L + chunkX;
        seed = seed * 1013L + chunkZ;
        seed = seed * 4099L + altar;
        seed = seed * 6151L + luckTens;
        return seed;
    }

    /**
     * Long overflow in these multiplications wraps as Java defines, so the same inputs always
     * produce the same seed.
     */
    private static long seed(final long now, final UUID playerId, final long birth, final int current, final int behavior) {
        long seed = now;
        seed = seed * 1_000_003L + playerId.getMostSignificantBits();
        seed = seed * 1_000_003L + playerId.getLeastSignificantBits();
        seed = seed * 1_000_003L + birth;
        seed = seed * 1_000_003L + current;
        seed = seed * 1_000_003L + behavior;
        return seed;
    }
}
