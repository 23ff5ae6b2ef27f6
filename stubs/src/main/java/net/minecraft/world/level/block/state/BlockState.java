// Stand-in for the host's BlockState (Minecraft/Forge are not served here): the state of a placed block (the stand-in's blocks have one state each).
package net.minecraft.world.level.block.state;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockState {
    private final Block owner;

    public BlockState(Block owner) {
        this.owner = owner;
    }

    private BlockBehaviour.Properties properties() {
        return this.owner.f_60439_;
    }

    /** getBlock. */
    public Block m_60734_() {
        return this.owner;
    }

    /** is(Block). */
    public boolean m_60713_(Block block) {
        return this.owner == block;
    }

    /** isAir. */
    public boolean m_60795_() {
        return this.properties().isAir;
    }

    /** canBeReplaced. */
    public boolean m_247087_() {
        return this.properties().replaceable;
    }

    /** requiresCorrectToolForDrops. */
    public boolean m_60834_() {
        return this.properties().requiresCorrectToolForDrops;
    }

    /** getDestroySpeed: the hardness (-1 for unbreakable). */
    public float m_60800_(BlockGetter level, BlockPos pos) {
        return this.properties().destroyTime;
    }

    /** getDestroyProgress. */
    public float m_60625_(Player player, BlockGetter level, BlockPos pos) {
        return this.owner.m_5880_(this, player, level, pos);
    }

    /** getLightEmission. */
    public int m_60791_() {
        return this.properties().lightEmission.applyAsInt(this);
    }

    /** isRandomlyTicking. */
    public boolean m_60823_() {
        return this.owner.m_6724_(this);
    }

    /** canOcclude. */
    public boolean m_60815_() {
        return this.properties().canOcclude;
    }

    /** hasBlockEntity. */
    public boolean m_155947_() {
        return this.owner instanceof EntityBlock;
    }

    /** getFluidState. */
    public FluidState m_60819_() {
        return this.owner.m_5888_(this);
    }

    public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) {
        return this.owner.m_5940_(this, level, pos, context);
    }

    /** getCollisionShape. */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return this.m_60742_(level, pos, CollisionContext.m_82749_());
    }

    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) {
        return this.owner.m_5939_(this, level, pos, context);
    }

    /** isFaceSturdy: the collision shape covers the whole face. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Tests the collision shape directly, while Minecraft tests the block's support shape,
        // which a block may override and which otherwise is that collision shape.
        return this.m_60812_(level, pos).coversFace(face);
    }

    /** use. */
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return this.owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    /** randomTick. */
    public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) {
        this.owner.m_213898_(this, level, pos, random);
    }

    /** canSurvive. */
    public boolean m_60710_(Level level, BlockPos pos) {
        return this.owner.m_7898_(this, level, pos);
    }

    /** onRemove. */
    public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        this.owner.m_6810_(this, level, pos, newState, movedByPiston);
    }

    /** getDrops. */
    public List<ItemStack> m_287290_(LootParams.Builder params) {
        return this.owner.m_49635_(this, params);
    }

    /** Forge: removal by a player. */
    public boolean onDestroyedByPlayer(Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        return this.owner.onDestroyedByPlayer(this, level, pos, player, willHarvest, fluid);
    }

    /** Forge: whether the player gets the drops. */
    public boolean canHarvestBlock(BlockGetter level, BlockPos pos, Player player) {
        return this.owner.canHarvestBlock(this, level, pos, player);
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this.owner);
        return "Block{" + id + "}";
    }
}
