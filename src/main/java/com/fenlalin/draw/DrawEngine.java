/*
 * Turns a validated dice request into a prize, in two phases separated by the server scheduler.
 * The request phase reads the player's inventory, health, food, luck and altar value, draws from
 * one seeded random source, and packs every result into a PendingDraw. The settlement phase looks
 * the player up again by UUID and then pays out, returns or drops items using only that snapshot.
 * The RequestGuard settlement flag spans both phases: it is begun once the dice is about to be
 * taken, and every exit of resolve ends it. Taken stacks live in the OfferingBundle and are
 * cleared once handed back, so no bundle is returned twice.
 */
package com.fenlalin.draw;

import com.fenlalin.FenlaLin;
import com.fenlalin.altar.AltarService;
import com.fenlalin.commands.CommandRunner;
import com.fenlalin.config.ItemValueConfig;
import com.fenlalin.config.PrizeEntry;
import com.fenlalin.config.PrizePoolConfig;
import com.fenlalin.config.PrizeRegion;
import com.fenlalin.config.ServerConfigManager;
import com.fenlalin.data.LuckData;
import com.fenlalin.dealer.DealerRewardService;
import com.fenlalin.item.DiceProvenance;
import com.fenlalin.luck.SubjectiveBehaviorService;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.RequestGuard;
import com.fenlalin.network.packet.DrawResultPacket;
import com.fenlalin.network.packet.PointDisplayPacket;
import com.fenlalin.registry.ModItems;
import com.fenlalin.util.InventoryHandover;
import com.fenlalin.util.ItemValuation;
import com.fenlalin.util.ModConstants;
import com.fenlalin.util.OfferEligibility;
import com.fenlalin.util.SampleContext;
import com.fenlalin.util.ServerScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Runs a draw in two steps. {@link #perform} validates the request, rolls the
 * dice, picks the prize, deducts the dice and schedules settlement 20 ticks
 * later. Settlement runs the prize command; on success it deducts the
 * offerings and credits their value to the altar, on failure it returns the
 * taken items and refunds the dice.
 */
public final class DrawEngine {

    /**
     * Chat key sent, with the component InventoryHandover returns, when a refunded dice is handed
     * over.
     */
    private static final String KEY_DICE_REFUNDED = "gui.devil_bone_gambler.draw.refunded";

    private DrawEngine() {
    }

    /**
     * Every rejection happens before beginSettlement, so a failure here takes nothing from the
     * player. The sequence number is echoed in both packets so the client can match them to this
     * request.
     */
    public static DrawResult perform(ServerPlayer player, String requestedId, OfferingBundle offerings, int sequence) {
        if (!ServerConfigManager.isReady()) {
            return DrawResult.failure("not_ready");
        }
        Item dice = resolveItem(requestedId);
        if (dice == null || countItem(player, dice) < 1) {
            return DrawResult.failure("item_mismatch");
        }
        // A null bundle is treated as an empty one, which skips the inventory check below.
        OfferingBundle bundle = offerings == null ? OfferingBundle.empty() : offerings;
        if (!bundle.isEmpty() && !hasOfferings(player, bundle)) {
            return DrawResult.failure("not_enough_items");
        }
        // Rejects a bundle whose stacks were taken by the session but which names no item, no mob
        // and no blood offering.
        if (bundle.isTaken() && bundle.items().isEmpty() && bundle.mobs().isEmpty() && !hasNumericOffering(bundle)) {
            return DrawResult.failure("not_enough_items");
        }
        if (hasExcludedOffering(player, bundle)) {
            return DrawResult.failure("offering_not_allowed");
        }
        PrizePoolConfig pool = ServerConfigManager.prizePool();
        List<PrizeRegion> regions = pool.sortedRegions();
        if (regions.isEmpty()) {
            return DrawResult.failure("empty_pool");
        }
        // The value is fixed now, before the roll, and settlement credits this number without
        // recounting.
        long totalValue = totalValue(player, bundle);

        // The seed also mixes in wall-clock time and SecureRandom output, so it can't be rebuilt
        // from the request alone; it is kept in PendingDraw for the audit line.
        long seed = DrawSeed.of(player, System.currentTimeMillis(), sequence, bundle.items());
        // One random source feeds the roll first and then the prize pick, so the order of these
        // calls changes the result for a given seed.
        RandomSource random = RandomSource.m_216335_(seed);
        int luck = currentLuck(player);
        long altar = altarValueFor(player);
        DiceRoll roll = DiceRoll.roll(random, luck, altar);
        int baseTier = RegionSelector.baseTier(regions, pool.maxTier(), roll.point());
        int targetTier = RegionSelector.clampTier(baseTier, pool.minTier(), pool.maxTier());
        // Overflow is taken from the rolled point and the clamped tier, not the base tier.
        int overflow = RegionSelector.overflow(roll.point(), targetTier);

        PrizeRegion region = RegionSelector.select(regions, targetTier);
        if (region == null) {
            return DrawResult.failure("empty_pool");
        }
        // The pick weights entries by dice color and overflow; null means nothing in the region
        // had weight.
        PrizeEntry hit = RegionSelector.pick(random, region, roll.isRed(), overflow);
        if (hit == null) {
            return DrawResult.failure("zero_weight");
        }
        double regionWeight = RegionSelector.totalWeight(region, roll.isRed(), overflow);

        // False means this player already has a draw settling. From this line on, every exit must
        // end settlement.
        if (!RequestGuard.beginSettlement(player)) {
            return DrawResult.failure("settling");
        }
        // The dice is the only item taken at request time; offerings wait for settlement.
        if (!deductItem(player, dice, 1)) {
            RequestGuard.endSettlement(player);
            return DrawResult.failure("item_mismatch");
        }
        SubjectiveBehaviorService.recordDiceUse(player);
        SubjectiveBehaviorService.recordDiceResult(player, roll.isRed(), roll.point());
        // The point is shown before the prize runs; the boolean flags whether the dice used is the
        // devil's dice.
        ModNetwork.sendToPlayer(player, new PointDisplayPacket(sequence, roll.point(), roll.isRed(), dice == ModItems.DEVILS_DICE.get(), overflow));
        // The busy window of 20 ticks matches the settlement delay below.
        RequestGuard.markBusy(player, 20);

        // Level and position are captured now so a refund for a player who has left drops where
        // the draw started.
        PendingDraw pending = new PendingDraw(player.m_20148_(), sequence, requestedId, roll, baseTier, targetTier,
                overflow, region.tierOrZero(), hit, regionWeight, totalValue, bundle, luck, seed, player.m_284548_(), player.m_20183_());
        // The caller gets accepted before any prize command runs; the outcome arrives later in a
        // DrawResultPacket.
        ServerScheduler.schedule(20, server -> resolve(server, pending));
        return DrawResult.accepted();
    }

    /**
     * Consumes one dice from the inventory. False means the dice is no longer
     * in the inventory.
     */
    public static boolean consumeDice(ServerPlayer player, String requestedId) {
        Item dice = resolveItem(requestedId);
        // deductItem checks the full count before shrinking anything, so a false result removes
        // nothing.
        return dice != null && deductItem(player, dice, 1);
    }

    public static boolean hasDice(ServerPlayer player, String requestedId) {
        Item dice = resolveItem(requestedId);
        return dice != null && countItem(player, dice) > 0;
    }

    /**
     * Gives one dice back to the player. If the inventory is full the dice
     * drops at the player.
     */
    public static void refundOneDice(ServerPlayer player, String requestedId) {
        // Unlike refundDice, this refund doesn't mark the stack with DiceProvenance.
        Item dice = resolveItem(requestedId);
        if (dice == null) {
            return;
        }
        ItemStack stack = new ItemStack(dice);
        if (!player.m_150109_().m_36054_(stack)) {
            Block.m_49840_(player.m_284548_(), player.m_20183_(), stack);
        }
    }

    private static void resolve(MinecraftServer server, PendingDraw pending) {
        // Looked up by UUID because the player may have disconnected during the 20 tick wait.
        ServerPlayer player = server.m_6846_().m_11259_(pending.playerId);
        if (player == null) {
            FenlaLin.LOGGER.info("Draw aborted, the player left before the result, player={}", pending.playerId);
            // With no player, the taken stacks and the dice land at the stored draw position, and
            // settlement is ended by UUID.
            dropTaken(pending);
            refundDice(pending, null);
            RequestGuard.endSettlement(pending.playerId);
            return;
        }
        List<String> displayNames = new ArrayList<>();
        SampleContext context = new SampleContext(pending.roll.point(), pending.overflow, pending.luck, pending.roll.isRed(), pending.seed);
        // The runner returns how many commands ran and fills displayNames for the notifications
        // below.
        int executed = CommandRunner.run(server, player, pending.hit.commandOrEmpty(), context, displayNames);
        // Zero or fewer commands ran: nothing is deducted, the taken stacks come back, the dice is
        // refunded, and settlement ends before the failure packet goes out.
        if (executed <= 0) {
            audit(player, pending, executed, false, 0L);
            NotifySender.sendFailure(player, "command_failed");
            returnTaken(player, pending.bundle);
            refundDice(pending, player);
            RequestGuard.endSettlement(player);
            ModNetwork.sendToPlayer(player, new DrawResultPacket(pending.sequence, false, "command_failed", pending.itemId, 1));
            return;
        }
        DealerRewardService.recordDiceUse(player);
        // Offerings are taken only after the prize has run.
        boolean consumed = deductOfferings(player, pending.bundle);
        // Drops are priced only after the kills; this value goes only into the audit line and
        // isn't credited to the altar.
        long dropValue = consumed ? collectDropValue(player, pending.bundle) : 0L;
        if (!consumed) {
            // The prize already ran, so keep it and log the offering loss.
            FenlaLin.LOGGER.error("Offering deduction failed after a successful draw, player={} item={} value={} entry={}",
                    player.m_36316_().getName(), pending.itemId, pending.totalValue, pending.hit.id);
        }
        if (consumed) {
            // Credits the request-time total, so a change in held items or health since then
            // doesn't alter it.
            settleOfferingValue(player, pending.totalValue);
            SubjectiveBehaviorService.recordOffering(player);
            if (pending.totalValue > 0L) {
                NotifySender.sendChat(player, "gui.devil_bone_gambler.altar.offered_total", pending.totalValue);
            }
        }
        NotifySender.sendEntryResult(player, pending.hit.notifyOrDefault(), displayNames);
        if (pending.hit.isMajorEvent()) {
            NotifySender.broadcastMajorEvent(player, pending.hit, displayNames);
        }
        audit(player, pending, executed, consumed, dropValue);
        // Settlement ends before the result packet, so the client can start another draw once
        // notified.
        RequestGuard.endSettlement(player);
        ModNetwork.sendToPlayer(player, new DrawResultPacket(pending.sequence, true, "", pending.itemId, 1));
    }

    private static int currentLuck(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            // With no server, luck falls back to the baseline constant.
            return ModConstants.BASE_LUCK;
        }
        return LuckData.get(server).luckOf(player.m_20148_());
    }

    private static long altarValueFor(ServerPlayer player) {
        return AltarService.altarValueFor(player);
    }

    /** Value of a single offered item, accounting for damage and enchantments. */
    private static int offeringValue(ItemValueConfig values, Offering offering) {
        // Value of one unit; totalValue multiplies it by the offering's count.
        return ItemValuation.value(values.itemValueOf(offering.itemId()),
                offering.damage(), maxDamageOf(offering.itemId()), offering.enchantLevels(), values.enchantValueBaseOrDefault());
    }

    /** Max durability of the item, 0 for unknown items. */
    private static int maxDamageOf(String itemId) {
        ResourceLocation key = ResourceLocation.m_135820_(itemId);
        // A malformed id gives no key, so durability counts as 0.
        if (key == null) {
            return 0;
        }
        Item item = ForgeRegistries.ITEMS.getValue(key);
        return item == null ? 0 : new ItemStack(item).m_41776_();
    }

    /**
     * Example: three items worth 10 each give 30, four health adds 8, five food adds 5, for 43
     * before experience and mobs; the sum is then capped at MAX_TOTAL_VALUE.
     */
    private static long totalValue(ServerPlayer player, OfferingBundle bundle) {
        ItemValueConfig values = ServerConfigManager.itemValues();
        long total = 0L;
        for (Offering offering : bundle.items()) {
            total += (long) offeringValue(values, offering) * offering.count();
        }
        total += bundle.health() * 2L;
        total += bundle.food();
        if (hasNumericOffering(bundle)) {
            // Experience counts only with a blood offering, matching deductOfferings, which then
            // takes all levels.
            total += experienceValue(player);
        }
        for (UUID mobId : bundle.mobs()) {
            // Mobs are looked up in the player's current level; a missing one adds nothing.
            Entity entity = player.m_284548_().m_8791_(mobId);
            if (entity != null) {
                total += values.entityValueOf(entityTypeId(entity));
            }
        }
        return Math.min(total, ModConstants.MAX_TOTAL_VALUE);
    }

    /**
     * Value of the experience levels, scaled by health and food together: full
     * health with a full food bar doubles the level count.
     */
    private static long experienceValue(ServerPlayer player) {
        double health = 0.0D;
        // A max health of zero leaves the health ratio at 0, which avoids dividing by zero.
        if (player.m_21233_() > 0.0F) {
            health = player.m_21223_() / (double) player.m_21233_();
        }
        double food = player.m_36324_().m_38702_() / (double) ModConstants.MAX_FOOD_LEVEL;
        // Example: level 10 at half health with a full food bar gives 10 × (1 + 0.5 × 1) = 15; the
        // cast truncates toward zero.
        return (long) (player.f_36078_ * (1.0D + health * food));
    }

    /** Health, food and experience are one numeric blood offering. */
    private static boolean hasNumericOffering(OfferingBundle bundle) {
        // Offering all health counts even when the health amount is 0.
        return bundle.health() > 0 || bundle.food() > 0 || bundle.allHealth();
    }

    private static String entityTypeId(Entity entity) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // An entity type with no registry key maps to an empty string id.
        return id == null ? "" : id.toString();
    }

    /** True when any offering names an item or entity the config excludes. */
    private static boolean hasExcludedOffering(ServerPlayer player, OfferingBundle bundle) {
        for (Offering offering : bundle.items()) {
            if (OfferEligibility.excludedRegistryId(offering.itemId())) {
                return true;
            }
        }
        for (UUID mobId : bundle.mobs()) {
            Entity entity = player.m_284548_().m_8791_(mobId);
            // A missing mob is skipped here; hasOfferings has already rejected missing mobs.
            if (entity != null && OfferEligibility.excluded(entity)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasOfferings(ServerPlayer player, OfferingBundle bundle) {
        // A taken bundle's stacks are already out of the inventory, so their counts aren't
        // checked.
        if (!bundle.isTaken()) {
            for (Offering offering : bundle.items()) {
                Item item = resolveItem(offering.itemId());
                if (item == null || countItem(player, item) < offering.count()) {
                    return false;
                }
            }
        }
        for (UUID mobId : bundle.mobs()) {
            Entity entity = player.m_284548_().m_8791_(mobId);
            // Players can't be offered as mobs.
            if (entity == null || entity instanceof Player) {
                return false;
            }
        }
        if (bundle.health() > availableHealth(player, bundle)) {
            return false;
        }
        return bundle.food() <= player.m_36324_().m_38702_();
    }

    /**
     * Mirrors deductOfferings: unless all health is offered, the player must
     * keep at least one health point.
     */
    private static int availableHealth(ServerPlayer player, OfferingBundle bundle) {
        // Example: 7.5 health rounds up to 8, so 7 is available; deducting 7 would leave 0.5,
        // which the setter in deductOfferings raises to 1.
        int current = (int) Math.ceil(player.m_21223_());
        return bundle.allHealth() ? current : Math.max(0, current - 1);
    }

    /**
     * Returns false when an item or mob offering could not be fully settled.
     * Health, food and experience are taken regardless. A partial health
     * offering leaves at least one health point and food stops at an empty bar.
     */
    private static boolean deductOfferings(ServerPlayer player, OfferingBundle bundle) {
        // A failed offering doesn't stop the loop, so the remaining offerings are still taken.
        boolean allSettled = true;
        // Taken stacks already left the inventory and are not deducted a second time.
        if (!bundle.isTaken()) {
            for (Offering offering : bundle.items()) {
                Item item = resolveItem(offering.itemId());
                if (item == null || !deductItem(player, item, offering.count())) {
                    allSettled = false;
                }
            }
        }
        for (UUID mobId : bundle.mobs()) {
            if (!killMob(player, mobId)) {
                allSettled = false;
            }
        }
        // Offering all health is lethal; a partial offering keeps one point.
        if (bundle.allHealth()) {
            // Maximum damage, so the player dies whatever the armor.
            player.m_6469_(player.m_269291_().m_287172_(), Float.MAX_VALUE);
        } else if (bundle.health() > 0) {
            // Example: 10 health minus 4 leaves 6; 3 health minus 4 would leave 1.
            player.m_21153_(Math.max(1.0F, player.m_21223_() - bundle.health()));
        }
        if (bundle.food() > 0) {
            // Food is floored at 0.
            player.m_36324_().m_38705_(Math.max(0, player.m_36324_().m_38702_() - bundle.food()));
        }
        // Any numeric offering also takes all experience levels.
        if (hasNumericOffering(bundle) && player.f_36078_ > 0) {
            // Removes levels by giving the negative of the current level.
            player.m_6749_(-player.f_36078_);
        }
        return allSettled;
    }

    /**
     * Kills a non player target and tags it so its drops count toward the
     * altar. False means the mob was gone or is a player.
     */
    private static boolean killMob(ServerPlayer player, UUID mobId) {
        Entity entity = player.m_284548_().m_8791_(mobId);
        if (entity == null || entity instanceof Player) {
            return false;
        }
        // Tagging precedes the kill so the drops made by the kill are recorded under this UUID.
        DropCollector.begin(mobId);
        if (entity instanceof LivingEntity living) {
            living.m_6074_();
        } else {
            entity.m_6074_();
        }
        return true;
    }

    /** Prices the tagged mobs' drops, called after the kills. */
    private static long collectDropValue(ServerPlayer player, OfferingBundle bundle) {
        ItemValueConfig values = ServerConfigManager.itemValues();
        long total = 0L;
        for (UUID mobId : bundle.mobs()) {
            // DropCollector.end hands back the drops tagged for that mob; each stack is valued
            // with its enchantments and multiplied by its count.
            for (ItemStack drop : DropCollector.end(mobId)) {
                ResourceLocation id = ForgeRegistries.ITEMS.getKey(drop.m_41720_());
                // Items with no registry key add nothing.
                if (id != null) {
                    total += (long) ItemValuation.stackValue(drop, values.itemValueOf(id.toString()),
                            values.enchantValueBaseOrDefault()) * drop.m_41613_();
                }
            }
        }
        return total;
    }

    /** Credits the offering value to the player's altar when positive. */
    public static void settleOfferingValue(ServerPlayer player, long totalValue) {
        // Zero or negative totals leave the altar untouched.
        if (totalValue > 0L) {
            AltarService.accumulateOfferingValue(player, totalValue);
        }
    }

    /**
     * Returns the stacks the session took to the player. Stacks that do not fit
     * in the inventory are dropped by the player.
     */
    public static void returnTaken(ServerPlayer player, OfferingBundle bundle) {
        // Only a bundle whose stacks were taken has anything to return.
        if (player == null || bundle == null || !bundle.isTaken()) {
            return;
        }
        for (ItemStack stack : bundle.takenStacks()) {
            if (stack.m_41619_()) {
                continue;
            }
            if (!player.m_150109_().m_36054_(stack)) {
                // A stack that didn't fit is dropped by the player rather than lost.
                player.m_36176_(stack, false);
            }
        }
        // Clearing the list means a second return or drop of this bundle hands out nothing.
        bundle.takenStacks().clear();
    }

    private static void refundDice(PendingDraw pending, ServerPlayer player) {
        Item dice = resolveItem(pending.itemId);
        if (dice == null) {
            return;
        }
        ItemStack stack = new ItemStack(dice);
        // The refunded dice is marked with the drawing player's UUID.
        DiceProvenance.mark(stack, pending.playerId);
        // A non-null component ends the refund after a chat notice; otherwise the stack is popped
        // at the stored draw position.
        Component dropped = player == null ? null : InventoryHandover.handOver(player, stack);
        if (dropped != null) {
            NotifySender.sendChat(player, KEY_DICE_REFUNDED, dropped);
            return;
        }
        // No player to hand it to: drop it where the draw started.
        if (pending.level != null) {
            Block.m_49840_(pending.level, pending.position, stack);
        }
    }

    private static void dropTaken(PendingDraw pending) {
        // Without a captured level there is nowhere to drop the stacks, so they stay in the
        // bundle.
        if (pending.bundle == null || !pending.bundle.isTaken() || pending.level == null) {
            return;
        }
        for (ItemStack stack : pending.bundle.takenStacks()) {
            if (!stack.m_41619_()) {
                Block.m_49840_(pending.level, pending.position, stack);
            }
        }
        pending.bundle.takenStacks().clear();
    }

    private static int countItem(ServerPlayer player, Item item) {
        Inventory inventory = player.m_150109_();
        int total = 0;
        // Sums counts of matching stacks over every slot of the inventory.
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (!stack.m_41619_() && stack.m_41720_() == item) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    private static boolean deductItem(ServerPlayer player, Item item, int amount) {
        // A zero or negative amount succeeds without touching the inventory.
        if (amount <= 0) {
            return true;
        }
        // Counting first means a shortfall never leaves a partial deduction.
        if (countItem(player, item) < amount) {
            return false;
        }
        Inventory inventory = player.m_150109_();
        int remaining = amount;
        // Shrinks from the lowest slot upward; example: 5 needed from slots holding 3 and 4 takes
        // 3, then 2, leaving 2.
        for (int slot = 0; slot < inventory.m_6643_() && remaining > 0; slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (stack.m_41619_() || stack.m_41720_() != item) {
                continue;
            }
            int taken = Math.min(remaining, stack.m_41613_());
            stack.m_41774_(taken);
            remaining -= taken;
        }
        return remaining == 0;
    }

    private static Item resolveItem(String itemId) {
        // A malformed id parses to null and resolves to no item.
        ResourceLocation key = ResourceLocation.m_135820_(itemId);
        return key == null ? null : ForgeRegistries.ITEMS.getValue(key);
    }

    private static void audit(ServerPlayer player, PendingDraw pending, int commandResult, boolean consumed, long dropValue) {
        // One line per settled draw, with the request-time value, the drop value, the seed and the
        // tier path from base to hit.
        FenlaLin.LOGGER.info("Draw player={} item={} value={} extraValue={} luck={} seed={} point={} color={} overflow={} baseTier={} targetTier={} hitTier={} entry={} entryColor={} weight={} regionWeight={} majorEvent={} commandResult={} consumed={}",
                player.m_36316_().getName(), pending.itemId, pending.totalValue, dropValue, pending.luck, pending.seed,
                pending.roll.point(), pending.roll.colorId(), pending.overflow, pending.baseTier, pending.targetTier,
                pending.hitTier, pending.hit.id, pending.hit.colorOrDefault(), pending.hit.weightOrZero(),
                pending.weightSum, pending.hit.isMajorEvent(), commandResult, consumed);
    }

    /**
     * Snapshot carried from perform to resolve; its fields are final, but the bundle's taken stack
     * list is still cleared during settlement.
     */
    private static final class PendingDraw {
        private final UUID playerId;
        private final int sequence;
        private final String itemId;
        private final DiceRoll roll;
        private final int baseTier;
        private final int targetTier;
        private final int overflow;
        private final int hitTier;
        private final PrizeEntry hit;
        /**
         * Total weight of the picked region for the roll's color and overflow, kept only for the
         * audit line.
         */
        private final double weightSum;
        private final long totalValue;
        private final OfferingBundle bundle;
        private final int luck;
        private final long seed;
        /**
         * Level and block position at request time, where stacks drop when no player is there to
         * receive them.
         */
        private final ServerLevel level;
        private final BlockPos position;

        private PendingDraw(UUID playerId, int sequence, String itemId, DiceRoll roll, int baseTier, int targetTier,
                            int overflow, int hitTier, PrizeEntry hit, double weightSum, long totalValue,
                            OfferingBundle bundle, int luck, long seed, ServerLevel level, BlockPos position) {
            this.playerId = playerId;
            this.sequence = sequence;
            this.itemId = itemId;
            this.roll = roll;
            this.baseTier = baseTier;
            this.targetTier = targetTier;
            this.overflow = overflow;
            this.hitTier = hitTier;
            this.hit = hit;
            this.weightSum = weightSum;
            this.totalValue = totalValue;
            this.bundle = bundle;
            this.luck = luck;
            this.seed = seed;
            this.level = level;
            this.position = position;
        }
    }
}
