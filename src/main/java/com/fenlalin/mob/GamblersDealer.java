/*
 * Runs a dice-eating dealer mob that keeps a pocket of dice, a satiety bar and an experience
 * total, and hosts wagers for players. Each call of m_8024_ runs one of two branches: it either
 * escapes liquid or contests territory with the nearest other dealer. It then places its glow
 * block, decays or restores satiety, advances eating, counts down to a pickup pass and updates the
 * stay timer. Dice enter the pocket through tryPickup, receiveWagerDice and absorbDice. They leave
 * by eating, by hurt drops and by the death drop. Each eaten dice can add experience, and
 * applyProgress turns experience into a larger max health, maxSatiety() and pocketCapacity().
 * Wager code outside this class calls setHosting, holdWagerDice, receiveWagerDice or
 * clearWagerDice, consumeForWager and the name-tag methods.
 */
package com.fenlalin.mob;

import com.fenlalin.block.DevilsAltarBlockEntity;
import com.fenlalin.dealer.DealerWagerService;
import com.fenlalin.item.DiceProvenance;
import com.fenlalin.luck.SubjectiveBehaviorService;
import com.fenlalin.registry.ModBlocks;
import com.fenlalin.registry.ModEntities;
import com.fenlalin.registry.ModItems;
import com.fenlalin.util.ModConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class GamblersDealer extends PathfinderMob {

    /**
     * NBT keys written by m_7380_ and read back by m_7378_; changing a string makes existing saves
     * fall back to the defaults in m_7378_.
     */
    private static final String TAG_SATIETY = "DealerSatiety";
    private static final String TAG_STAY = "DealerStayTicks";
    private static final String TAG_HURT_DROP_START = "DealerHurtDropStart";
    private static final String TAG_HURT_DROP_COUNT = "DealerHurtDropCount";
    private static final String TAG_POCKET = "DealerPocket";
    private static final String TAG_EXPERIENCE = "DealerExperience";
    private static final String KEY_RECRUIT_LINE =
            "gui.devil_bone_gambler.dealer.recruit_line";
    private static final String KEY_IDLE_NAME =
            "gui.devil_bone_gambler.dealer.name_tag";

    /**
     * Nearest non-hosting dealer chosen by findIntruder; while it is non-null,
     * isDefendingTerritory blocks eating, pickup, wagering and player damage.
     */
    private GamblersDealer rival;
    private int territoryCheckTicks;
    private int territoryAttackTicks;
    /**
     * Where this dealer last placed a glow block, so clearGlow removes only its own block; null
     * when none is placed.
     */
    private BlockPos glowAt;
    private int glowTicks;

    /**
     * Starts at DEALER_MAX_SATIETY, but the constructor's applyProgress call lowers it to
     * maxSatiety() if that is smaller.
     */
    private double satiety = ModConstants.DEALER_MAX_SATIETY;
    private int pocketDice = ModConstants.DEALER_POCKET_INITIAL_DICE;
    private double experience;
    /**
     * -1 means no hurt-drop window is open yet; openHurtDropWindow treats any negative start as
     * expired.
     */
    private long hurtDropWindowStart = -1L;
    private int hurtDropWindowCount;
    /**
     * Held at 600 while hosting and counted down by one per m_8024_ call otherwise, stopping at 0.
     */
    private int stayTicks = 600;
    private int eatTicks;
    private int eatCooldown;
    private int pickupTicks = ModConstants.DEALER_PICKUP_INTERVAL_TICKS;
    private BlockPos escapeShore;

    private int decayTicks = ModConstants.DEALER_DECAY_INTERVAL_TICKS;
    /**
     * Starting at -20 means a hit at game time 0 already counts as 20 ticks after the previous one
     * for the player-hit cooldown in m_6469_.
     */
    private long lastPlayerHitTick = -20L;
    /**
     * Not written to NBT; m_7378_ always loads a dealer as not hosting.
     */
    private boolean hosting;
    /** Synced, so clients rendering the name tag know it too. */
    private static final EntityDataAccessor<Boolean> SHOW_NAME_TO_EVERYONE =
            SynchedEntityData.m_135353_(GamblersDealer.class, EntityDataSerializers.f_135035_);

    /**
     * applyProgress runs last so that max health and satiety match the experience total, which is
     * 0 for a new dealer.
     */
    public GamblersDealer(EntityType<? extends GamblersDealer> entityType, Level level) {
        super(entityType, level);
        this.m_21530_();
        showIdleName();
        applyProgress();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starts false, so m_6052_ uses the gaze check until showRecruitText sets it.
        this.f_19804_.m_135372_(SHOW_NAME_TO_EVERYONE, false);
    }

    /**
     * The f_22276_ value given here is only a starting point, because applyProgress sets the same
     * attribute again for each instance from PLAYER_BASE_MAX_HEALTH and experience.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, ModConstants.DEALER_MAX_HEALTH)
                .m_22268_(Attributes.f_22279_, 0.5)
                .m_22268_(Attributes.f_22277_, 16.0);
    }

    @Override
    public boolean m_142066_() {
        return false;
    }

    @Override
    public boolean m_6549_(EntityType<?> type) {
        return type == ModEntities.GAMBLERS_DEALER.get();
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new DealerWanderGoal(this));
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this));
    }

    /**
     * True only while a rival is stored and this dealer is not hosting; hosting dealers never
     * fight.
     */
    public boolean isDefendingTerritory() {
        return this.rival != null && !isHosting();
    }

    /**
     * m_20280_ is compared against reach squared, so every distance here is a squared distance.
     * The rival list is refreshed only every DEALER_TERRITORY_CHECK_INTERVAL_TICKS calls, and the
     * same rival is chased between refreshes. Example: if maxSatiety() is 20 and
     * DEALER_SWING_COST_PERCENT is 5, each swing costs 1.0 satiety, floored at 0.
     */
    private void tickTerritory() {
        if (isHosting()) {
            // Zeroing the check timer makes the first call after hosting ends search for an
            // intruder at once.
            this.rival = null;
            this.territoryCheckTicks = 0;
            this.m_21573_().m_26573_();
            return;
        }
        if (this.territoryCheckTicks > 0) {
            this.territoryCheckTicks--;
        } else {
            this.territoryCheckTicks = ModConstants.DEALER_TERRITORY_CHECK_INTERVAL_TICKS;
            this.rival = findIntruder();
        }
        if (this.rival == null) {
            return;
        }
        // A stored rival is dropped as soon as it fails m_6084_, is in a different Level, or
        // starts hosting. Otherwise a stale target would keep isDefendingTerritory true.
        if (!this.rival.m_6084_() || this.rival.m_9236_() != this.m_9236_() || this.rival.isHosting()) {
            this.rival = null;
            this.m_21573_().m_26573_();
            return;
        }

        if (this.m_20280_(this.rival) > ModConstants.DEALER_TERRITORY_LOOK_MIN_SQR) {
            this.m_21563_().m_24960_(this.rival, 30.0F, 30.0F);
        }
        double attackRange = ModConstants.DEALER_TERRITORY_ATTACK_REACH;
        if (this.m_20280_(this.rival) > attackRange * attackRange) {
            this.m_21573_().m_5624_(this.rival, ModConstants.DEALER_TERRITORY_CHASE_SPEED);
            return;
        }

        // Within reach the dealer stands still, even while waiting on the attack timer or when it
        // cannot afford a swing.
        this.m_21573_().m_26573_();
        if (this.territoryAttackTicks > 0) {
            this.territoryAttackTicks--;
            return;
        }
        // With no satiety left, the dealer stays in reach facing its rival but deals no damage.
        if (this.satiety <= 0.0) {
            return;
        }
        this.territoryAttackTicks = ModConstants.DEALER_TERRITORY_ATTACK_INTERVAL_TICKS;
        this.m_6674_(InteractionHand.MAIN_HAND);
        this.rival.m_6469_(this.m_269291_().m_269333_(this), rollTerritoryDamage());
        this.satiety = Math.max(0.0,
                this.satiety
                        - maxSatiety() * ModConstants.DEALER_SWING_COST_PERCENT / 100.0);
    }

    /**
     * The search box is inflated by DEALER_TERRITORY_RADIUS, but only candidates within squared
     * distance 36 (6 blocks) can be chosen, and the closest one wins. Candidates that are hosting
     * or fail m_6084_ are excluded by the filter.
     */
    private GamblersDealer findIntruder() {
        List<GamblersDealer> others = this.m_9236_().m_6443_(GamblersDealer.class,
                this.m_20191_().m_82400_(ModConstants.DEALER_TERRITORY_RADIUS),
                candidate -> candidate != this && candidate.m_6084_() && !candidate.isHosting());
        double limit = 36.0;
        double best = Double.MAX_VALUE;
        GamblersDealer found = null;
        for (GamblersDealer candidate : others) {
            double distance = this.m_20280_(candidate);
            if (distance <= limit && distance < best) {
                best = distance;
                found = candidate;
            }
        }
        return found;
    }

    /**
     * Returns early when the level's f_46443_ flag is set. Otherwise, every
     * DEALER_GLOW_INTERVAL_TICKS calls, it moves the glow block to the feet position. A cell that
     * fails both m_60795_ and m_247087_ gets no glow, and the old glow is still cleared.
     */
    private void tickGlow() {
        if (this.m_9236_().f_46443_) return;
        if (this.glowTicks > 0) {
            this.glowTicks--;
            return;
        }
        this.glowTicks = ModConstants.DEALER_GLOW_INTERVAL_TICKS;
        BlockPos feet = this.m_20183_();
        if (!this.m_6084_()) {
            clearGlow();
            return;
        }
        // Standing still keeps the existing block, which avoids removing and placing it again at
        // the same spot.
        if (feet.equals(this.glowAt)) return;
        clearGlow();
        BlockState state = this.m_9236_().m_8055_(feet);
        if (state.m_60795_() || state.m_247087_()) {
            this.m_9236_().m_7731_(feet,
                    ModBlocks.DEALER_GLOW.get().m_49966_(), 2);
            this.glowAt = feet.m_7949_();
        }
    }

    /**
     * The block is replaced only if it is still DEALER_GLOW, so a block placed there by something
     * else is left alone.
     */
    private void clearGlow() {
        if (this.glowAt == null) return;
        if (this.m_9236_().m_8055_(this.glowAt)
                .m_60713_(ModBlocks.DEALER_GLOW.get())) {
            this.m_9236_().m_7731_(this.glowAt,
                    Blocks.f_50016_.m_49966_(), 2);
        }
        this.glowAt = null;
    }

    /**
     * Clearing on removal keeps a glow block from staying in the world after the dealer is gone.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        clearGlow();
        super.m_142687_(reason);
    }

    /**
     * The seed mixes the clock, health, satiety, position bits and entity id, so two dealers
     * swinging on the same tick get different rolls. Result = max health / 20 plus a uniform value
     * in [0, DEALER_TERRITORY_MAX_DAMAGE). Example: max health 40 gives a base of 2.0.
     */
    private float rollTerritoryDamage() {
        long seed = System.nanoTime()
                ^ ((long) this.m_21223_() << 40)
                ^ ((long) this.satiety << 24)
                ^ Double.doubleToLongBits(this.m_20185_()) * -7046029254386353131L
                ^ Double.doubleToLongBits(this.m_20186_()) * -4417276706812531889L
                ^ Double.doubleToLongBits(this.m_20189_()) * 1609587929392839161L
                ^ this.m_19879_();
        float base = this.m_21233_() / 20.0F;
        return base + new Random(seed).nextFloat() * ModConstants.DEALER_TERRITORY_MAX_DAMAGE;
    }

    public boolean isInLiquid() {
        return this.m_20072_() || this.m_20077_();
    }

    /**
     * Scans a box that reaches ALTAR_MAX_RADIUS horizontally and one block up and down, looking
     * for devil's altar blocks with their block entity. Each altar has its own radius from
     * altarRadiusFor(offeringValue), compared against squared distance. Cost: with a radius of 8
     * that is 17*17*3 = 867 block reads per call.
     */
    public boolean isInsideAltarRange(BlockPos center) {
        int extent = ModConstants.ALTAR_MAX_RADIUS;
        for (BlockPos p : BlockPos.m_121940_(
                center.m_7918_(-extent, -1, -extent),
                center.m_7918_(extent, 1, extent))) {
            if (!this.m_9236_().m_8055_(p).m_60713_(ModBlocks.DEVILS_ALTAR.get())) continue;
            if (!(this.m_9236_().m_7702_(p) instanceof DevilsAltarBlockEntity altar)) continue;
            double radius = ModConstants.altarRadiusFor(altar.offeringValue());
            if (p.m_123331_(center) <= radius * radius) return true;
        }
        return false;
    }

    /** Samples a walk toward target and reports any altar range on the way through. */
    public boolean walkCrossesAltarRange(BlockPos target) {
        // The number of samples is about one per block of straight-line distance, and at least 1.
        // The start cell is never tested, and the target is tested at t = 1. Example: from
        // (0,64,0) to (3,64,4) the distance is 5, giving 5 samples; the first is (0.6,64,0.8),
        // which rounds to (1,64,1). Each sample is a full isInsideAltarRange scan.
        BlockPos from = this.m_20183_();
        double distance = Math.sqrt(from.m_123331_(target));
        int samples = Math.max(1, (int) Math.ceil(distance));
        for (int i = 1; i <= samples; i++) {
            double t = i / (double) samples;
            int x = (int) Math.round(from.m_123341_()
                    + (target.m_123341_() - from.m_123341_()) * t);
            int y = (int) Math.round(from.m_123342_()
                    + (target.m_123342_() - from.m_123342_()) * t);
            int z = (int) Math.round(from.m_123343_()
                    + (target.m_123343_() - from.m_123343_()) * t);
            if (isInsideAltarRange(new BlockPos(x, y, z))) return true;
        }
        return false;
    }

    /**
     * Normal path navigation is stopped and the body is steered straight at the centre of the
     * shore block. The shore is searched again only when none is stored or the stored one is no
     * longer dry.
     */
    private void tickLiquidEscape() {
        this.m_21573_().m_26573_();
        if (this.escapeShore == null || !isDryStand(this.escapeShore)) {
            this.escapeShore = findShore();
        }
        if (this.escapeShore == null) return;

        double tx = this.escapeShore.m_123341_() + 0.5;
        double ty = this.escapeShore.m_123342_();
        double tz = this.escapeShore.m_123343_() + 0.5;
        this.m_21566_().m_6849_(tx, ty, tz, ModConstants.DEALER_LIQUID_ESCAPE_SPEED);
        this.m_21563_().m_24950_(tx, ty + 0.5, tz, 30.0F, 30.0F);

        // This distance uses the dealer's own y, so it is horizontal only: within 3 blocks, each
        // call adds 0.09 of horizontal push toward the shore and 0.14 of upward velocity to climb
        // out.
        if (this.m_20275_(tx, this.m_20186_(), tz) < 9.0) {
            Vec3 horizontal = new Vec3(tx - this.m_20185_(), 0.0, tz - this.m_20189_());
            // Skips normalising a near-zero vector when the dealer is already above the target
            // column.
            if (horizontal.m_82556_() > 1.0E-4) {
                horizontal = horizontal.m_82541_();
                this.m_20256_(this.m_20184_().m_82520_(
                        horizontal.f_82479_ * 0.09, 0.14, horizontal.f_82481_ * 0.09));
                this.f_19812_ = true;
            }
        }
    }

    /**
     * Searches square rings of growing size (Chebyshev distance 1 up to
     * DEALER_LIQUID_ESCAPE_RADIUS). In each column it tries the same height first, then 1 down, 1
     * up, 2 down, 2 up, and returns the first dry stand. Ring 1 is 8 columns times 5 heights, or
     * 40 checks. Returns null when nothing qualifies, and then tickLiquidEscape only stops
     * navigation.
     */
    private BlockPos findShore() {
        BlockPos origin = this.m_20183_();
        int[] heights = {0, -1, 1, -2, 2};
        for (int ring = 1; ring <= ModConstants.DEALER_LIQUID_ESCAPE_RADIUS; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                    for (int dy : heights) {
                        BlockPos candidate = origin.m_7918_(dx, dy, dz);
                        if (isDryStand(candidate)) return candidate;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A stand needs a floor that passes m_60783_ on its upward face and is not f_50450_. It also
     * needs body and head cells whose fluid state passes m_76178_ and whose shapes pass m_83281_.
     * The body cell also must not be f_50083_ or f_50084_.
     */
    private boolean isDryStand(BlockPos feet) {
        Level level = this.m_9236_();
        BlockPos below = feet.m_7495_();
        BlockState floor = level.m_8055_(below);
        if (!floor.m_60783_(level, below, Direction.UP)
                || floor.m_60713_(Blocks.f_50450_)) return false;
        BlockState body = level.m_8055_(feet);
        if (!body.m_60819_().m_76178_()
                || body.m_60713_(Blocks.f_50083_)
                || body.m_60713_(Blocks.f_50084_)) return false;
        BlockState head = level.m_8055_(feet.m_7494_());
        return head.m_60819_().m_76178_()
                && body.m_60812_(level, feet).m_83281_()
                && head.m_60812_(level, feet.m_7494_()).m_83281_();
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (isInLiquid()) {
            tickLiquidEscape();
        } else {
            // Forgetting the shore on dry land makes the next dip into liquid search again from
            // the new position.
            this.escapeShore = null;
            tickTerritory();
        }
        tickGlow();
        tickSatiety();
        tickEating();
        // The counter starts at the full interval, so the first pickup pass happens only after
        // DEALER_PICKUP_INTERVAL_TICKS calls.
        if (this.pickupTicks > 0) {
            this.pickupTicks--;
        } else {
            this.pickupTicks = ModConstants.DEALER_PICKUP_INTERVAL_TICKS;
            tryPickup();
        }
        if (this.hosting) {
            this.stayTicks = 600;
        } else if (this.stayTicks > 0) {
            this.stayTicks--;
        }
    }

    /**
     * Every DEALER_DECAY_INTERVAL_TICKS calls, the step is DEALER_DECAY_PERCENT_PER_INTERVAL of
     * maxSatiety(). Example with max satiety 20, step 5% (1.0), satiety 0.4 and a ratio of 2: the
     * shortfall 0.6 is 3%, which drains 1.5% of max health, or 0.3 at max health 20.
     */
    private void tickSatiety() {
        if (this.decayTicks > 0) {
            this.decayTicks--;
            return;
        }
        this.decayTicks = ModConstants.DEALER_DECAY_INTERVAL_TICKS;
        double maxSatiety = maxSatiety();
        double stepPercent = ModConstants.DEALER_DECAY_PERCENT_PER_INTERVAL;
        double satietyStep = maxSatiety
                * stepPercent / 100.0;
        if (this.hosting) {
            // While hosting, satiety and health recover by the same fraction.
            this.satiety = Math.min(maxSatiety, this.satiety + satietyStep);
            float healthStep = (float) (this.m_21233_()
                    * stepPercent / 100.0);
            this.m_21153_(Math.min(this.m_21233_(), this.m_21223_() + healthStep));
            return;
        }
        if (this.satiety >= satietyStep) {
            this.satiety -= satietyStep;
            return;
        }
        // Unpaid satiety is taken from health at half its percentage.
        double shortfall = satietyStep - this.satiety;
        this.satiety = 0.0;
        double shortfallPercent = shortfall * 100.0 / maxSatiety;
        drainHealth((float) (this.m_21233_()
                * (shortfallPercent
                        / ModConstants.DEALER_SATIETY_PERCENT_PER_HEALTH_PERCENT)
                / 100.0));
    }

    /**
     * The !(amount > 0) form also rejects NaN. Health that would reach zero is set to 0, and the
     * overridden m_6667_ runs, which also clears any held wager dice.
     */
    private void drainHealth(float amount) {
        if (!(amount > 0.0F)) return;
        float hp = this.m_21223_() - amount;
        if (hp > 0.0F) {
            this.m_21153_(hp);
        } else {
            this.m_21153_(0.0F);
            this.m_6667_(this.m_269291_().m_269064_());
        }
    }

    /**
     * The cooldown counts down even during an animation. While eatTicks runs, a sound plays every
     * DEALER_EAT_SOUND_INTERVAL_TICKS except on the last tick, and the last tick eats one pocket
     * dice. Example: with a 40-tick animation and a 10-tick interval, sounds play at start and at
     * 30, 20 and 10. An animation already started finishes even if the dealer enters liquid.
     */
    private void tickEating() {
        if (this.eatCooldown > 0) {
            this.eatCooldown--;
        }
        if (this.eatTicks > 0) {
            this.eatTicks--;
            if (this.eatTicks > 0
                    && this.eatTicks % ModConstants.DEALER_EAT_SOUND_INTERVAL_TICKS == 0) {
                playEatingSound();
            }
            if (this.eatTicks == 0) {
                // If the pocket emptied during the animation, nothing is eaten, but the cooldown
                // is still applied.
                eatFromPocket();
                this.eatCooldown = ModConstants.DEALER_EAT_COOLDOWN_TICKS;
            }
            return;
        }
        if (this.eatCooldown <= 0 && this.pocketDice > 0
                && isHungry() && !isInLiquid() && !isDefendingTerritory()) {
            this.eatTicks = ModConstants.DEALER_EAT_ANIMATION_TICKS;
            this.m_21573_().m_26573_();
            playEatingSound();
        }
    }

    private void playEatingSound() {
        this.m_5496_(SoundEvents.f_11912_,
                0.9F,
                0.95F
                        + this.f_19796_.m_188501_()
                                * 0.1F);
    }

    public boolean isEating() {
        return this.eatTicks > 0;
    }

    /**
     * The per-pass budget is the smaller of DEALER_PICKUP_PER_ACTION and free pocket room. Dice
     * are taken one at a time from each dropped stack. Example: capacity 8, pocket 6 and
     * per-action 5 give a budget of 2, so a stack of 3 is left with 1. Dice with no provenance
     * owner are still taken but credit nobody.
     */
    private void tryPickup() {
        if (isInLiquid() || isDefendingTerritory()) return;
        int room = pocketCapacity() - this.pocketDice;
        if (room <= 0) return;
        int budget = Math.min(ModConstants.DEALER_PICKUP_PER_ACTION, room);
        List<ItemEntity> drops = this.m_9236_().m_45976_(ItemEntity.class,
                this.m_20191_().m_82400_(ModConstants.DEALER_FEED_RADIUS));
        Map<UUID, Integer> pickedByOwner = new HashMap<>();
        int totalTaken = 0;
        for (ItemEntity drop : drops) {
            ItemStack stack = drop.m_32055_();
            if (!stack.m_150930_(ModItems.GAMBLERS_DICE.get())) continue;

            UUID owner = DiceProvenance.owner(stack);
            int taken = 0;
            while (budget > 0 && !stack.m_41619_()) {
                stack.m_41774_(1);
                this.pocketDice++;
                budget--;
                taken++;
            }
            if (owner != null && taken > 0) pickedByOwner.merge(owner, taken, Integer::sum);
            // A drop is discarded only once its stack is empty; partly taken stacks stay on the
            // ground.
            if (stack.m_41619_()) drop.m_146870_();
            totalTaken += taken;
            if (budget <= 0) break;
        }
        finishPickup(pickedByOwner, totalTaken);
    }

    /**
     * Runs even when nothing was taken; both callees return early on empty input.
     */
    private void finishPickup(Map<UUID, Integer> pickedByOwner, int totalTaken) {
        awardPickups(pickedByOwner);
        dropLuckyApples(totalTaken);
    }

    /**
     * One chance roll per pickup pass; on success, one lucky apple spawns for each dice taken in
     * that pass. Each apple gets a random horizontal speed within ±0.1 and 0.2 upward.
     */
    private void dropLuckyApples(int dice) {
        if (dice <= 0 || this.m_9236_().f_46443_) return;
        if (this.f_19796_.m_188500_() >= ModConstants.DEALER_APPLE_DROP_CHANCE) return;
        for (int i = 0; i < dice; i++) {
            ItemEntity apple =
                    new ItemEntity(this.m_9236_(),
                            this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                            new ItemStack(
                                    ModItems.LUCKY_APPLE.get()));
            apple.m_20334_((this.f_19796_.m_188500_() - 0.5) * 0.2, 0.2,
                    (this.f_19796_.m_188500_() - 0.5) * 0.2);
            this.m_9236_().m_7967_(apple);
        }
        this.m_5496_(SoundEvents.f_12019_, 0.6F, 1.2F);
    }

    /**
     * Owners are looked up by UUID on the server; any owner not found as a ServerPlayer is
     * skipped, and their count is lost.
     */
    private void awardPickups(Map<UUID, Integer> pickedByOwner) {
        if (pickedByOwner.isEmpty()) return;
        MinecraftServer server = this.m_20194_();
        if (server == null) return;
        for (Map.Entry<UUID, Integer> entry : pickedByOwner.entrySet()) {
            ServerPlayer player =
                    server.m_6846_().m_11259_(entry.getKey());
            if (player != null) {
                SubjectiveBehaviorService.recordDealerPickup(
                        player, entry.getValue());
            }
        }
    }

    /**
     * Either bar at or below DEALER_FEED_THRESHOLD of its maximum counts as hungry.
     */
    public boolean isHungry() {
        return this.m_21223_()
                <= this.m_21233_() * ModConstants.DEALER_FEED_THRESHOLD
                || this.satiety
                <= maxSatiety() * ModConstants.DEALER_FEED_THRESHOLD;
    }

    public void eatFromPocket() {
        if (this.pocketDice <= 0) return;
        this.pocketDice--;
        eatOneDice();
    }

    /**
     * Each dice restores DEALER_DICE_RESTORE_SHARE of max health and of maxSatiety(), with at
     * least 1 satiety. Example: share 0.25 and max satiety 20 restore 5. At satiety 18 only 2 is
     * used, wasting 3/5 = 0.6; with health already full, that bar wastes 1; experience gained =
     * 0.5 * (1 + 0.6) = 0.8.
     */
    private void eatOneDice() {
        float maxHealth = this.m_21233_();
        float restoreHealth = (float) (maxHealth
                * ModConstants.DEALER_DICE_RESTORE_SHARE);
        int maxSatiety = maxSatiety();
        int restoreSatiety = Math.max(1, (int) Math.round(maxSatiety
                * ModConstants.DEALER_DICE_RESTORE_SHARE));
        float healed = Math.min(restoreHealth, maxHealth - this.m_21223_());
        this.m_21153_(this.m_21223_() + healed);
        double fed = Math.min(restoreSatiety, maxSatiety - this.satiety);
        this.satiety += fed;

        // Experience comes from the wasted part of the restore:
        // nothing wasted earns 0, both bars already full earns 1.
        double overflowHealth = restoreHealth - healed;
        double overflowSatiety = restoreSatiety - fed;
        gainExperience(0.5
                * (overflowHealth / restoreHealth
                        + overflowSatiety / restoreSatiety));
        this.m_5496_(SoundEvents.f_11912_, 1.0F, 1.0F);
    }

    /**
     * Non-positive and NaN amounts are ignored, so eating with nothing wasted leaves the stats
     * unchanged.
     */
    private void gainExperience(double amount) {
        if (!(amount > 0.0)) return;
        this.experience += amount;
        applyProgress();
    }

    /**
     * Multiplier = DEALER_STAT_BASE_MULTIPLIER + experience * DEALER_STAT_PER_EXPERIENCE. Example:
     * 1.0 + 2 * 0.1 = 1.2 times a base of 20 gives max health 24. It only caps current health and
     * satiety; it never raises them.
     */
    private void applyProgress() {
        double multiplier = ModConstants.DEALER_STAT_BASE_MULTIPLIER
                + this.experience * ModConstants.DEALER_STAT_PER_EXPERIENCE;
        float maxHealth = (float) (ModConstants.PLAYER_BASE_MAX_HEALTH * multiplier);
        this.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
        if (this.m_21223_() > maxHealth) this.m_21153_(maxHealth);
        this.satiety = Math.min(this.satiety, maxSatiety());
    }

    public int pocketDice() {
        return this.pocketDice;
    }

    /**
     * Each whole point of experience adds one slot; for example, experience 2.8 gives
     * DEALER_POCKET_BASE + 2.
     */
    public int pocketCapacity() {
        return ModConstants.DEALER_POCKET_BASE
                + (int) Math.floor(Math.max(0.0, this.experience));
    }

    public double experience() {
        return this.experience;
    }

    public double satiety() {
        return this.satiety;
    }

    /**
     * Uses the same multiplier as max health in applyProgress, rounded to the nearest int.
     */
    public int maxSatiety() {
        double multiplier = ModConstants.DEALER_STAT_BASE_MULTIPLIER
                + this.experience * ModConstants.DEALER_STAT_PER_EXPERIENCE;
        return (int) Math.round(ModConstants.PLAYER_BASE_MAX_SATIETY * multiplier);
    }

    public void setSatiety(double satiety) {
        this.satiety = Math.max(0.0, Math.min(maxSatiety(), satiety));
    }

    public boolean isHosting() {
        return this.hosting;
    }

    /**
     * Turning hosting on restarts the stay timer; turning it off leaves the timer to count down
     * from 600.
     */
    public void setHosting(boolean hosting) {
        this.hosting = hosting;
        if (hosting) beginStay();
    }

    /**
     * The main-hand dice is a new single stack that replaces whatever was held; the pocket count
     * does not change.
     */
    public void holdWagerDice() {
        this.m_21008_(InteractionHand.MAIN_HAND,
                new ItemStack(ModItems.GAMBLERS_DICE.get()));
    }

    /**
     * The hand is emptied before absorbing, so the same stack cannot be counted twice. An empty or
     * non-dice hand adds nothing.
     */
    public void receiveWagerDice() {
        ItemStack held =
                this.m_21120_(InteractionHand.MAIN_HAND);
        this.m_21008_(InteractionHand.MAIN_HAND,
                ItemStack.f_41583_);
        if (held.m_150930_(ModItems.GAMBLERS_DICE.get())) {
            absorbDice(Math.max(1, held.m_41613_()));
        }
    }

    /**
     * Discards the held dice without pocketing it; any other held item stays.
     */
    public void clearWagerDice() {
        if (this.m_21120_(InteractionHand.MAIN_HAND)
                .m_150930_(ModItems.GAMBLERS_DICE.get())) {
            this.m_21008_(InteractionHand.MAIN_HAND,
                    ItemStack.f_41583_);
        }
    }

    /**
     * Capacity is checked again for every dice, because eating one can add experience and so raise
     * pocketCapacity(). Later dice in the same call may then fit into the pocket again.
     */
    private void absorbDice(int count) {
        for (int i = 0; i < count; i++) {
            if (this.pocketDice < pocketCapacity()) {
                this.pocketDice++;
            } else {
                // Pocket at capacity: the dice is eaten immediately.
                eatOneDice();
            }
        }
    }

    public int stayTicks() {
        return this.stayTicks;
    }

    public void beginStay() {
        this.stayTicks = 600;
    }

    /**
     * Setting the synced flag true makes m_6052_ hand off to super, so every client shows the
     * recruit line.
     */
    public void showRecruitText(int attendees, int remainingSeconds) {
        this.m_6593_(Component.m_237110_(KEY_RECRUIT_LINE, attendees, remainingSeconds));
        this.m_20340_(true);
        this.f_19804_.m_135381_(SHOW_NAME_TO_EVERYONE, true);
    }

    /**
     * Unlike showIdleName, this also resets the synced flag, so the tag goes back to appearing
     * only when a player looks at the dealer.
     */
    public void clearRecruitText() {
        this.m_6593_(Component.m_237115_(KEY_IDLE_NAME));
        this.m_20340_(true);
        this.f_19804_.m_135381_(SHOW_NAME_TO_EVERYONE, false);
    }

    /**
     * When the flag is off and m_7770_ returns non-null, only the single player returned by
     * m_45930_ within DEALER_NAME_REVEAL_RANGE is tested. That player must pass m_6084_ and be
     * looking at the dealer.
     */
    @Override
    public boolean m_6052_() {
        if (this.f_19804_.m_135370_(SHOW_NAME_TO_EVERYONE) || this.m_7770_() == null) return super.m_6052_();
        Player viewer = this.m_9236_().m_45930_(this, ModConstants.DEALER_NAME_REVEAL_RANGE);
        return viewer != null && viewer.m_6084_() && isLookingAtMe(viewer);
    }

    /**
     * Both vectors are normalised, so the dot product is the cosine of the angle between the
     * viewer's sight line and the line to the dealer. Example: a threshold of 0.9 allows about 26
     * degrees off-centre.
     */
    private boolean isLookingAtMe(Player viewer) {
        Vec3 toDealer = this.m_20182_().m_82546_(viewer.m_20182_()).m_82541_();
        Vec3 sight = viewer.m_20154_().m_82541_();
        return toDealer.m_82526_(sight) > ModConstants.DEALER_NAME_LOOK_DOT;
    }

    public void showIdleName() {
        this.m_6593_(Component.m_237115_(KEY_IDLE_NAME));
        this.m_20340_(true);
    }

    public void dealingParticles() {
        // Does nothing unless the Level is a ServerLevel. The particles spawn 2 blocks above the
        // dealer's position, spread 0.35 in each axis.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        level.m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20186_() + 2.0,
                this.m_20189_(), ModConstants.DEALER_PARTICLE_COUNT, 0.35, 0.35, 0.35, 0.02);
        level.m_5594_(null, this.m_20183_(),
                SoundEvents.f_12211_.m_203334_(), SoundSource.NEUTRAL, ModConstants.DEALER_SOUND_VOLUME, 1.4F);
    }

    /**
     * Cost percent = DEALER_WAGER_COST_BASE_PERCENT + DEALER_WAGER_COST_PER_MEMBER_PERCENT per
     * attendee, with negative counts treated as 0. Example: 10 + 5 * 3 = 25% of max satiety 20 is
     * 5. With satiety 3, the 2 left over is first paid by eating one pocket dice. Any debt still
     * left becomes damage at the same exchange rate as tickSatiety.
     */
    public void consumeForWager(int attendees) {
        double costPercent = ModConstants.DEALER_WAGER_COST_BASE_PERCENT
                + ModConstants.DEALER_WAGER_COST_PER_MEMBER_PERCENT
                        * Math.max(0, attendees);
        double remainingCost = paySatiety(maxSatiety() * costPercent / 100.0);

        // Eat one pocket dice toward any remaining satiety debt.
        if (remainingCost > 0 && this.pocketDice > 0) {
            eatFromPocket();
            remainingCost = paySatiety(remainingCost);
        }

        if (remainingCost <= 0) return;
        // Leftover debt is hunger: real damage on the same exchange rate
        // (debt percent against max health percent, halved).
        double debtPercent = remainingCost * 100.0 / maxSatiety();
        float damage = (float) (this.m_21233_()
                * (debtPercent / ModConstants.DEALER_SATIETY_PERCENT_PER_HEALTH_PERCENT)
                / 100.0);
        this.f_19802_ = 0;
        this.m_6469_(this.m_269291_().m_269425_(), damage);
    }

    /** Spends up to the cost from satiety; returns the uncovered remainder. */
    private double paySatiety(double cost) {
        double covered = Math.min(this.satiety, cost);
        this.satiety -= covered;
        return cost - covered;
    }

    /**
     * Only an empty main hand opens a wager. When f_46443_ is set, it returns SUCCESS without
     * further checks. A stored rival refuses the wager with a sound. Otherwise a ServerPlayer gets
     * DealerWagerService opened with this entity's id. Any other hand or held item falls through
     * to super.
     */
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (hand == InteractionHand.MAIN_HAND
                && player.m_21120_(hand).m_41619_()) {
            if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;
            if (isDefendingTerritory() || this.rival != null) {
                this.m_5496_(SoundEvents.f_12507_, 1.0F, 1.0F);
                return InteractionResult.CONSUME;
            }
            this.m_5496_(SoundEvents.f_12509_, 1.0F, 1.0F);
            if (player instanceof ServerPlayer serverPlayer) {
                DealerWagerService.open(serverPlayer, this.m_19879_());
            }
            return InteractionResult.CONSUME;
        }
        return super.m_6071_(player, hand);
    }

    /**
     * After super's drops, the whole pocket falls as one dice stack and the count is zeroed.
     */
    @Override
    protected void m_7472_(DamageSource damageSource, int looting, boolean playerHit) {
        super.m_7472_(damageSource, looting, playerHit);
        if (this.pocketDice <= 0) return;
        this.m_19983_(new ItemStack(
                ModItems.GAMBLERS_DICE.get(), this.pocketDice));
        this.pocketDice = 0;
    }

    @Override
    public void m_6667_(DamageSource damageSource) {
        clearWagerDice();
        super.m_6667_(damageSource);
    }

    /**
     * While hosting, blows from other dealers are ignored. Player blows are refused while hosting
     * or defending, and within DEALER_PLAYER_HIT_COOLDOWN_TICKS of the last player hit that
     * counted. Other sources pass through unchanged.
     */
    @Override
    public boolean m_6469_(DamageSource damageSource, float amount) {
        boolean playerSource = damageSource.m_7639_() instanceof Player;
        if (isHosting() && damageSource.m_7639_() instanceof GamblersDealer) {
            return false;
        }
        if (playerSource) {
            // Hosting and territorial defence accept no player blows;
            // otherwise at most one player hit per second counts.
            // Environmental damage still has effect.
            if (isHosting() || isDefendingTerritory()) return false;
            if (this.m_9236_().m_46467_() - this.lastPlayerHitTick
                    < ModConstants.DEALER_PLAYER_HIT_COOLDOWN_TICKS) return false;
        }
        float healthBefore = this.m_21223_();
        boolean damaged = super.m_6469_(damageSource, amount);
        // Hurt drops roll only when health actually fell and the dealer is not m_21224_, so hits
        // that did no damage and killing blows drop nothing here.
        if (damaged && this.m_21223_() < healthBefore && !this.m_21224_()) {
            dropHurtDice();
        }
        // Only hits that counted restart the cooldown and are reported, so refused hits cannot
        // keep the cooldown running.
        if (damaged && playerSource) {
            this.lastPlayerHitTick = this.m_9236_().m_46467_();
            if (damageSource.m_7639_() instanceof ServerPlayer player) {
                SubjectiveBehaviorService.recordAttackDealer(player);
            }
        }
        return damaged;
    }

    /**
     * Roll odds: 1% drops 3, 1.5% drops 2, 2.5% drops 1, and 95% drops nothing. The amount is
     * capped by the room left in the current window and by the pocket. Example: window max 4 with
     * 3 already dropped turns a roll of 3 into a drop of 1.
     */
    private void dropHurtDice() {
        if (this.pocketDice <= 0) return;
        double roll = this.m_9236_().m_213780_().m_188500_();
        int drop = 0;
        if (roll < 0.01) drop = 3;
        else if (roll < 0.025) drop = 2;
        else if (roll < 0.05) drop = 1;
        if (drop <= 0) return;

        long now = this.m_9236_().m_46467_();
        openHurtDropWindow(now);
        int room = ModConstants.DEALER_HURT_DROP_WINDOW_MAX - this.hurtDropWindowCount;
        drop = Math.min(drop, Math.min(room, this.pocketDice));
        if (drop <= 0) return;

        this.pocketDice -= drop;
        this.hurtDropWindowCount += drop;
        this.m_19983_(new ItemStack(
                ModItems.GAMBLERS_DICE.get(), drop));
    }

    /**
     * A window lasts DEALER_HURT_DROP_WINDOW_TICKS of game time, counted from the first successful
     * roll after the previous window expired.
     */
    private void openHurtDropWindow(long now) {
        if (this.hurtDropWindowStart < 0
                || now - this.hurtDropWindowStart >= ModConstants.DEALER_HURT_DROP_WINDOW_TICKS) {
            this.hurtDropWindowStart = now;
            this.hurtDropWindowCount = 0;
        }
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12503_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_12506_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12505_;
    }

    /**
     * Hosting, rival, glow position and the per-call counters are not saved; they restart from
     * their initial values after loading.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_(TAG_SATIETY, this.satiety);
        tag.m_128405_(TAG_STAY, this.stayTicks);
        tag.m_128356_(TAG_HURT_DROP_START, this.hurtDropWindowStart);
        tag.m_128405_(TAG_HURT_DROP_COUNT, this.hurtDropWindowCount);
        tag.m_128405_(TAG_POCKET, this.pocketDice);
        tag.m_128347_(TAG_EXPERIENCE, this.experience);
    }

    /**
     * Experience and the pocket are read before applyProgress, so the new max health and capacity
     * are known before clamping. The raw "Health" value is then applied again, clamped to [0, max
     * health]. A dice held in the hand at save time goes back into the pocket or is eaten, and
     * hosting and the recruit text are reset.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.satiety = tag.m_128441_(TAG_SATIETY)
                ? tag.m_128459_(TAG_SATIETY)
                : ModConstants.DEALER_MAX_SATIETY;
        this.stayTicks = tag.m_128441_(TAG_STAY)
                ? tag.m_128451_(TAG_STAY)
                : 600;
        this.hurtDropWindowStart = tag.m_128441_(TAG_HURT_DROP_START)
                ? tag.m_128454_(TAG_HURT_DROP_START)
                : -1L;
        this.hurtDropWindowCount = tag.m_128441_(TAG_HURT_DROP_COUNT)
                ? tag.m_128451_(TAG_HURT_DROP_COUNT)
                : 0;
        this.experience = tag.m_128441_(TAG_EXPERIENCE)
                ? Math.max(0.0, tag.m_128459_(TAG_EXPERIENCE)) : 0.0;
        this.pocketDice = tag.m_128441_(TAG_POCKET)
                ? Math.max(0, tag.m_128451_(TAG_POCKET))
                : ModConstants.DEALER_POCKET_INITIAL_DICE;
        float savedHealth = tag.m_128441_("Health")
                ? tag.m_128457_("Health") : this.m_21223_();
        applyProgress();
        this.m_21153_(Math.max(0.0F, Math.min(savedHealth, this.m_21233_())));
        this.pocketDice = Math.min(this.pocketDice, pocketCapacity());
        ItemStack held =
                this.m_21120_(InteractionHand.MAIN_HAND);
        if (held.m_150930_(ModItems.GAMBLERS_DICE.get())) {
            this.m_21008_(InteractionHand.MAIN_HAND,
                    ItemStack.f_41583_);
            absorbDice(held.m_41613_());
        }
        this.hosting = false;
        clearRecruitText();
        showIdleName();
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }
}
