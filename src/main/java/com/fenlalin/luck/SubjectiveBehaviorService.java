/*
 * Tracks a per-player score, keyed by UUID in a shared concurrent map, that actions during a round
 * push up or down. Each named recorder funnels through record and recordAmount, which look up the
 * behavior's delta, apply it once per round, clamp the sum and push it to the client in a
 * BehaviorStatePacket. Dice results take their own path with a separate counter. Rounds end
 * through finishRound, which drops the state and tells the client the score is inactive; logout
 * drops the state silently.
 */
package com.fenlalin.luck;

import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.BehaviorStatePacket;
import com.fenlalin.util.ModConstants;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Computes each player's subjective value while a round is active.
 *
 * <p>A player's own actions tilt the value, clamped to -10..10. The server
 * records them, sends the resulting value to the player, and clears it when
 * the round finishes.
 */
@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SubjectiveBehaviorService {

    public static final int BEHAVIOR_ATTACK_DEALER = 1;
    public static final int BEHAVIOR_DEALER_PICKUP_DICE = 2;
    public static final int BEHAVIOR_OFFERING = 3;
    public static final int BEHAVIOR_WAGER_JOIN = 4;
    public static final int BEHAVIOR_WAGER_LOSS = 5;
    public static final int BEHAVIOR_KILL_HOSTILE = 6;
    public static final int BEHAVIOR_KILL_INNOCENT = 7;
    public static final int BEHAVIOR_EATING = 8;
    public static final int BEHAVIOR_DICE_USE = 9;
    public static final int BEHAVIOR_LEVEL_UP = 10;
    public static final int BEHAVIOR_MANUAL_CONVERSION = 11;
    public static final int BEHAVIOR_LUCKY_APPLE = 12;

    /**
     * Holds an entry only for players who have recorded something since their last finishRound or
     * logout; value treats a missing entry as 0.
     */
    private static final Map<UUID, State> STATES = new ConcurrentHashMap<>();

    private SubjectiveBehaviorService() {
    }

    public static void recordAttackDealer(ServerPlayer player) {
        record(player, BEHAVIOR_ATTACK_DEALER);
    }

    /**
     * The delta for a dealer pickup is multiplied by the number of dice, so with a delta of d,
     * picking up 3 dice moves the score by 3d before clamping.
     */
    public static void recordDealerPickup(ServerPlayer player, int dice) {
        recordAmount(player, BEHAVIOR_DEALER_PICKUP_DICE, dice);
    }

    public static void recordOffering(ServerPlayer player) {
        record(player, BEHAVIOR_OFFERING);
    }

    public static void recordWagerJoin(ServerPlayer player) {
        record(player, BEHAVIOR_WAGER_JOIN);
    }

    public static void recordWagerLoss(ServerPlayer player) {
        record(player, BEHAVIOR_WAGER_LOSS);
    }

    public static void recordEating(ServerPlayer player) {
        record(player, BEHAVIOR_EATING);
    }

    public static void recordDiceUse(ServerPlayer player) {
        record(player, BEHAVIOR_DICE_USE);
    }

    public static void recordLevelUp(ServerPlayer player) {
        record(player, BEHAVIOR_LEVEL_UP);
    }

    public static void recordManualConversion(ServerPlayer player) {
        record(player, BEHAVIOR_MANUAL_CONVERSION);
    }

    public static void recordLuckyApple(ServerPlayer player) {
        record(player, BEHAVIOR_LUCKY_APPLE);
    }

    /**
     * Moves the value by half the rolled point, downward for red and upward
     * otherwise. Only the first result of a round counts.
     */
    public static void recordDiceResult(ServerPlayer player, boolean red, int point) {
        if (player == null) {
            return;
        }
        // Integer division drops the remainder, so with a divisor of 2 a point of 7 gives 3 steps
        // and a point of 1 gives 0 and is ignored.
        int steps = point / ModConstants.DICE_RESULT_POINT_DIVISOR;
        if (steps <= 0) {
            return;
        }
        // Created lazily so a zero-step result never allocates state.
        State state = STATES.computeIfAbsent(player.m_20148_(), id -> new State());
        // This counter is independent of the triggered flag, so a dice result can still move the
        // score after another behavior has already fired this round, and the reverse.
        if (state.resultCount >= ModConstants.DICE_RESULT_MAX_COUNT) {
            return;
        }
        state.resultCount++;
        // Steps are scaled by the red or black sign constant, then added and clamped to plus or
        // minus SUBJECTIVE_BEHAVIOR_LIMIT.
        int signed = (red ? ModConstants.DICE_RESULT_RED_SIGN : ModConstants.DICE_RESULT_BLACK_SIGN) * steps;
        state.value = Mth.m_14045_(state.value + signed, -ModConstants.SUBJECTIVE_BEHAVIOR_LIMIT, ModConstants.SUBJECTIVE_BEHAVIOR_LIMIT);
        ModNetwork.sendToPlayer(player, new BehaviorStatePacket(true, state.value));
    }

    public static void recordKill(ServerPlayer player, boolean hostile) {
        record(player, hostile ? BEHAVIOR_KILL_HOSTILE : BEHAVIOR_KILL_INNOCENT);
    }

    public static void record(ServerPlayer player, int behavior) {
        recordAmount(player, behavior, 1);
    }

    private static void recordAmount(ServerPlayer player, int behavior, int amount) {
        if (player == null || amount <= 0) {
            return;
        }
        // Unknown behavior ids and behaviors whose configured delta is 0 are rejected here, before
        // any state is created, so they never use up the round's single trigger.
        int delta = deltaOf(behavior);
        if (delta == 0) {
            return;
        }
        State state = STATES.computeIfAbsent(player.m_20148_(), id -> new State());
        // Only the first recorded behavior of a round moves the value.
        if (state.triggered) {
            return;
        }
        state.triggered = true;
        // Clamping to plus or minus SUBJECTIVE_BEHAVIOR_LIMIT keeps the score in range even when a
        // multiplied amount overshoots the limit.
        state.value = Mth.m_14045_(state.value + delta * amount, -ModConstants.SUBJECTIVE_BEHAVIOR_LIMIT, ModConstants.SUBJECTIVE_BEHAVIOR_LIMIT);
        ModNetwork.sendToPlayer(player, new BehaviorStatePacket(true, state.value));
    }

    public static int value(ServerPlayer player) {
        if (player == null) {
            return 0;
        }
        State state = STATES.get(player.m_20148_());
        return state == null ? 0 : state.value;
    }

    /**
     * Sends the inactive packet with value 0 even when the player had no recorded state.
     */
    public static void finishRound(ServerPlayer player) {
        if (player == null) {
            return;
        }
        STATES.remove(player.m_20148_());
        ModNetwork.sendToPlayer(player, new BehaviorStatePacket(false, 0));
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removes state without sending a packet, since the player is leaving.
        STATES.remove(event.getEntity().m_20148_());
    }

    /**
     * Maps a behavior id to its configured delta; any id not listed returns 0, which recordAmount
     * treats as no-op.
     */
    private static int deltaOf(int behavior) {
        if (behavior == BEHAVIOR_ATTACK_DEALER) {
            return ModConstants.ATTACK_DEALER_BEHAVIOR_DELTA;
        }
        if (behavior == BEHAVIOR_DEALER_PICKUP_DICE) {
            return ModConstants.DEALER_PICKUP_BEHAVIOR_DELTA;
        }
        if (behavior == BEHAVIOR_OFFERING) {
            return ModConstants.OFFERING_BEHAVIOR_DELTA;
        }
        if (behavior == BEHAVIOR_WAGER_JOIN) {
            return ModConstants.WAGER_JOIN_BEHAVIOR_DELTA;
        }
        if (behavior == BEHAVIOR_WAGER_LOSS) {
            return ModConstants.WAGER_LOSS_BEHAVIOR_DELTA;
        }
        if (behavior == BEHAVIOR_KILL_HOSTILE) {
            return ModConstants.KILL_HOSTILE_BEHAVIOR_DELTA;
        }
        if (behavior == BEHAVIOR_KILL_INNOCENT) {
            return ModConstants.KILL_INNOCENT_BEHAVIOR_DELTA;
        }
        if (behavior == BEHAVIOR_EATING) {
            return ModConstants.EATING_BEHAVIOR_DELTA;
        }
        if (behavior == BEHAVIOR_DICE_USE) {
            return ModConstants.DICE_USE_BEHAVIOR_DELTA;
        }
        if (behavior == BEHAVIOR_LEVEL_UP) {
            return ModConstants.LEVEL_UP_BEHAVIOR_DELTA;
        }
        if (behavior == BEHAVIOR_MANUAL_CONVERSION) {
            return ModConstants.MANUAL_CONVERSION_BEHAVIOR_DELTA;
        }
        if (behavior == BEHAVIOR_LUCKY_APPLE) {
            return ModConstants.LUCKY_APPLE_BEHAVIOR_DELTA;
        }
        return 0;
    }

    /**
     * Mutable per-player round state: value is the clamped score, triggered gates the behavior
     * path, and resultCount gates the dice path.
     */
    private static final class State {

        private int value;
        private boolean triggered;
        private int resultCount;
    }
}
