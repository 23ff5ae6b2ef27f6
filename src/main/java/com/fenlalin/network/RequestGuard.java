/*
 * Keeps per-player request state in two static concurrent maps so handlers can reject repeated
 * sequence numbers, space out draws and block draws while a settlement runs. Draw checks and
 * session checks share one rising sequence counter per player, and check records a sequence only
 * when it lets the request through. markBusy sets a busy deadline that throttled checks and
 * peekDraw both read. beginSettlement and endSettlement bracket a settlement window that
 * isSettling and peekDraw observe.
 */
package com.fenlalin.network;

import com.fenlalin.util.ModConstants;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/**
 * 对 Handler 边界生效的请求防护：
 *
 * <ul>
 *   <li>投掷序号：同一玩家同一序号只供应一次（重复投掷去重）；</li>
 *   <li>频率限制：同一玩家最小投掷间隔；动画占用期整体冷却；</li>
 *   <li>结算临界区：结算期间不接受新的投掷请求。</li>
 * </ul>
 */
public final class RequestGuard {

    /**
     * Entries appear on the first check or markBusy for a player and are only removed by clear.
     */
    private static final Map<UUID, State> STATES = new ConcurrentHashMap<>();
    /**
     * Maps a settling player to the millisecond time the settlement began; an entry older than
     * DRAW_SETTLEMENT_TIMEOUT_MS counts as stale.
     */
    private static final Map<UUID, Long> SETTLING = new ConcurrentHashMap<>();

    private RequestGuard() {}

    /** 检查一次投掷请求；{@code null} 表示放行，否则为拒绝原因键。 */
    public static String checkDraw(ServerPlayer player, int sequence) {
        return check(player, sequence, true);
    }

    /** 检查一次会话请求（打开祭台、商人互动等）；只拦重复序号，不受频率限制。 */
    public static String checkSequence(ServerPlayer player, int sequence) {
        return check(player, sequence, false);
    }

    /**
     * Overwrites any earlier deadline rather than extending it.
     */
    public static void markBusy(ServerPlayer player, int delayTicks) {
        State state = STATES.computeIfAbsent(player.m_20148_(), id -> new State());
        // Converts ticks to milliseconds at 50 ms per tick, so 40 ticks gives 2000 ms. The long
        // factor keeps large tick counts from overflowing int.
        state.busyUntil = System.currentTimeMillis() + delayTicks * 50L;
    }

    /** 进入结算临界区；若已有结算进行中返回 false。 */
    public static boolean beginSettlement(ServerPlayer player) {
        long now = System.currentTimeMillis();
        // putIfAbsent makes the usual case atomic: only the caller that inserts the first
        // timestamp gets null back and enters.
        Long previous = SETTLING.putIfAbsent(player.m_20148_(), now);
        if (previous == null) {
            return true;
        }
        // 超过 10 秒视为残留锁，允许覆盖
        if (now - previous < ModConstants.DRAW_SETTLEMENT_TIMEOUT_MS) {
            return false;
        }
        // Reached only for a stale entry; the start time is refreshed so the new settlement gets a
        // full timeout.
        SETTLING.put(player.m_20148_(), now);
        return true;
    }

    public static void endSettlement(ServerPlayer player) {
        endSettlement(player.m_20148_());
    }

    public static void endSettlement(UUID playerId) {
        SETTLING.remove(playerId);
    }

    public static boolean isSettling(ServerPlayer player) {
        Long started = SETTLING.get(player.m_20148_());
        // A stale entry stays in the map but no longer counts, which matches the takeover rule in
        // beginSettlement.
        return started != null && System.currentTimeMillis() - started < ModConstants.DRAW_SETTLEMENT_TIMEOUT_MS;
    }

    /** 只读预检：服务端是否会拒绝该玩家的投掷。供投掷输入提前守门，不修改任何状态。 */
    public static String peekDraw(ServerPlayer player) {
        if (player == null) {
            return null;
        }
        if (isSettling(player)) {
            return "settling";
        }
        long now = System.currentTimeMillis();
        // get is used instead of computeIfAbsent so no State is created, and no sequence test is
        // made because none is given.
        State state = STATES.get(player.m_20148_());
        if (state == null) {
            return null;
        }
        if (now < state.busyUntil || now - state.lastDrawAt < ModConstants.MIN_REQUEST_INTERVAL_MS) {
            return "too_frequent";
        }
        return null;
    }

    public static void clear() {
        STATES.clear();
        SETTLING.clear();
    }

    private static String check(ServerPlayer player, int sequence, boolean throttled) {
        long now = System.currentTimeMillis();
        State state = STATES.computeIfAbsent(player.m_20148_(), id -> new State());
        // Sequences must rise per player across draws and session requests alike; with the initial
        // -1, sequence 0 is the first accepted, and once 5 is accepted any value up to 5 is a
        // duplicate.
        if (sequence <= state.sequence) {
            return "duplicate_request";
        }
        // busyUntil 本身承载占用期；拒绝请求不得创建第二条冷却。
        if (throttled && now < state.busyUntil) {
            return "too_frequent";
        }
        if (throttled && now - state.lastDrawAt < ModConstants.MIN_REQUEST_INTERVAL_MS) {
            return "too_frequent";
        }
        // Only accepted requests advance the sequence, so a throttled request can be retried with
        // the same number.
        state.sequence = sequence;
        if (throttled) {
            state.lastDrawAt = now;
        }
        return null;
    }

    private static final class State {
        private int sequence = -1;
        /**
         * Zero lets the interval test pass on a first draw, since now minus 0 is far above any
         * interval.
         */
        private long lastDrawAt = 0L;
        private long busyUntil = 0L;
    }
}
