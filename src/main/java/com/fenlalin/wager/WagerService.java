/*
 * Runs a single server-wide group wager: a player starts it, players in the same level join during
 * a countdown by crouching twice, and at zero one dice roll picks a prize and which joined players
 * receive it. startWager builds the WagerSession and seeds the per-player STATES. At the end of
 * each tick, onServerTick moves the area, compares each player's inside and crouch flags against
 * STATES to trigger enter, leave and join handling, and then advances the countdown. settle rolls,
 * picks an entry from the configured pool, chooses winners by slot and luck, runs the entry for
 * each winner and announces results. finish or abort then clears all shared state.
 */
package com.fenlalin.wager;

import com.fenlalin.FenlaLin;
import com.fenlalin.commands.CommandRunner;
import com.fenlalin.config.PrizeEntry;
import com.fenlalin.config.PrizePoolConfig;
import com.fenlalin.config.PrizeRegion;
import com.fenlalin.config.ServerConfigManager;
import com.fenlalin.data.LuckData;
import com.fenlalin.draw.DiceRoll;
import com.fenlalin.draw.NotifySender;
import com.fenlalin.draw.RegionSelector;
import com.fenlalin.luck.SubjectiveBehaviorService;
import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WagerService {
    private static final String LANG_PREFIX = "gui.devil_bone_gambler.wager.";
    private static final String KEY_NO_PLAYER = LANG_PREFIX + "no_player";
    private static final String KEY_CREATED = LANG_PREFIX + "created";
    private static final String KEY_COUNTDOWN = LANG_PREFIX + "countdown";
    private static final String KEY_JOINED = LANG_PREFIX + "joined";
    private static final String KEY_LEFT = LANG_PREFIX + "left";
    private static final String KEY_YOU_LEFT = LANG_PREFIX + "you_left";
    private static final String KEY_OUT_OF_RANGE = LANG_PREFIX + "out_of_range";
    private static final String KEY_ENTERED = LANG_PREFIX + "entered";
    private static final String KEY_STARTED = LANG_PREFIX + "started";
    private static final String KEY_POINT = LANG_PREFIX + "point";
    private static final String KEY_SELECTED = LANG_PREFIX + "selected";
    private static final String KEY_YOU_SELECTED = LANG_PREFIX + "you_selected";
    private static final String KEY_YOU_SELECTED_MULTI = LANG_PREFIX + "you_selected_multi";
    private static final String KEY_NO_CANDIDATE = LANG_PREFIX + "no_candidate";
    private static final String KEY_FINISHED = LANG_PREFIX + "finished";
    private static final String KEY_ABORTED = LANG_PREFIX + "aborted";
    private static final int SELECT_MODULUS = 6;
    private static final String NAME_SEPARATOR = "\u3001";
    private static final String TEXT_SEPARATOR = " ";

    /**
     * Per-player state for detecting changes, keyed by player id: the last inside and sneaking
     * values and any pending crouch tick. startWager rebuilds it and clear empties it.
     */
    private static final Map<UUID, PlayerState> STATES = new HashMap<>();
    /**
     * The one active wager, or null. startWager refuses while it is set, so at most one wager runs
     * at a time.
     */
    private static WagerSession session;

    private WagerService() {
    }

    /**
     * Counts players other than the initiator who are in the same level and inside an area built
     * around the initiator. A null initiator or server yields false.
     */
    public static boolean hasOtherPlayersNearby(ServerPlayer initiator) {
        if (initiator == null) {
            return false;
        }
        MinecraftServer server = initiator.m_20194_();
        if (server == null) {
            return false;
        }
        WagerArea area = WagerArea.around(initiator);
        int others = 0;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player != initiator && sameLevel(initiator, player) && area.contains(player)) {
                others++;
            }
        }
        return others >= 1;
    }

    /**
     * Returns true only when a new session was installed. It fails with no server, while a session
     * already exists, or when nobody else is nearby; that last case also sends a throttled chat
     * notice.
     */
    public static boolean startWager(ServerPlayer initiator) {
        if (initiator == null) {
            return false;
        }
        MinecraftServer server = initiator.m_20194_();
        if (server == null) {
            return false;
        }
        if (session != null) {
            FenlaLin.LOGGER.info("Rejected a wager request, another wager is still running, player={}",
                    initiator.m_36316_().getName());
            return false;
        }
        if (!hasOtherPlayersNearby(initiator)) {
            NotifySender.sendChatThrottled(initiator, KEY_NO_PLAYER);
            return false;
        }

        WagerArea area = WagerArea.around(initiator);
        // zonePlayers includes the initiator, who is filtered out of others below.
        List<ServerPlayer> zonePlayers = playersInArea(initiator, area);
        List<UUID> others = new ArrayList<>();
        for (ServerPlayer player : zonePlayers) {
            if (!player.m_20148_().equals(initiator.m_20148_())) {
                others.add(player.m_20148_());
            }
        }
        // 打乱初始区域名单, 它决定按6取模挑选时的顺序。
        Collections.shuffle(others);
        // Index 0 of this list is the initiator, and joinedPlayers follows this order, so the
        // initiator holds slot 0 whenever joined.
        List<UUID> areaList = new ArrayList<>();
        areaList.add(initiator.m_20148_());
        areaList.addAll(others);

        WagerSession created = new WagerSession(initiator.m_20148_(), area, areaList, server.m_129921_(),
                ModConstants.WAGER_COUNTDOWN_SECONDS);
        // The initiator joins at once, with no crouch, and is marked notified so that finish and
        // abort can reach them.
        created.join(initiator.m_20148_());
        created.markNotified(initiator.m_20148_());
        SubjectiveBehaviorService.recordWagerJoin(initiator);
        Component createdMessage = Component.m_237110_(KEY_CREATED, initiator.m_36316_().getName(),
                ModConstants.WAGER_COUNTDOWN_SECONDS);
        // Every player in the area at creation, joined or not, is marked notified and gets the
        // created message.
        for (ServerPlayer player : zonePlayers) {
            created.markNotified(player.m_20148_());
            player.m_213846_(createdMessage);
        }

        session = created;
        // STATES is seeded with each online player's current inside and sneaking values so the
        // first tick sees no change. Players already in the area get no entered message, and
        // players already crouching register no crouch.
        STATES.clear();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            PlayerState state = new PlayerState();
            state.inside = sameLevel(initiator, player) && area.contains(player);
            state.sneaking = player.m_6144_();
            STATES.put(player.m_20148_(), state);
        }
        FenlaLin.LOGGER.info("Wager started, owner={} zonePlayers={} countdown={}s",
                initiator.m_36316_().getName(), zonePlayers.size(), ModConstants.WAGER_COUNTDOWN_SECONDS);
        return true;
    }

    /**
     * True for joined players, for anyone on the area list, and for anyone standing in the current
     * area.
     */
    public static boolean isInWager(ServerPlayer player) {
        return sessionOf(player) != null;
    }

    /**
     * Narrower than isInWager: only players who have actually joined count.
     */
    public static boolean isGamblersDiceLocked(ServerPlayer player) {
        WagerSession active = session;
        return active != null && player != null && active.isJoined(player.m_20148_());
    }

    public static WagerSession sessionOf(ServerPlayer player) {
        WagerSession active = session;
        if (active == null || player == null) {
            return null;
        }
        UUID id = player.m_20148_();
        if (active.isJoined(id) || active.isInAreaList(id)) {
            return active;
        }
        // 当前位于区域内的玩家同样视为处于赌局中.
        ServerPlayer owner = ownerOf(player.m_20194_(), active);
        if (sameLevel(owner, player) && active.area().contains(player)) {
            return active;
        }
        return null;
    }

    /**
     * Drops the session and every player state. finish and abort both end with this.
     */
    public static void clear() {
        session = null;
        STATES.clear();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Work happens once per server tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        WagerSession active = session;
        if (active == null) {
            return;
        }
        MinecraftServer server = event.getServer();
        ServerPlayer owner = ownerOf(server, active);
        // If the initiator cannot be found or fails either status check, the whole wager is
        // cancelled before any player is processed.
        if (owner == null || !owner.m_6084_() || owner.m_21224_()) {
            abort(server, active);
            return;
        }
        // 区域跟随发起人更新.
        active.setArea(active.area().refresh(owner));
        // The server tick count. It is compared with startTick for the countdown and with
        // lastCrouchTick for double crouches.
        long now = server.m_129921_();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            tickPlayer(active, owner, player, now);
        }
        // 会话已被替换或清除时不再推进倒计时.
        if (session != active) {
            return;
        }
        tickCountdown(server, active, owner, now);
    }

    /**
     * Reacts to changes per player: entering the area, leaving it, and the moment crouching
     * starts. Releasing a crouch only updates the stored flag.
     */
    private static void tickPlayer(WagerSession active, ServerPlayer owner, ServerPlayer player, long now) {
        PlayerState state = STATES.get(player.m_20148_());
        // A player with no state, such as one who logged in mid-wager, starts with inside=false,
        // so onEnter fires this tick if they are already in the area. sneaking is copied from the
        // player so no false crouch is seen.
        if (state == null) {
            state = new PlayerState();
            state.sneaking = player.m_6144_();
            STATES.put(player.m_20148_(), state);
        }
        // Being in a different level from the initiator counts as outside.
        boolean nowInside = sameLevel(owner, player) && active.area().contains(player);
        if (nowInside != state.inside) {
            state.inside = nowInside;
            if (nowInside) {
                onEnter(active, owner, player, now);
            } else {
                onLeave(active, owner, player);
            }
        }
        boolean crouching = player.m_6144_();
        if (crouching != state.sneaking) {
            state.sneaking = crouching;
            if (crouching) {
                onCrouch(active, owner, player, state, now);
            }
        }
    }

    /**
     * Acts only during the countdown: it marks the player notified and tells them the owner and
     * the seconds left. Entering after settle has begun does nothing.
     */
    private static void onEnter(WagerSession active, ServerPlayer owner, ServerPlayer player, long now) {
        if (active.phase() != WagerSession.Phase.COUNTDOWN) {
            return;
        }
        active.markNotified(player.m_20148_());
        NotifySender.sendChatThrottled(player, KEY_ENTERED, owner.m_36316_().getName(),
                remainingSeconds(active, now));
    }

    /**
     * Leaving only matters for joined players: they are removed from the joined list, the
     * remaining joined players are told, and the leaver gets a direct message.
     */
    private static void onLeave(WagerSession active, ServerPlayer owner, ServerPlayer player) {
        if (!active.isJoined(player.m_20148_())) {
            return;
        }
        active.leave(player.m_20148_());
        broadcastToJoined(player.m_20194_(), active, Component.m_237110_(KEY_LEFT, player.m_36316_().getName()));
        NotifySender.sendChat(player, KEY_YOU_LEFT, owner.m_36316_().getName());
    }

    private static void onCrouch(WagerSession active, ServerPlayer owner, ServerPlayer player, PlayerState state, long now) {
        // 一秒内连续两次下蹲才算一次有效的加入动作.
        boolean doubleSneak = state.lastCrouchTick >= 0L
                && now - state.lastCrouchTick <= ModConstants.WAGER_SNEAK_WINDOW_TICKS;
        // A valid pair resets the tick to -1, so a third crouch starts a new pair. For example,
        // with a 20-tick window, crouches at ticks 100 and 115 join, and another at 120 only arms
        // a new pair.
        state.lastCrouchTick = doubleSneak ? -1L : now;
        if (!doubleSneak) {
            return;
        }
        // A valid double crouch from outside the area only gets a throttled out-of-range notice.
        if (!state.inside) {
            String ownerName = owner.m_36316_().getName();
            NotifySender.sendChatThrottled(player, KEY_OUT_OF_RANGE, ownerName, ownerName);
            return;
        }
        // Joining is refused once the phase is RUNNING or when the player has already joined.
        if (active.phase() == WagerSession.Phase.COUNTDOWN && !active.isJoined(player.m_20148_())) {
            joinWager(player.m_20194_(), active, player);
        }
    }

    /**
     * Adds the player to the joined list, appending them to the area list if absent, records the
     * join, and tells every other joined player.
     */
    private static void joinWager(MinecraftServer server, WagerSession active, ServerPlayer player) {
        active.join(player.m_20148_());
        SubjectiveBehaviorService.recordWagerJoin(player);
        broadcastToJoinedExcept(server, active, player.m_20148_(),
                Component.m_237110_(KEY_JOINED, player.m_36316_().getName()));
    }

    /**
     * Acts only when the whole-second value changes, so each second is announced once. A positive
     * value broadcasts the countdown, and reaching 0 settles.
     */
    private static void tickCountdown(MinecraftServer server, WagerSession active, ServerPlayer owner, long now) {
        int second = remainingSeconds(active, now);
        // lastCountdownSecond starts at the full countdown, so nothing is sent until the first
        // second has passed.
        if (second == active.lastCountdownSecond()) {
            return;
        }
        active.setLastCountdownSecond(second);
        if (second > 0) {
            broadcastToJoined(server, active,
                    Component.m_237110_(KEY_COUNTDOWN, owner.m_36316_().getName(), second));
            return;
        }
        settle(server, active, owner);
    }

    /**
     * Each joined player who is not in selected and is still online gets a loss recorded. Offline
     * losers are skipped.
     */
    private static void recordWagerLosers(MinecraftServer server, WagerSession active, List<ServerPlayer> selected) {
        for (UUID joinedId : active.joinedPlayers()) {
            boolean won = false;
            for (ServerPlayer picked : selected) {
                if (picked.m_20148_().equals(joinedId)) {
                    won = true;
                    break;
                }
            }
            if (!won) {
                ServerPlayer loser = server.m_6846_().m_11259_(joinedId);
                if (loser != null) {
                    SubjectiveBehaviorService.recordWagerLoss(loser);
                }
            }
        }
    }

    private static void settle(MinecraftServer server, WagerSession active, ServerPlayer owner) {
        // Switching to RUNNING first stops further joins and entered messages for the rest of this
        // wager.
        active.setPhase(WagerSession.Phase.RUNNING);
        broadcastToJoined(server, active, Component.m_237115_(KEY_STARTED));

        LuckData luckData = LuckData.get(server);
        RandomSource random = RandomSource.m_216327_();
        // The roll uses the truncated average luck of the joined players.
        DiceRoll roll = DiceRoll.roll(random, averageLuck(active, luckData), 0L);
        broadcastToJoined(server, active, Component.m_237110_(KEY_POINT, roll.point()));

        PrizeEntry entry = pickEntry(random, roll);
        List<ServerPlayer> candidates = candidatesOf(server, active, roll.point());
        // With no entry or no candidate, the audience is told and the wager ends without running
        // any entry or recording losses.
        if (entry == null || candidates.isEmpty()) {
            broadcastToAudience(server, active, Component.m_237115_(KEY_NO_CANDIDATE));
            finish(server, active, owner);
            return;
        }
        List<ServerPlayer> selected = selectByLuck(candidates, entry, luckData);
        // Each winner has the entry executed and gets their own result message, and major entries
        // are also broadcast once per winner.
        for (ServerPlayer player : selected) {
            executeEntry(server, player, entry);
            NotifySender.sendEntryResult(player, entry.notifyOrDefault());
            if (entry.isMajorEvent()) {
                NotifySender.broadcastMajorEvent(player, entry);
            }
        }
        broadcastSelection(server, active, entry, selected);
        recordWagerLosers(server, active, selected);
        FenlaLin.LOGGER.info("Wager settled, owner={} point={} entry={} candidates={} selected={}",
                owner.m_36316_().getName(), roll.point(), entry.id, candidates.size(), selected.size());
        finish(server, active, owner);
    }

    /**
     * Maps the roll point to a tier through the pool's sorted regions and clamps that tier into
     * the pool's min to max range. It then computes an overflow from the point and the clamped
     * tier, and picks an entry from the matching region using the roll's red flag. Returns null
     * when there is no pool, no regions, or no region for the tier.
     */
    private static PrizeEntry pickEntry(RandomSource random, DiceRoll roll) {
        PrizePoolConfig pool = ServerConfigManager.prizePool();
        if (pool == null) {
            return null;
        }
        List<PrizeRegion> regions = pool.sortedRegions();
        if (regions.isEmpty()) {
            return null;
        }
        int baseTier = RegionSelector.baseTier(regions, pool.maxTier(), roll.point());
        int clampedTier = RegionSelector.clampTier(baseTier, pool.minTier(), pool.maxTier());
        int overflow = RegionSelector.overflow(roll.point(), clampedTier);
        PrizeRegion region = RegionSelector.select(regions, clampedTier);
        if (region == null) {
            return null;
        }
        return RegionSelector.pick(random, region, roll.isRed(), overflow);
    }

    private static List<ServerPlayer> candidatesOf(MinecraftServer server, WagerSession active, int point) {
        // 加入名单中下标对6取模与点数对6取模相同的玩家成为候选.
        List<ServerPlayer> out = new ArrayList<>();
        List<UUID> players = active.joinedPlayers();
        // floorMod keeps the slot in 0 to 5 even for a negative point. For example, with 8 joined
        // players, point 7 gives slot 1, so indices 1 and 7 are candidates; point 12 gives slot 0,
        // so indices 0 and 6 are.
        int pointSlot = Math.floorMod(point, SELECT_MODULUS);
        for (int index = 0; index < players.size(); index++) {
            if (Math.floorMod(index, SELECT_MODULUS) == pointSlot) {
                ServerPlayer player = server.m_6846_().m_11259_(players.get(index));
                // Offline joined players are skipped, so the result can be empty even when indices
                // match the slot.
                if (player != null) {
                    out.add(player);
                }
            }
        }
        return out;
    }

    /**
     * A red entry picks the highest luck, otherwise the lowest, and every candidate tied at that
     * value is returned. For example, lucks 3, 7 and 7 on a red entry select both players with 7.
     * An empty candidate list returns an empty list.
     */
    private static List<ServerPlayer> selectByLuck(
            List<ServerPlayer> candidates, PrizeEntry entry, LuckData luckData) {
        boolean reversed = entry.isRed();
        int best = reversed ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        for (ServerPlayer player : candidates) {
            int luck = luckData.luckOf(player.m_20148_());
            best = reversed ? Math.max(best, luck) : Math.min(best, luck);
        }
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer player : candidates) {
            if (luckData.luckOf(player.m_20148_()) == best) {
                out.add(player);
            }
        }
        return out;
    }

    /**
     * Falls back to BASE_LUCK when nobody has joined. The sum is a long so it cannot overflow, and
     * the division truncates, so lucks 5 and 6 average to 5.
     */
    private static int averageLuck(WagerSession active, LuckData luckData) {
        List<UUID> joined = active.joinedPlayers();
        if (joined.isEmpty()) {
            return ModConstants.BASE_LUCK;
        }
        long sum = 0L;
        for (UUID id : joined) {
            sum += luckData.luckOf(id);
        }
        return (int) (sum / joined.size());
    }

    private static void executeEntry(MinecraftServer server, ServerPlayer player, PrizeEntry entry) {
        CommandRunner.run(server, player, entry.commandOrEmpty());
    }

    /**
     * Audience members who did not win get a third-person line listing all winners. Each winner
     * instead gets a second-person line naming only the other winners, or a solo line when alone.
     * The prize text is built separately for each receiving player.
     */
    private static void broadcastSelection(
            MinecraftServer server, WagerSession active, PrizeEntry entry, List<ServerPlayer> selected) {
        Set<UUID> selectedIds = new LinkedHashSet<>();
        for (ServerPlayer player : selected) {
            selectedIds.add(player.m_20148_());
        }
        Component thirdPerson = Component.m_237110_(KEY_SELECTED, nameList(selected));
        for (ServerPlayer player : audienceOf(server, active)) {
            if (selectedIds.contains(player.m_20148_())) {
                continue;
            }
            player.m_213846_(withEntryText(thirdPerson, player, entry));
        }
        for (ServerPlayer player : selected) {
            List<String> others = namesExcept(selected, player);
            Component secondPerson = others.isEmpty()
                    ? Component.m_237115_(KEY_YOU_SELECTED)
                    : Component.m_237110_(KEY_YOU_SELECTED_MULTI, joinNames(others));
            player.m_213846_(withEntryText(secondPerson, player, entry));
        }
    }

    /**
     * The name comes from the owner passed in, but the owner is looked up again for the inside
     * test. Online players who were notified during the wager and are no longer inside get the
     * finished message. The outsiders are collected first, state is cleared, and only then are
     * messages sent.
     */
    private static void finish(MinecraftServer server, WagerSession active, ServerPlayer owner) {
        String ownerName = owner.m_36316_().getName();
        ServerPlayer currentOwner = ownerOf(server, active);
        List<UUID> outsiders = new ArrayList<>();
        for (UUID id : active.notified()) {
            ServerPlayer player = server.m_6846_().m_11259_(id);
            if (player == null) {
                continue;
            }
            boolean inside = sameLevel(currentOwner, player) && active.area().contains(player);
            if (!inside) {
                outsiders.add(id);
            }
        }
        clear();
        for (UUID id : outsiders) {
            ServerPlayer player = server.m_6846_().m_11259_(id);
            if (player != null) {
                NotifySender.sendChat(player, KEY_FINISHED, ownerName);
            }
        }
    }

    /**
     * Notifies the union of notified and joined players once each, in first-seen order. The set is
     * built before clear() and the messages are sent after it.
     */
    private static void abort(MinecraftServer server, WagerSession active) {
        Set<UUID> notifyIds = new LinkedHashSet<>(active.notified());
        notifyIds.addAll(active.joinedPlayers());
        FenlaLin.LOGGER.info("Wager aborted, the initiator is gone, owner={}", active.ownerId());
        clear();
        for (UUID id : notifyIds) {
            ServerPlayer player = server.m_6846_().m_11259_(id);
            if (player != null) {
                NotifySender.sendChat(player, KEY_ABORTED);
            }
        }
    }

    private static List<ServerPlayer> playersInArea(ServerPlayer owner, WagerArea area) {
        List<ServerPlayer> out = new ArrayList<>();
        MinecraftServer server = owner.m_20194_();
        if (server == null) {
            return out;
        }
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (sameLevel(owner, player) && area.contains(player)) {
                out.add(player);
            }
        }
        return out;
    }

    /**
     * Joined players anywhere, plus unjoined players inside the area in the initiator's level.
     * Each player appears at most once.
     */
    private static List<ServerPlayer> audienceOf(MinecraftServer server, WagerSession active) {
        List<ServerPlayer> out = new ArrayList<>();
        ServerPlayer owner = ownerOf(server, active);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (active.isJoined(player.m_20148_())) {
                out.add(player);
            } else if (sameLevel(owner, player) && active.area().contains(player)) {
                out.add(player);
            }
        }
        return out;
    }

    private static void broadcastToJoined(MinecraftServer server, WagerSession active, Component message) {
        for (UUID id : active.joinedPlayers()) {
            ServerPlayer player = server.m_6846_().m_11259_(id);
            if (player != null) {
                player.m_213846_(message);
            }
        }
    }

    private static void broadcastToJoinedExcept(MinecraftServer server, WagerSession active, UUID except, Component message) {
        for (UUID id : active.joinedPlayers()) {
            if (id.equals(except)) {
                continue;
            }
            ServerPlayer player = server.m_6846_().m_11259_(id);
            if (player != null) {
                player.m_213846_(message);
            }
        }
    }

    private static void broadcastToAudience(MinecraftServer server, WagerSession active, Component message) {
        for (ServerPlayer player : audienceOf(server, active)) {
            player.m_213846_(message);
        }
    }

    /**
     * Appends a space and the entry's text for this player when entryText returns non-null;
     * otherwise only the prefix is sent.
     */
    private static Component withEntryText(Component prefix, ServerPlayer player, PrizeEntry entry) {
        Component prize = NotifySender.entryText(player, entry.notifyOrDefault());
        return prize == null ? prefix.m_6881_() : prefix.m_6881_().m_7220_(Component.m_237113_(TEXT_SEPARATOR)).m_7220_(prize);
    }

    private static List<String> namesExcept(List<ServerPlayer> players, ServerPlayer exclude) {
        List<String> out = new ArrayList<>();
        for (ServerPlayer player : players) {
            if (!player.m_20148_().equals(exclude.m_20148_())) {
                out.add(player.m_36316_().getName());
            }
        }
        return out;
    }

    private static String nameList(List<ServerPlayer> players) {
        List<String> names = new ArrayList<>();
        for (ServerPlayer player : players) {
            names.add(player.m_36316_().getName());
        }
        return joinNames(names);
    }

    private static String joinNames(List<String> names) {
        return String.join(NAME_SEPARATOR, names);
    }

    /**
     * Elapsed ticks are clamped at 0 and the result never drops below 0. For example, with a
     * 10-second countdown at 20 ticks per second, 45 elapsed ticks give 10 - 2 = 8.
     */
    private static int remainingSeconds(WagerSession active, long now) {
        long elapsed = Math.max(0L, now - active.startTick());
        int second = ModConstants.WAGER_COUNTDOWN_SECONDS - (int) (elapsed / ModConstants.TICKS_PER_SECOND);
        return Math.max(0, second);
    }

    /**
     * Looks the initiator up by id on every call, so the result is null when they are offline or
     * when server is null.
     */
    private static ServerPlayer ownerOf(MinecraftServer server, WagerSession active) {
        return server == null ? null : server.m_6846_().m_11259_(active.ownerId());
    }

    /**
     * A null on either side counts as different levels, which makes every area test built on it
     * false.
     */
    private static boolean sameLevel(ServerPlayer first, ServerPlayer second) {
        return first != null && second != null && first.m_9236_() == second.m_9236_();
    }

    /**
     * The last values seen for one player. lastCrouchTick is -1 when no first crouch is waiting
     * for its pair.
     */
    private static final class PlayerState {
        private boolean inside;
        private boolean sneaking;
        private long lastCrouchTick = -1L;
    }
}
