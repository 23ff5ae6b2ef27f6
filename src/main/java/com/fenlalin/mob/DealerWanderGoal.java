package com.fenlalin.mob;

import com.fenlalin.registry.ModItems;
import com.fenlalin.util.ModConstants;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

/**
 * The Dealer's ambient wandering. While he is not hosting, staying, defending or in liquid, he
 * walks to a nearby lit, dry spot, or toward a loose Gambler's Dice, avoiding altar ranges and
 * walks that cross them. A walk gives up after 400 ticks, and a stay begins when it ends.
 */
public class DealerWanderGoal extends Goal {

    private final GamblersDealer dealer;
    private BlockPos target;
    private int runningTicks;

    public DealerWanderGoal(GamblersDealer dealer) {
        this.dealer = dealer;
        // Only MOVE is claimed, so goals that don't use MOVE can run alongside a walk.
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // A positive stayTicks holds him still between walks; the goal cannot start again until
        // the stay runs out.
        if (dealer.isHosting() || dealer.stayTicks() > 0 || dealer.isDefendingTerritory() || dealer.isInLiquid()) return false;
        // Already walking somewhere → keep going rather than picking a new target.
        if (dealer.m_21573_().m_26572_()) return false;
        // target is set only when a pick succeeds, so the start step never sees a stale or null
        // target.
        BlockPos pos = pickTarget();
        if (pos == null) return false;
        this.target = pos;
        return true;
    }

    @Override
    public void m_8056_() {
        runningTicks = 0;
        // Walks to the block centre at speed 0.6.
        dealer.m_21573_().m_26519_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5, 0.6);
    }

    @Override
    public boolean m_8045_() {
        // stayTicks is not checked here, so a stay begun elsewhere does not cut a walk short. The
        // 400 ticks are counted in the tick step.
        return !dealer.isHosting() && !dealer.isDefendingTerritory() && !dealer.isInLiquid()
                && runningTicks < ModConstants.DEALER_PATH_TIMEOUT_TICKS && !dealer.m_21573_().m_26571_();
    }

    @Override
    public void m_8037_() {
        runningTicks++;
    }

    @Override
    public void m_8041_() {
        // This runs on every end, including interruption by hosting or defending, so a stay begins
        // then too.
        dealer.m_21573_().m_26573_();
        // He idles again after the walk; the goal re-runs once the stay has elapsed.
        dealer.beginStay();
    }

    /** Pick a walkable, lit, non-liquid candidate or a nearby loose Gambler's Dice, skipping altar zones. */
    private BlockPos pickTarget() {
        Level level = dealer.m_9236_();
        BlockPos origin = dealer.m_20183_();
        RandomSource rand = dealer.m_217043_();

        BlockPos best = null;
        double bestScore = Double.NEGATIVE_INFINITY;
        int checks = ModConstants.DEALER_PATH_SAMPLES;
        int radius = ModConstants.DEALER_PATH_RADIUS;

        // A loose Gambler's Dice nearby is walked to first, unless the walk would cross an altar's range.
        BlockPos dice = lureToDice(level);
        // A dice target skips scoring and the distance preference entirely.
        if (dice != null && !dealer.walkCrossesAltarRange(dice)) return dice;

        for (int i = 0; i < checks; i++) {
            int dx = rand.m_188503_(radius * 2 + 1) - radius;
            // Height changes only by -1..1, while horizontal offsets range over -8..8.
            int dy = rand.m_188503_(3) - 1;               // -1..1
            int dz = rand.m_188503_(radius * 2 + 1) - radius;
            BlockPos candidate = origin.m_7918_(dx, dy, dz);
            if (!isStandable(level, candidate)) continue;
            if (dealer.isInsideAltarRange(candidate)) continue;    // don't wander inside an altar's ring
            double score = score(level, candidate);
            // The comparison is strict, so on a tie the earlier candidate is kept.
            if (score > bestScore) { bestScore = score; best = candidate; }
        }
        // Skip if same spot (no point), or the walk would cross an altar's ring even when the
        // target is outside it.
        if (best == null || best.equals(origin) || dealer.walkCrossesAltarRange(best)) return null;
        return best;
    }

    /** Nearest loose Gambler's Dice item-entity or item frame within range, as a walk target. */
    private BlockPos lureToDice(Level level) {
        double range = ModConstants.DEALER_DICE_LURE_RADIUS;
        // Growing the bounding box by 8 on each side makes this a box search, not a sphere.
        List<ItemEntity> drops = level.m_45976_(ItemEntity.class, dealer.m_20191_().m_82400_(range));
        List<ItemFrame> frames = level.m_45976_(ItemFrame.class, dealer.m_20191_().m_82400_(range));

        Entity found = null;
        double bestD = Double.MAX_VALUE;
        for (ItemEntity e : drops) {
            if (!e.m_32055_().m_150930_(ModItems.GAMBLERS_DICE.get())) continue;
            double d = e.m_20280_(dealer);
            if (d < bestD) { bestD = d; found = e; }
        }
        // Frames need a strictly smaller distance, so on a tie a dropped item is kept over a
        // frame.
        for (ItemFrame f : frames) {
            if (!f.m_31822_().m_150930_(ModItems.GAMBLERS_DICE.get())) continue;
            double d = f.m_20280_(dealer);
            if (d < bestD) { bestD = d; found = f; }
        }
        if (found == null) return null;
        // Approach from a horizontal neighbour of the dice; fall back to the dice's own spot.
        BlockPos diceAt = found.m_20183_();
        // Sides are tried in a fixed order, and the first that fits wins, not the nearest one.
        for (var dir : Direction.Plane.HORIZONTAL) {
            BlockPos approach = diceAt.m_121945_(dir);
            if (isStandable(level, approach) && !dealer.isInsideAltarRange(approach)) return approach;
        }
        return isStandable(level, diceAt) ? diceAt : null;
    }

    private boolean isStandable(Level level, BlockPos pos) {
        BlockPos ground = pos.m_7495_();
        return level.m_8055_(ground).m_60783_(level, ground, Direction.UP)
                && level.m_46859_(pos)
                && level.m_46859_(pos.m_7494_());
    }

    /** Prefer lit air pockets, avoid liquid (don't walk into the drink), and avoid going too far. */
    private double score(Level level, BlockPos pos) {
        double light = level.m_46803_(pos);
        double liquid = countLiquid(level, pos);
        double dist = Math.sqrt(pos.m_123331_(dealer.m_20183_()));
        // One light level (4) outweighs one liquid block (3) and 8 blocks of distance. For
        // example, light 10, no liquid and distance 4 gives 40 - 0 - 2 = 38.
        return light * ModConstants.DEALER_LIGHT_WEIGHT - liquid * ModConstants.DEALER_LIQUID_WEIGHT
                - dist * ModConstants.DEALER_DISTANCE_WEIGHT;
    }

    private int countLiquid(Level level, BlockPos pos) {
        int r = ModConstants.DEALER_LIQUID_SCAN_RADIUS;
        int count = 0;
        // Checks a 3x3x3 cube around the candidate, so the count ranges from 0 to 27.
        for (BlockPos p : BlockPos.m_121940_(pos.m_7918_(-r, -1, -r), pos.m_7918_(r, 1, r))) {
            if (!level.m_6425_(p).m_76178_()) count++;
        }
        return count;
    }
}
