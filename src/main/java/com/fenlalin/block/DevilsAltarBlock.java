/*
 * Provides the altar block: a full-width block whose height comes from ModConstants, backed by a
 * DevilsAltarBlockEntity that holds an offering value. Mining speed, player destruction and drops
 * all require a correct tool of iron tier or higher, checked by canMine for the held item and by
 * isIronTier for the loot-context tool. When an altar holding a positive value is broken, it drops
 * as a single item carrying that value in its tag, and m_6402_ copies the value back into the new
 * block entity on placement. After that, placement is undone on the server if AltarService reports
 * that the new altar's range overlaps an existing one.
 */
package com.fenlalin.block;

import com.fenlalin.altar.AltarService;
import com.fenlalin.draw.NotifySender;
import com.fenlalin.util.ModConstants;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.TierSortingRegistry;

public class DevilsAltarBlock extends Block implements EntityBlock {
    /**
     * One shared shape spans the whole block horizontally and reaches ALTAR_MODEL_HEIGHT; m_5940_
     * returns it for every state and context.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0.0, 0.0, 0.0, 16.0, ModConstants.ALTAR_MODEL_HEIGHT, 16.0);

    public DevilsAltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * Each placed altar gets its own block entity, which is where the drops and placement code
     * below read and write the offering value.
     */
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new DevilsAltarBlockEntity(pos, state);
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Returning zero instead of the inherited value is how canMine gates break speed for
        // players without an iron-tier tool.
        if (!canMine(state, player)) return 0f;
        return super.m_5880_(state, player, level, pos);
    }

    /**
     * True only when the held tool is correct for the block AND at least
     * iron tier. Gates both the break speed ({@link #m_5880_}) and whether a
     * player may destroy the block at all ({@link #onDestroyedByPlayer}).
     */
    public static boolean canMine(BlockState state, Player player) {
        // The Forge correct-tool test runs first, so an empty hand or the wrong tool type fails
        // before any tier is looked at.
        if (!ForgeHooks.isCorrectToolForDrops(state, player)) return false;

        ItemStack tool = player.m_21205_();
        // A tool that passes the correct-tool test but is not a TieredItem is still refused.
        if (!(tool.m_41720_() instanceof TieredItem tieredItem)) return false;
        Tier tier = tieredItem.m_43314_();

        // Sorted tiers pass unless Forge lists them below iron, so iron and any tier ordered at or
        // above it pass; unsorted tiers fall back to comparing m_6604_ with iron's, where equal
        // counts as enough.
        if (TierSortingRegistry.isTierSorted(tier)) {
            List<Tier> weaker = TierSortingRegistry.getTiersLowerThan(Tiers.IRON);
            return !weaker.contains(tier);
        }
        return tier.m_6604_() >= Tiers.IRON.m_6604_();
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        // A null player is refused as well, and returning false leaves the block in place.
        boolean allowed = player != null && canMine(state, player);
        if (!allowed) return false;
        return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
    }

    /**
     * A fixed constant is returned whatever the explosion source.
     */
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        return ModConstants.ALTAR_EXPLOSION_RESISTANCE;
    }

    public PushReaction getPistonPushReaction(BlockState state) {
        return PushReaction.BLOCK;
    }

    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        return false;
    }

    /**
     * Always PASS, so the block itself handles no interaction.
     */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        // With no tool in the loot context, nothing drops at all.
        ItemStack tool = params.m_287159_(LootContextParams.f_81463_);
        if (tool == null) return Collections.emptyList();
        if (!tool.m_41735_(state)) return Collections.emptyList();
        // Same iron-tier requirement as canMine.
        if (!isIronTier(tool)) return Collections.emptyList();

        BlockEntity be = params.m_287159_(LootContextParams.f_81462_);
        // A positive value replaces the loot table with one altar item tagged with that value; for
        // example, an altar holding 500 drops one item tagged 500. With a value of zero, the
        // inherited loot applies.
        if (be instanceof DevilsAltarBlockEntity altar && altar.offeringValue() > 0) {
            ItemStack drop = new ItemStack(this);
            drop.m_41784_().m_128356_(ModConstants.ALTAR_VALUE_TAG, altar.offeringValue());
            return Collections.singletonList(drop);
        }
        return super.m_49635_(state, params);
    }

    /**
     * Applies the same tier rule as canMine, but to the stack from the loot context rather than
     * the player's hand, so the two checks must be kept in step.
     */
    private static boolean isIronTier(ItemStack tool) {
        if (!(tool.m_41720_() instanceof TieredItem tieredItem)) return false;
        Tier tier = tieredItem.m_43314_();
        if (TierSortingRegistry.isTierSorted(tier)) {
            List<Tier> weaker = TierSortingRegistry.getTiersLowerThan(Tiers.IRON);
            return !weaker.contains(tier);
        }
        return tier.m_6604_() >= Tiers.IRON.m_6604_();
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        CompoundTag tag = stack.m_41783_();
        // The value is restored only when the tag has the key, and setOfferingValue clamps it to
        // the range zero to ALTAR_MAX_VALUE.
        if (tag != null && tag.m_128441_(ModConstants.ALTAR_VALUE_TAG)) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof DevilsAltarBlockEntity altar) {
                altar.setOfferingValue(tag.m_128454_(ModConstants.ALTAR_VALUE_TAG));
            }
        }

        // If this altar's range overlaps an existing placed or worn altar
        // range, undo the placement, give the item back outside creative
        // mode and tell the placer why.
        if (!(level instanceof ServerLevel serverLevel)) return;
        // The new position is passed as both arguments; when covers() is false there is no overlap
        // and the placement stands. When it is refused, the value restored above is lost along
        // with the removed block.
        AltarService.RangeSource overlap = AltarService.rangeSource(serverLevel, pos, pos);
        if (!overlap.covers()) return;
        // On refusal the block is removed. Only a ServerPlayer gets the placed item back, as a
        // dropped copy of one from the stack, and only when f_35937_ is not set.
        level.m_7471_(pos, false);
        // A placer that is not a ServerPlayer gets neither the item nor a message.
        if (placer instanceof ServerPlayer serverPlayer) {
            if (!serverPlayer.m_150110_().f_35937_) {
                Block.m_49840_(level, pos, stack.m_255036_(1));
            }
            NotifySender.sendFailure(serverPlayer, reasonKeyFor(overlap));
        }
    }

    /** Translation key for the range-overlap refusal reason. */
    private static String reasonKeyFor(AltarService.RangeSource overlap) {
        // Any value other than PLACED or WORN falls through to the combined key.
        if (overlap == AltarService.RangeSource.PLACED) return "altar_range_overlap_placed";
        if (overlap == AltarService.RangeSource.WORN) return "altar_range_overlap_worn";
        return "altar_range_overlap_both";
    }
}
