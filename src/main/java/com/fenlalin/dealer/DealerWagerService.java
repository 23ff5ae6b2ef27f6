/*
 * Runs the wagers hosted by dealer entities, with at most one session per dealer, kept in static
 * maps that every handler here shares. The panel-packet entry points open, create, start, leave
 * and openBetMenu change a session. The server tick runs the recruit countdown, reminds and pulls
 * in members, then calls settle or cancel once time is up. settle rolls a dice, picks a winner by
 * slot and luck, and pays out every box. cancel refunds each box plus the owner's dice. An idle
 * dealer is reserved briefly for whoever opened its panel, and all state is dropped when the
 * server stops.
 */
package com.fenlalin.dealer;

import com.fenlalin.FenlaLin;
import com.fenlalin.config.ItemValueConfig;
import com.fenlalin.config.ServerConfigManager;
import com.fenlalin.data.LuckData;
import com.fenlalin.draw.DiceRoll;
import com.fenlalin.draw.DrawEngine;
import com.fenlalin.draw.NotifySender;
import com.fenlalin.item.DiceProvenance;
import com.fenlalin.luck.SubjectiveBehaviorService;
import com.fenlalin.menu.DealerBetMenu;
import com.fenlalin.mob.GamblersDealer;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.RequestGuard;
import com.fenlalin.network.packet.DealerPanelPacket;
import com.fenlalin.registry.ModItems;
import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 荷官赌局调度：负责创建、加入、离开、开奖与取消。
 *
 * 流程：
 * 1. 玩家消耗骰子在荷官处召集，开始 60 秒招募倒计时；
 * 2. 每位成员拥有独立的投注箱，把物品投入其中；
 * 3. 倒计时结束或召集者手动开局后开奖：点数定胜负，获胜者获得全部投注。
 *
 * 每个荷官同时最多一场赌局。
 */
@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DealerWagerService {

    /**
     * Shared prefix of the translation keys below; each key is passed to Component or NotifySender
     * and is never shown as raw text.
     */
    private static final String LANG = "gui.devil_bone_gambler.dealer.";
    private static final String KEY_CREATED = LANG + "created";
    private static final String KEY_JOINED = LANG + "joined";
    private static final String KEY_LEFT = LANG + "left";
    private static final String KEY_YOU_LEFT = LANG + "you_left";
    private static final String KEY_REMIND = LANG + "remind";
    private static final String KEY_PULL = LANG + "pull";
    private static final String KEY_KICK_NO_BET = LANG + "kick_no_bet";
    private static final String KEY_CANCELLED = LANG + "cancelled";
    private static final String KEY_ABORTED = LANG + "aborted";
    private static final String KEY_STARTED = LANG + "started";
    private static final String KEY_COUNTDOWN = LANG + "countdown";
    private static final String KEY_POINT = LANG + "point";
    private static final String KEY_COLOR_RED = LANG + "color_red";
    private static final String KEY_COLOR_BLACK = LANG + "color_black";
    private static final String KEY_SELECTED = LANG + "selected";
    private static final String KEY_WIN_RED = LANG + "win_red";
    private static final String KEY_WIN_BLACK = LANG + "win_black";
    private static final String KEY_BET_TITLE = LANG + "bet_title";
    private static final String KEY_BET_TITLE_OF = LANG + "bet_title_of";
    private static final String KEY_OFFLINE_MEMBER = LANG + "offline_member";

    /** 开奖时点数与席位号共同取模的模数。 */
    private static final int SELECT_MODULUS = 6;

    /**
     * Maps a dealer UUID to its single live session. settle and cancel both remove the entry, so a
     * finished session never stays here across ticks.
     */
    private static final Map<UUID, DealerWagerSession> SESSIONS = new HashMap<>();
    /**
     * Maps a dealer UUID to the player reserving its idle panel. tickBusy sweeps expired locks,
     * and create removes the lock because the new session itself then blocks other callers.
     */
    private static final Map<UUID, BusyLock> BUSY = new HashMap<>();
    /**
     * Maps a member UUID to an active pull. startPulls fills it and tickPulls advances it; leave,
     * kick, settle, cancel or the player going offline removes the entry.
     */
    private static final Map<UUID, PullState> PULLS = new HashMap<>();
    /** 名字缓存：玩家下线后仍能在面板和投注箱标题中显示姓名。 */
    private static final Map<UUID, String> MEMBER_NAMES = new HashMap<>();

    /**
     * Holds only static state and handlers, so it is never instantiated.
     */
    private DealerWagerService() {
    }

    /* ========================================================================
     * 公开入口：面板网络包 / 招募交互
     * ======================================================================== */

    /** 玩家右键荷官打开面板：已有赌局则加入并打开，否则占用荷官后打开召集面板。 */
    public static void open(ServerPlayer player, int dealerEntityId) {
        // resolveDealer already returns null for a null server, but server is checked as well
        // because it is used later in this method.
        MinecraftServer server = player.m_20194_();
        GamblersDealer dealer = resolveDealer(server, dealerEntityId);
        if (server == null || dealer == null) {
            return;
        }
        // A session exists. While it is RUNNING nobody may join; otherwise a non-member joins, and
        // an existing member just gets the panel reopened.
        DealerWagerSession session = SESSIONS.get(dealer.m_20148_());
        if (session != null) {
            if (session.phase() == DealerWagerSession.Phase.RUNNING) {
                NotifySender.sendFailure(player, "dealer_hosting");
                return;
            }
            if (!session.isMember(player.m_20148_())) {
                // A player may sit in only one wager server-wide; create makes the same check,
                // which keeps isInAnyWager meaningful.
                if (isInAnyWager(player)) {
                    NotifySender.sendFailure(player, "dealer_in_other_wager");
                    return;
                }
                // The name is cached before joining so the panel can show it even if the player
                // logs out later.
                rememberName(player);
                if (!session.addMember(player.m_20148_())) {
                    NotifySender.sendFailure(player, "dealer_wager_full");
                    return;
                }
                SubjectiveBehaviorService.recordWagerJoin(player);
                // remainingSeconds can go below zero, for example five seconds past the end it
                // returns -5, so the dealer's text is clamped at 0.
                dealer.showRecruitText(session.memberCount(), Math.max(0, remainingSeconds(session, server.m_129921_())));
                broadcastMembers(server, session, Component.m_237110_(KEY_JOINED, player.m_36316_().getName()));
            }
            // The openScreen flag is true here, unlike the refreshes sent on each tick.
            sendPanel(player, dealer, session, true);
            return;
        }
        // No session yet, so reserve the dealer. Another player's lock blocks only while its
        // expiryTick is after now; the caller's own lock, an expired lock or no lock lets the
        // caller through.
        long now = server.m_129921_();
        BusyLock lock = BUSY.get(dealer.m_20148_());
        if (lock != null && !lock.playerId.equals(player.m_20148_()) && lock.expiryTick > now) {
            NotifySender.sendFailure(player, "dealer_busy");
            return;
        }
        // Taking or renewing the lock restarts the timeout, so a player who reopens the panel
        // extends their own reservation.
        BUSY.put(dealer.m_20148_(), new BusyLock(player.m_20148_(), now + ModConstants.DEALER_BUSY_TIMEOUT_TICKS));
        sendPanel(player, dealer, null, true);
    }

    /** 召集者用骰子开局：消耗骰子，建立召集会话与倒计时。 */
    public static void create(ServerPlayer player, int dealerEntityId) {
        MinecraftServer server = player.m_20194_();
        GamblersDealer dealer = resolveDealer(server, dealerEntityId);
        if (server == null || dealer == null) {
            return;
        }
        // Every refusal comes before consumeDice, so a failed create costs the player no dice.
        if (SESSIONS.containsKey(dealer.m_20148_())) {
            NotifySender.sendFailure(player, "dealer_wager_exists");
            return;
        }
        if (isInAnyWager(player)) {
            NotifySender.sendFailure(player, "dealer_in_other_wager");
            return;
        }
        if (RequestGuard.isSettling(player)) {
            NotifySender.sendFailure(player, "settling");
            return;
        }
        // consumeDice takes the dice's registry id string; when it reports false, nothing has
        // started and the player sees not_enough_items.
        if (!DrawEngine.consumeDice(player, gamblersDiceId())) {
            NotifySender.sendFailure(player, "not_enough_items");
            return;
        }
        DealerRewardService.recordDiceUse(player);
        dealer.setHosting(true);
        dealer.holdWagerDice();
        // The session's start tick is the current server tick, and remainingSeconds measures the
        // countdown from it.
        DealerWagerSession session = new DealerWagerSession(dealer.m_20148_(), player.m_20148_(), server.m_129921_());
        // The owner is the first member, so a fresh session has a memberCount of 1.
        session.addMember(player.m_20148_());
        rememberName(player);
        SESSIONS.put(dealer.m_20148_(), session);
        BUSY.remove(dealer.m_20148_());
        dealer.showRecruitText(session.memberCount(), ModConstants.DEALER_WAGER_RECRUIT_SECONDS);
        NotifySender.sendChat(player, KEY_CREATED);
        FenlaLin.LOGGER.info("Dealer wager created, dealer={} owner={}", dealer.m_20148_(), player.m_36316_().getName());
    }

    /** 召集者在招募阶段手动开局。 */
    public static void start(ServerPlayer player, int dealerEntityId) {
        MinecraftServer server = player.m_20194_();
        GamblersDealer dealer = resolveDealer(server, dealerEntityId);
        if (server == null || dealer == null) {
            return;
        }
        DealerWagerSession session = SESSIONS.get(dealer.m_20148_());
        if (session == null || session.phase() != DealerWagerSession.Phase.RECRUIT) {
            return;
        }
        if (!session.ownerId().equals(player.m_20148_())) {
            NotifySender.sendFailure(player, "dealer_not_owner");
            return;
        }
        // Members who placed no bet are kicked before the count, so they never count toward the
        // minimum; if too few remain, cancel refunds whatever was staked.
        kickMissingBets(server, session, dealer);
        if (session.memberCount() < ModConstants.DEALER_WAGER_MIN_PLAYERS) {
            cancel(server, session, dealer, KEY_CANCELLED);
            return;
        }
        settle(server, session, dealer);
    }

    /** 成员离开：封盘前退回投注物；召集者离场或无人剩余则整局取消。 */
    public static void leave(ServerPlayer player, int dealerEntityId) {
        MinecraftServer server = player.m_20194_();
        GamblersDealer dealer = resolveDealer(server, dealerEntityId);
        if (server == null || dealer == null) {
            return;
        }
        DealerWagerSession session = SESSIONS.get(dealer.m_20148_());
        // A player can only leave during RECRUIT and only from a session they belong to; in all
        // other cases the call does nothing.
        if (session == null || session.phase() != DealerWagerSession.Phase.RECRUIT
                || !session.isMember(player.m_20148_())) {
            return;
        }
        boolean owner = session.ownerId().equals(player.m_20148_());
        // The player's bet screen is closed before their box is taken out of the session and
        // handed back.
        closeBetMenu(player);
        session.removeMember(player.m_20148_());
        DealerBetBox box = session.takeBox(player.m_20148_());
        PULLS.remove(player.m_20148_());
        if (box != null) {
            box.giveBack(player);
        }
        // The owner leaving cancels the whole session. The owner is already removed from members
        // here, yet cancel still returns the dice through ownerId.
        if (owner || session.memberCount() == 0) {
            cancel(server, session, dealer, KEY_CANCELLED);
            return;
        }
        // The remaining members get the new count and time and are told who left.
        dealer.showRecruitText(session.memberCount(), Math.max(0, remainingSeconds(session, server.m_129921_())));
        broadcastMembers(server, session, Component.m_237110_(KEY_LEFT, player.m_36316_().getName()));
        NotifySender.sendChat(player, KEY_YOU_LEFT);
        sendPanels(server, session, dealer);
    }

    /**
     * 为成员打开投注箱：boxOwnerId 为 null 表示自己的箱（可编辑），
     * 传入其他成员则打开对方的箱（只读观摩）。
     */
    public static void openBetMenu(ServerPlayer player, int dealerEntityId, UUID boxOwnerId) {
        MinecraftServer server = player.m_20194_();
        GamblersDealer dealer = resolveDealer(server, dealerEntityId);
        if (server == null || dealer == null) {
            return;
        }
        DealerWagerSession session = SESSIONS.get(dealer.m_20148_());
        // A null boxOwnerId means the caller's own box.
        UUID targetId = boxOwnerId == null ? player.m_20148_() : boxOwnerId;
        // Both the viewer and the box owner must belong to this session, so a player can never
        // browse a box from another dealer's wager.
        if (session == null || !session.isMember(player.m_20148_()) || !session.isMember(targetId)) {
            return;
        }
        DealerBetBox box = session.box(targetId);
        if (box == null) {
            return;
        }
        rememberName(player);
        // Only a player's own box is editable; anyone else's opens read-only.
        boolean editable = targetId.equals(player.m_20148_());
        // The menu receives the box, the session and a supplier of the current server tick, and
        // the dealer's id value is also written to the extra-data buffer.
        NetworkHooks.openScreen(player, DealerBetMenu.provider(dealer.m_19879_(), box, session,
                betBoxTitle(server, targetId, editable), editable, () -> server.m_129921_()),
                extra -> extra.m_130130_(dealer.m_19879_()));
    }

    /**
     * Viewing your own box shows the plain title. Another member's box is titled with their live
     * or cached name, and with the offline-member key when no name is known.
     */
    private static Component betBoxTitle(MinecraftServer server, UUID boxOwnerId, boolean editable) {
        if (editable) {
            return Component.m_237115_(KEY_BET_TITLE);
        }
        String name = memberName(server.m_6846_().m_11259_(boxOwnerId), boxOwnerId);
        Component owner = name.isEmpty() ? Component.m_237115_(KEY_OFFLINE_MEMBER) : Component.m_237113_(name);
        return Component.m_237110_(KEY_BET_TITLE_OF, owner);
    }

    /**
     * Only a DealerBetMenu is closed, so any other open container stays open; a null player is
     * ignored.
     */
    private static void closeBetMenu(ServerPlayer player) {
        if (player != null && player.f_36096_ instanceof DealerBetMenu) {
            player.m_6915_();
        }
    }

    private static void rememberName(ServerPlayer player) {
        if (player != null) {
            MEMBER_NAMES.put(player.m_20148_(), player.m_36316_().getName());
        }
    }

    /**
     * An online member refreshes the cache. An unknown offline member yields "", which callers
     * treat as no name.
     */
    private static String memberName(ServerPlayer member, UUID memberId) {
        if (member != null) {
            rememberName(member);
            return member.m_36316_().getName();
        }
        String known = MEMBER_NAMES.get(memberId);
        return known == null ? "" : known;
    }

    /**
     * Scans every session, so the cost grows with the number of live wagers.
     */
    public static boolean isInAnyWager(ServerPlayer player) {
        for (DealerWagerSession session : SESSIONS.values()) {
            if (session.isMember(player.m_20148_())) {
                return true;
            }
        }
        return false;
    }

    /* ========================================================================
     * 服务端事件
     * ======================================================================== */

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Work runs only in the END phase, so once per tick. Pulls move first, then sessions run
        // and may start new pulls, which first move on the next tick; expired locks are swept
        // last.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = event.getServer();
        long now = server.m_129921_();
        tickPulls(server);
        tickSessions(server, now);
        tickBusy(now);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Sessions still open at shutdown are cancelled first, so every stake and the owner's dice
        // go back. All wager state lives only in these static maps. Clearing them leaves nothing
        // from the previous run.
        MinecraftServer server = event.getServer();
        // The values are copied because cancel removes entries from SESSIONS while the loop runs.
        for (DealerWagerSession session : new ArrayList<>(SESSIONS.values())) {
            cancel(server, session, resolveDealerByUuid(server, session.dealerId()), KEY_CANCELLED);
        }
        SESSIONS.clear();
        BUSY.clear();
        PULLS.clear();
        MEMBER_NAMES.clear();
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logging out only closes the bet screen. The player stays a member, so their box still
        // counts, but onlineMembers leaves them out when a winner is chosen.
        if (event.getEntity() instanceof ServerPlayer player) {
            closeBetMenu(player);
        }
    }

    private static void tickBusy(long now) {
        // The iterator's remove avoids a concurrent modification. A lock whose expiryTick equals
        // now is removed, which matches open treating a lock as held only while expiryTick > now.
        Iterator<Map.Entry<UUID, BusyLock>> iterator = BUSY.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().expiryTick <= now) {
                iterator.remove();
            }
        }
    }

    private static void tickSessions(MinecraftServer server, long now) {
        // The values are copied because cancel and settle remove sessions during the loop.
        for (DealerWagerSession session : new ArrayList<>(SESSIONS.values())) {
            GamblersDealer dealer = resolveDealerByUuid(server, session.dealerId());
            // A dealer that cannot be found by UUID in any level, or that fails m_6084_, aborts
            // the session; cancel then refunds without a dealer position.
            if (dealer == null || !dealer.m_6084_()) {
                cancel(server, session, dealer, KEY_ABORTED);
                continue;
            }
            if (session.phase() == DealerWagerSession.Phase.RECRUIT) {
                tickRecruit(server, session, dealer, now);
            }
        }
    }

    private static void tickRecruit(MinecraftServer server, DealerWagerSession session, GamblersDealer dealer, long now) {
        // remaining falls by one only once a whole second has passed, so the lastSecond check
        // limits panel updates, countdown lines and particles to once per second.
        int remaining = remainingSeconds(session, now);
        if (remaining != session.lastSecond()) {
            session.setLastSecond(remaining);
            dealer.showRecruitText(session.memberCount(), Math.max(0, remaining));
            sendPanels(server, session, dealer);
            if (remaining > 0 && remaining <= ModConstants.DEALER_WAGER_COUNTDOWN_SECONDS) {
                broadcastMembers(server, session, Component.m_237110_(KEY_COUNTDOWN, remaining));
            }
            // 发牌粒子：招募开始的前 3 秒与最后 10 秒，每秒一次
            int elapsed = ModConstants.DEALER_WAGER_RECRUIT_SECONDS - remaining;
            // With the 60-second recruit, remaining 58 gives elapsed 2, below the head limit, and
            // remaining 9 is within the tail, so both emit particles; remaining 30 emits none.
            if (elapsed < ModConstants.DEALER_WAGER_CHIME_HEAD_SECONDS || remaining <= ModConstants.DEALER_WAGER_CHIME_TAIL_SECONDS) {
                dealer.dealingParticles();
            }
        }
        // This runs on every tick once inside the reminder window; remindMissingBets relies on
        // markReminded to skip members it has already told.
        if (remaining <= ModConstants.DEALER_WAGER_REMIND_SECONDS) {
            remindMissingBets(server, session);
        }
        // The pullStarted flag makes the pull message and startPulls run once per session.
        if (remaining <= ModConstants.DEALER_WAGER_PULL_SECONDS && !session.isPullStarted()) {
            session.setPullStarted(true);
            broadcastMembers(server, session, Component.m_237115_(KEY_PULL));
            startPulls(server, session, dealer);
        }
        if (remaining > 0) {
            return;
        }
        // Time is up. Only members with bets stay, and the session either settles or is cancelled;
        // both remove it, so this branch runs once.
        kickMissingBets(server, session, dealer);
        if (session.memberCount() < ModConstants.DEALER_WAGER_MIN_PLAYERS) {
            cancel(server, session, dealer, KEY_CANCELLED);
            return;
        }
        settle(server, session, dealer);
    }

    /** 倒计时剩余 ≤15 秒：提醒未下注的成员（每人一次）。 */
    private static void remindMissingBets(MinecraftServer server, DealerWagerSession session) {
        // The members are copied for iteration. Only boxes whose m_7983_ returns true count as
        // missing bets; a member without a box is never reminded.
        for (UUID memberId : new ArrayList<>(session.members())) {
            DealerBetBox box = session.box(memberId);
            if (box == null || !box.m_7983_() || !session.markReminded(memberId)) {
                continue;
            }
            ServerPlayer member = server.m_6846_().m_11259_(memberId);
            if (member != null) {
                // The reminder message shows the configured seconds, not the exact time left.
                NotifySender.sendChat(member, KEY_REMIND, ModConstants.DEALER_WAGER_REMIND_SECONDS);
            }
        }
    }

    /** 封盘时未下注的成员直接踢出赌局。 */
    private static void kickMissingBets(MinecraftServer server, DealerWagerSession session, GamblersDealer dealer) {
        // The list is copied because removeMember changes it. The taken box is dropped without a
        // refund, since only boxes counted as missing bets reach this point.
        for (UUID memberId : new ArrayList<>(session.members())) {
            DealerBetBox box = session.box(memberId);
            if (box == null || !box.m_7983_()) {
                continue;
            }
            ServerPlayer member = server.m_6846_().m_11259_(memberId);
            session.removeMember(memberId);
            session.takeBox(memberId);
            PULLS.remove(memberId);
            closeBetMenu(member);
            if (member != null) {
                NotifySender.sendChat(member, KEY_KICK_NO_BET);
            }
        }
        // Panels are refreshed only when a dealer is known and members remain; with no members
        // left the caller's cancel closes them.
        if (dealer != null && session.memberCount() > 0) {
            sendPanels(server, session, dealer);
        }
    }

    /** 剩余 ≤5 秒时，把同一维度中距荷官超过 6 格的成员匀速拉到荷官身旁。 */
    private static void startPulls(MinecraftServer server, DealerWagerSession session, GamblersDealer dealer) {
        // Only online members in the dealer's level who are farther than DEALER_WAGER_RADIUS are
        // pulled. Each one gets their own random target and starts from where they stand now.
        for (UUID memberId : new ArrayList<>(session.members())) {
            ServerPlayer member = server.m_6846_().m_11259_(memberId);
            if (member == null || member.m_9236_() != dealer.m_9236_() || dealer.m_20270_(member) <= ModConstants.DEALER_WAGER_RADIUS) {
                continue;
            }
            Vec3 target = pullTarget(dealer);
            PULLS.put(memberId, new PullState(member.m_20182_(), target));
        }
    }

    private static void tickPulls(MinecraftServer server) {
        Iterator<Map.Entry<UUID, PullState>> iterator = PULLS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, PullState> entry = iterator.next();
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            if (player == null) {
                iterator.remove();
                continue;
            }
            PullState state = entry.getValue();
            state.elapsed++;
            // Linear interpolation: with DEALER_WAGER_PULL_TICKS at 40 and elapsed at 10, ratio is
            // 0.25, so the player is placed a quarter of the way from start to target. Rotation is
            // kept and motion is zeroed so no velocity carries over.
            double ratio = Math.min(1.0, (double) state.elapsed / ModConstants.DEALER_WAGER_PULL_TICKS);
            Vec3 pos = state.start.m_82549_(state.target.m_82546_(state.start).m_82490_(ratio));
            player.f_8906_.m_9774_(pos.f_82479_, pos.f_82480_, pos.f_82481_, player.m_146908_(), player.m_146909_());
            player.m_20256_(Vec3.f_82478_);
            // The entry ends on the tick that reaches the target exactly, because ratio is capped
            // at 1.
            if (state.elapsed >= ModConstants.DEALER_WAGER_PULL_TICKS) {
                iterator.remove();
            }
        }
    }

    /** 荷官周围 3x3 范围内随机的可站立点；找不到则返回荷官位置。 */
    private static Vec3 pullTarget(GamblersDealer dealer) {
        // Up to 16 random tries at x and z offsets of -1, 0 or 1 at the dealer's height, the
        // dealer's own block included. The result is the centre of the block, and the dealer's
        // position when no try is standable.
        ServerLevel level = (ServerLevel) dealer.m_9236_();
        RandomSource random = level.m_213780_();
        BlockPos origin = dealer.m_20183_();
        for (int attempt = 0; attempt < 16; attempt++) {
            BlockPos candidate = origin.m_7918_(random.m_188503_(3) - 1, 0, random.m_188503_(3) - 1);
            if (isStandable(level, candidate)) {
                return new Vec3(candidate.m_123341_() + 0.5D, candidate.m_123342_(), candidate.m_123343_() + 0.5D);
            }
        }
        return dealer.m_20182_();
    }

    /* ========================================================================
     * 开奖与善后
     * ======================================================================== */

    /** 开奖：掷骰、按点数选出赢家，把全部投注发给赢家。 */
    private static void settle(MinecraftServer server, DealerWagerSession session, GamblersDealer dealer) {
        // The phase is set to RUNNING first, so that a panel refresh during payout reports a
        // running wager; any pull still in progress for these members stops.
        session.setPhase(DealerWagerSession.Phase.RUNNING);
        dealer.setHosting(true);
        dealer.clearRecruitText();
        PULLS.keySet().removeAll(session.members());
        // Offline members cannot win, but their boxes still go into the pool below, and
        // averageLuck still counts their luck.
        List<ServerPlayer> members = onlineMembers(server, session);
        if (members.size() < ModConstants.DEALER_WAGER_MIN_PLAYERS) {
            // 在线成员不足两人：取消并退还投注
            cancel(server, session, dealer, KEY_CANCELLED);
            return;
        }
        LuckData luckData = LuckData.get(server);
        RandomSource random = RandomSource.m_216327_();
        // The roll is weighted by the average luck of all members.
        DiceRoll roll = DiceRoll.roll(random, averageLuck(session, luckData), 0L);
        ServerPlayer winner = selectWinner(session, members, roll.point(), luckData);
        broadcastMembers(server, session, Component.m_237115_(KEY_STARTED));
        broadcastMembers(server, session, Component.m_237110_(KEY_POINT, roll.point()));
        broadcastMembers(server, session, Component.m_237115_(roll.isRed() ? KEY_COLOR_RED : KEY_COLOR_BLACK));
        // When no online member's slot matches the point, the session is cancelled and every stake
        // is returned, even though the point was already announced.
        if (winner == null) {
            cancel(server, session, dealer, KEY_CANCELLED);
            return;
        }
        DealerBetBox winnerBox = session.box(winner.m_20148_());
        // The winner's stakes are copied before every box is emptied, because the red bonus needs
        // them after the pool has been built.
        List<ItemStack> ownBet = winnerBox == null ? new ArrayList<>() : winnerBox.copyStacks();
        List<ItemStack> pool = new ArrayList<>();
        // Every member's box, offline or not, is taken into the pool, and open bet screens are
        // closed first.
        for (UUID memberId : new ArrayList<>(session.members())) {
            closeBetMenu(server.m_6846_().m_11259_(memberId));
            DealerBetBox box = session.takeBox(memberId);
            if (box != null) {
                pool.addAll(box.takeAll());
            }
        }
        // 红点：赢家额外再得一份自己的投注
        if (roll.isRed()) {
            for (ItemStack stack : ownBet) {
                if (!stack.m_41619_()) {
                    pool.add(stack.m_41777_());
                }
            }
        }
        // 奖池放入赢家物品栏，放不下的掉落在赢家脚下
        for (ItemStack drop : pool) {
            if (!drop.m_41619_() && !winner.m_150109_().m_36054_(drop)) {
                winner.m_36176_(drop, false);
            }
        }
        broadcastMembers(server, session, Component.m_237110_(KEY_SELECTED, winner.m_36316_().getName()));
        broadcastMembers(server, session, Component.m_237110_(roll.isRed() ? KEY_WIN_RED : KEY_WIN_BLACK,
                winner.m_36316_().getName()));
        // These dealer calls run only when the session settles, and consumeForWager is passed the
        // number of online members.
        dealer.receiveWagerDice();
        dealer.consumeForWager(members.size());
        dealer.dealingParticles();
        FenlaLin.LOGGER.info("Dealer wager settled, dealer={} point={} red={} winner={} members={}",
                dealer.m_20148_(), roll.point(), roll.isRed(), winner.m_36316_().getName(), members.size());
        // 输家记入失利次数；收集全员用于关闭面板
        List<UUID> settled = new ArrayList<>();
        // A loss is recorded only for online members other than the winner.
        for (ServerPlayer member : members) {
            if (!member.m_20148_().equals(winner.m_20148_())) {
                SubjectiveBehaviorService.recordWagerLoss(member);
            }
            settled.add(member.m_20148_());
        }
        // 赌局已完结：会话移出，各方关闭面板
        SESSIONS.remove(session.dealerId());
        session.members().clear();
        dealer.setHosting(false);
        closePanels(server, dealer, settled);
    }

    /** 向参赛者与荷官附近 6 格内的其他玩家发送关面板包。 */
    private static void closePanels(MinecraftServer server, GamblersDealer dealer, List<UUID> memberIds) {
        // The told set keeps members from getting a second close packet in the proximity loop. A
        // null dealer sends -1 as the entity id and skips the proximity loop.
        Set<UUID> told = new HashSet<>(memberIds);
        DealerPanelPacket closing = DealerPanelPacket.closing(dealer == null ? -1 : dealer.m_19879_());
        for (UUID memberId : memberIds) {
            ServerPlayer member = server.m_6846_().m_11259_(memberId);
            if (member != null) {
                ModNetwork.sendToPlayer(member, closing);
            }
        }
        if (dealer == null) {
            return;
        }
        // The doc's 6-block range equals 36 = 6 × 6, the value that m_20280_ is compared against.
        double reach = 36.0D;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.m_9236_() == dealer.m_9236_() && !told.contains(player.m_20148_())
                    && dealer.m_20280_(player) <= reach) {
                ModNetwork.sendToPlayer(player, closing);
            }
        }
    }

    /** 向指定成员下发无赌局的空闲面板。 */
    private static void refreshIdlePanels(MinecraftServer server, GamblersDealer dealer, List<UUID> memberIds) {
        // Sends each online member the no-wager panel without forcing the screen open; offline ids
        // are skipped.
        for (UUID memberId : memberIds) {
            ServerPlayer member = server.m_6846_().m_11259_(memberId);
            if (member != null) {
                sendPanel(member, dealer, null, false);
            }
        }
    }

    /** 取消赌局：退还全部投注与召集骰子，并解散会话。 */
    private static void cancel(MinecraftServer server, DealerWagerSession session, GamblersDealer dealer, String reasonKey) {
        // The member list is copied up front, because the session's list is cleared further down.
        List<UUID> members = new ArrayList<>(session.members());
        broadcastMembers(server, session, Component.m_237115_(reasonKey));
        // Refunds that cannot reach a player drop at the dealer's position. Without a dealer they
        // drop in the level from server.m_129783_() at a point built from its m_220360_().
        ServerLevel level = dealer == null ? server.m_129783_() : (ServerLevel) dealer.m_9236_();
        Vec3 fallback = dealer == null ? Vec3.m_82539_(server.m_129783_().m_220360_()) : dealer.m_20182_();
        // For each member the box is taken, any pull is stopped and the bet screen is closed, and
        // every stack is refunded; offline members' stacks drop at the fallback position.
        for (UUID memberId : members) {
            DealerBetBox box = session.takeBox(memberId);
            ServerPlayer member = server.m_6846_().m_11259_(memberId);
            PULLS.remove(memberId);
            closeBetMenu(member);
            if (box == null) {
                continue;
            }
            for (ItemStack stack : box.takeAll()) {
                giveBack(level, fallback, member, stack);
            }
        }
        // 召集时消耗的骰子退还给召集者
        ServerPlayer owner = server.m_6846_().m_11259_(session.ownerId());
        giveBack(level, fallback, owner, new ItemStack(ModItems.GAMBLERS_DICE.get()));
        SESSIONS.remove(session.dealerId());
        session.members().clear();
        if (dealer != null) {
            dealer.setHosting(false);
            dealer.clearWagerDice();
            dealer.clearRecruitText();
            dealer.m_5496_(SoundEvents.f_12507_, 1.0F, 1.0F);
            // Close packets are sent only when a dealer exists; without one, clients get no close
            // packet from this call.
            closePanels(server, dealer, members);
        }
        FenlaLin.LOGGER.info("Dealer wager ended, dealer={} members={} reason={}", session.dealerId(), members.size(), reasonKey);
    }

    /**
     * Empty stacks are ignored. An online player's stack is marked with their id through
     * DiceProvenance, then put in their inventory or dropped by them; an offline player's stack is
     * spawned as an item entity at the fallback point.
     */
    private static void giveBack(ServerLevel level, Vec3 fallback, ServerPlayer player, ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }
        if (player != null) {
            DiceProvenance.mark(stack, player.m_20148_());
            if (!player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
        } else if (level != null && fallback != null) {
            level.m_7967_(new ItemEntity(level, fallback.f_82479_, fallback.f_82480_, fallback.f_82481_, stack));
        }
    }

    /**
     * 按点数选出赢家：席位号取模与点数取模相同的在线成员中，运气最高者获胜；
     * 无人匹配时返回 null。
     */
    private static ServerPlayer selectWinner(DealerWagerSession session, List<ServerPlayer> members, int point, LuckData luckData) {
        // floorMod keeps the target in 0..5 even for a negative point. With point 9 the target is
        // 3, so seats 3 and 9 both qualify; with seats 0 and 1 and point 4, the result is null.
        int target = Math.floorMod(point, SELECT_MODULUS);
        ServerPlayer best = null;
        int bestLuck = Integer.MIN_VALUE;
        for (ServerPlayer member : members) {
            int slot = session.slotOf(member.m_20148_());
            if (slot < 0 || Math.floorMod(slot, SELECT_MODULUS) != target) {
                continue;
            }
            int luck = luckData.luckOf(member.m_20148_());
            // The strict > means that on equal luck the earlier player in the members list wins.
            if (best == null || luck > bestLuck) {
                best = member;
                bestLuck = luck;
            }
        }
        return best;
    }

    /**
     * The sum is kept in a long so it cannot overflow int. The integer division truncates: luck 10
     * and 15 average to 12. An empty session returns BASE_LUCK.
     */
    private static int averageLuck(DealerWagerSession session, LuckData luckData) {
        List<UUID> members = session.members();
        if (members.isEmpty()) {
            return ModConstants.BASE_LUCK;
        }
        long total = 0;
        for (UUID memberId : members) {
            total += luckData.luckOf(memberId);
        }
        return (int) (total / members.size());
    }

    /* ========================================================================
     * 同步与查询
     * ======================================================================== */

    /** 向赌局全员下发新面板。 */
    private static void sendPanels(MinecraftServer server, DealerWagerSession session, GamblersDealer dealer) {
        // Only online members receive the refresh, and the screen is never forced open.
        for (UUID memberId : new ArrayList<>(session.members())) {
            ServerPlayer member = server.m_6846_().m_11259_(memberId);
            if (member != null) {
                sendPanel(member, dealer, session, false);
            }
        }
    }

    /** 构建并下发面板包；session 为 null 表示无赌局的面板。 */
    public static void sendPanel(ServerPlayer player, GamblersDealer dealer, DealerWagerSession session, boolean openScreen) {
        // Without a server or a dealer no packet is sent at all.
        MinecraftServer server = player.m_20194_();
        if (server == null || dealer == null) {
            return;
        }
        boolean hasWager = session != null;
        boolean member = hasWager && session.isMember(player.m_20148_());
        boolean owner = hasWager && session.ownerId().equals(player.m_20148_());
        // Phase is encoded as 0 for no wager, 1 for RECRUIT and 2 for any other phase.
        int phase = !hasWager ? 0 : session.phase() == DealerWagerSession.Phase.RECRUIT ? 1 : 2;
        int remaining = hasWager ? remainingSeconds(session, server.m_129921_()) : 0;
        ItemValueConfig values = ServerConfigManager.itemValues();
        List<DealerPanelPacket.MemberEntry> entries = new ArrayList<>();
        if (hasWager) {
            for (UUID memberId : new ArrayList<>(session.members())) {
                DealerBetBox box = session.box(memberId);
                String name = memberName(server.m_6846_().m_11259_(memberId), memberId);
                long value = box == null ? 0L : box.totalValue(values);
                int count = box == null ? 0 : box.itemCount();
                entries.add(new DealerPanelPacket.MemberEntry(memberId, name, value, count));
            }
        }
        // canStart counts every member, including those who have not bet, while start kicks
        // non-betters before checking the minimum.
        boolean canCreate = !hasWager && !isInAnyWager(player);
        boolean canStart = owner && session.memberCount() >= ModConstants.DEALER_WAGER_MIN_PLAYERS;
        // The free pocket space is clamped at zero and satiety is rounded to an int for the
        // packet.
        ModNetwork.sendToPlayer(player, new DealerPanelPacket(dealer.m_19879_(), dealer.m_21223_(), dealer.m_21233_(),
                (int) Math.round(dealer.satiety()), dealer.maxSatiety(), dealer.experience(), Math.max(0, dealer.pocketCapacity() - dealer.pocketDice()),
                hasWager, phase, remaining, hasWager ? session.ownerId() : null,
                owner, member, canCreate, canStart, openScreen, entries));
    }

    /**
     * The members are copied for iteration and offline members are skipped, so they miss these
     * messages.
     */
    private static void broadcastMembers(MinecraftServer server, DealerWagerSession session, Component text) {
        for (UUID memberId : new ArrayList<>(session.members())) {
            ServerPlayer member = server.m_6846_().m_11259_(memberId);
            if (member != null) {
                member.m_213846_(text);
            }
        }
    }

    /**
     * Keeps the session's member order, which decides ties in selectWinner.
     */
    private static List<ServerPlayer> onlineMembers(MinecraftServer server, DealerWagerSession session) {
        List<ServerPlayer> result = new ArrayList<>();
        for (UUID memberId : new ArrayList<>(session.members())) {
            ServerPlayer member = server.m_6846_().m_11259_(memberId);
            if (member != null) {
                result.add(member);
            }
        }
        return result;
    }

    /**
     * elapsed is clamped at zero, so a start tick in the future cannot add time. Whole seconds are
     * floored: if TICKS_PER_SECOND is 20, 1,219 ticks count as 60 s, which leaves 0 of a 60-second
     * recruit.
     */
    public static int remainingSeconds(DealerWagerSession session, long now) {
        long elapsed = Math.max(0L, now - session.startTick());
        return ModConstants.DEALER_WAGER_RECRUIT_SECONDS - (int) (elapsed / ModConstants.TICKS_PER_SECOND);
    }

    /**
     * Searches every level by entity id and returns the first GamblersDealer it finds, or null.
     */
    private static GamblersDealer resolveDealer(MinecraftServer server, int entityId) {
        if (server == null) {
            return null;
        }
        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_6815_(entityId);
            if (entity instanceof GamblersDealer dealer) {
                return dealer;
            }
        }
        return null;
    }

    /**
     * The same search by UUID, which tickSessions and shutdown use because sessions store the
     * dealer's UUID, not its entity id.
     */
    private static GamblersDealer resolveDealerByUuid(MinecraftServer server, UUID dealerId) {
        if (server == null || dealerId == null) {
            return null;
        }
        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_8791_(dealerId);
            if (entity instanceof GamblersDealer dealer) {
                return dealer;
            }
        }
        return null;
    }

    /**
     * Requires the block below to pass m_60783_ on its upper face, and the spot and the block
     * above it both to pass m_46859_.
     */
    private static boolean isStandable(ServerLevel level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP)
                && level.m_46859_(pos) && level.m_46859_(pos.m_7494_());
    }

    /**
     * Uses the registry key of the dice item as a string, with a literal id as fallback when no
     * key is found.
     */
    private static String gamblersDiceId() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(ModItems.GAMBLERS_DICE.get());
        return key == null ? "devil_bone_gambler:gamblers_dice" : key.toString();
    }

    /** 荷官占用锁：召集面板打开后 10 秒内，其他玩家不能占用该荷官。 */
    private static final class BusyLock {
        /**
         * The player whose panel reserves the dealer; that player's own lock never blocks them.
         */
        private final UUID playerId;
        /**
         * Absolute server tick until which the lock holds; tickBusy drops it once the tick reaches
         * this value.
         */
        private final long expiryTick;

        private BusyLock(UUID playerId, long expiryTick) {
            this.playerId = playerId;
            this.expiryTick = expiryTick;
        }
    }

    /** 拉人动画进度。 */
    private static final class PullState {
        /**
         * Start and target are fixed at creation; elapsed starts at 0 and is incremented before
         * use, so the first tick already moves the player by 1/DEALER_WAGER_PULL_TICKS of the way.
         */
        private final Vec3 start;
        private final Vec3 target;
        private int elapsed;

        private PullState(Vec3 start, Vec3 target) {
            this.start = start;
            this.target = target;
        }
    }
}
