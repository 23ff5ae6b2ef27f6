package com.fenlalin.mob;

import com.fenlalin.FenlaLin;
import com.fenlalin.registry.ModEntities;
import com.fenlalin.registry.ModItems;
import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Periodic Gambler's Dealer spawn near a player holding Gambler's Dice.
 *
 * <p>Fires twice per in-game day: when the overworld day-time clock crosses 12000 and again
 * at 23000. At each crossing a spawn attempt is made. No dealer spawns while one is already
 * alive in the same chunk.</p>
 */
@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DealerSpawnService {

    /** Number of times the random position search is retried before giving up for the tick. */
    private static final int SPAWN_ATTEMPTS = 32;

    /** Last observed day time, so we only act on clean day-time crossings; -1 until the first tick. */
    private static long lastDayTime = -1L;

    private DealerSpawnService() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so each server tick is handled once and not once per phase.
        if (event.phase != TickEvent.Phase.END) return;
        ServerLevel overworld = event.getServer().m_129783_();
        // The raw clock keeps growing across days, so it is reduced to a position within one day;
        // for example 36500 becomes 12500.
        long current = overworld.m_46468_() % ModConstants.DEALER_DAY_TICKS;
        long previous = lastDayTime;
        // The baseline is stored before any early return, so the next tick always compares against
        // this one.
        lastDayTime = current;

        if (previous < 0) return;                 // first tick — no baseline yet
        boolean crossedDusk = crossed(previous, current, ModConstants.DEALER_SUNSET_TICK);
        boolean crossedDawn = crossed(previous, current, ModConstants.DEALER_SUNRISE_TICK);
        // A crossing needs the clock to move forward past a threshold. The wrap from 23999 to 0
        // crosses neither, and a jump from 11000 to 23500 crosses both but still gives only one
        // attempt.
        if (!crossedDusk && !crossedDawn) return;

        spawnOne(event.getServer(), overworld);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Static state outlives a server in the same process, so the baseline is cleared and a new
        // session's first tick cannot count as a crossing.
        lastDayTime = -1L;
    }

    /**
     * The lower bound is strict and the upper inclusive: 11999 to 12000 counts, but 12000 to 12001
     * does not, so each threshold fires once per pass.
     */
    private static boolean crossed(long previous, long current, long threshold) {
        return previous < threshold && current >= threshold;
    }

    private static void spawnOne(MinecraftServer server, ServerLevel level) {
        // Pick an online player in this dimension holding Gambler's Dice — the dealer
        // spawns near them rather than absolutely anywhere in the dimension.
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            if (p.m_9236_() != level) continue;
            if (!holdsGamblersDice(p)) continue;
            players.add(p);
        }
        // With no eligible player this slot is lost; nothing is retried until the next crossing.
        if (players.isEmpty()) return;
        // Random order so we don't lock in on a single one if it's blocked.
        Collections.shuffle(players);

        for (ServerPlayer player : players) {
            // Only one dealer per chunk at a time.
            ChunkPos chunk = new ChunkPos(player.m_20183_());
            // The chunk comes from the player's position, not the spawn point, and the spawn point
            // can fall up to 6 blocks away in a neighbouring chunk.
            if (hasDealerInChunk(level, chunk)) continue;

            BlockPos spawnPos = findSpawnPos(level, player.m_20183_());
            if (spawnPos == null) continue;

            GamblersDealer dealer = ModEntities.GAMBLERS_DEALER.get().m_20615_(level);
            // A null entity ends the whole slot; the remaining players are not tried.
            if (dealer == null) return;

            // The 0.5 offsets centre the dealer on the block in x and z.
            dealer.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, player.m_146908_(), 0f);
            dealer.m_21530_();
            dealer.showIdleName();                 // names are shown at spawn
            level.m_7967_(dealer);
            FenlaLin.LOGGER.info("Dealer spawned silently near {}, pos={}", player.m_36316_().getName(), spawnPos);
            return;                                // one spawn per timer slot
        }
    }

    private static boolean holdsGamblersDice(Player p) {
        return p.m_21205_().m_150930_(ModItems.GAMBLERS_DICE.get())
                || p.m_21206_().m_150930_(ModItems.GAMBLERS_DICE.get());
    }

    private static boolean hasDealerInChunk(ServerLevel level, ChunkPos chunk) {
        // The box spans the level's full height, and the +1.0 on the upper x and z corners takes
        // in the chunk's last block column.
        AABB bounds = new AABB(chunk.m_45604_(), level.m_141937_(), chunk.m_45605_(),
                chunk.m_45608_() + 1.0, level.m_151558_(), chunk.m_45609_() + 1.0);
        for (GamblersDealer d : level.m_45976_(GamblersDealer.class, bounds)) {
            // The box query can return dealers that only overlap the chunk edge, so only those
            // whose block position is inside the chunk count.
            if (new ChunkPos(d.m_20183_()).equals(chunk)) return true;
        }
        return false;
    }

    private static BlockPos findSpawnPos(ServerLevel level, BlockPos center) {
        RandomSource rand = level.m_213780_();
        int radius = ModConstants.DEALER_SPAWN_RADIUS;
        int vertical = ModConstants.DEALER_SPAWN_VERTICAL;
        for (int attempt = 0; attempt < SPAWN_ATTEMPTS; attempt++) {
            // Offsets are uniform in -6..6 horizontally and -3..3 vertically; for example 13
            // choices minus 6.
            int dx = rand.m_188503_(radius * 2 + 1) - radius;
            int dy = rand.m_188503_(vertical * 2 + 1) - vertical;
            int dz = rand.m_188503_(radius * 2 + 1) - radius;
            BlockPos candidate = center.m_7918_(dx, dy, dz);
            if (isStandable(level, candidate)) return candidate;
        }
        // After 32 misses the caller moves on to the next player.
        return null;
    }

    private static boolean isStandable(ServerLevel level, BlockPos pos) {
        BlockPos ground = pos.m_7495_();
        // Needs an upward face on the block below, plus the position and the block over it, giving
        // room for a two-block-tall body.
        return level.m_8055_(ground).m_60783_(level, ground, Direction.UP)
                && level.m_46859_(pos) && level.m_46859_(pos.m_7494_());
    }
}
