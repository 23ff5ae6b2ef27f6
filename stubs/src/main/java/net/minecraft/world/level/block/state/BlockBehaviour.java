// Stand-in for the host's BlockBehaviour (Minecraft/Forge are not served here): the properties and overridable behaviour of a block.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockBehaviour {
    /** The id of "no loot table" (BuiltInLootTables.EMPTY). */
    protected static final ResourceLocation EMPTY_LOOT_TABLE = new ResourceLocation("minecraft", "empty");

    protected final boolean f_60443_;
    protected final float f_60444_;
    protected final boolean f_60445_;
    protected final BlockBehaviour.Properties f_60439_;
    private ResourceLocation drops;

    public BlockBehaviour(BlockBehaviour.Properties properties) {
        this.f_60443_ = properties.hasCollision;
        this.f_60444_ = properties.explosionResistance;
        this.f_60445_ = properties.isRandomlyTicking;
        this.f_60439_ = properties;
        this.drops = properties.noLootTable ? EMPTY_LOOT_TABLE : null;
    }

    /** getShape. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return VoxelShape.block();
    }

    /** getCollisionShape. */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return this.f_60443_ ? state.m_60651_(level, pos, context) : VoxelShape.empty();
    }

    /** use: the right-click on the placed block. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** getDestroyProgress: the share of the block broken per tick. */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float hardness = state.m_60800_(level, pos);
        if (hardness == -1.0F) {
            return 0.0F;
        }
        int divisor = ForgeHooks.isCorrectToolForDrops(state, player) ? 30 : 100;
        // Only the held item's speed counts here; Minecraft uses the player's dig speed, which
        // adds efficiency and haste and slows mining underwater or off the ground.
        float speed = player.m_21205_().m_41691_(state);
        // A hardness of 0 gives 1.0 here, where Minecraft divides by it and gets infinity.
        return hardness == 0.0F ? 1.0F : speed / hardness / (float) divisor;
    }

    /** randomTick. */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** isRandomlyTicking. */
    public boolean m_6724_(BlockState state) {
        return this.f_60445_;
    }

    /** onRemove: drops the block entity when the block is replaced by another block. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) {
            level.m_46747_(pos);
        }
    }

    /** canSurvive. */
    public boolean m_7898_(BlockState state, Level level, BlockPos pos) {
        return true;
    }

    /** getFluidState. */
    public FluidState m_5888_(BlockState state) {
        return FluidState.empty();
    }

    /** getLootTable: "namespace:blocks/path", or the empty table for blocks without drops. */
    public final ResourceLocation m_60589_() {
        if (this.drops != null) {
            return this.drops;
        }
        net.minecraft.world.level.block.Block self = (net.minecraft.world.level.block.Block) this;
        if (!ForgeRegistries.BLOCKS.containsValue(self)) {
            return EMPTY_LOOT_TABLE;
        }
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(self);
        this.drops = new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
        return this.drops;
    }

    /** getDrops: what the block's loot table gives for this break. */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        ResourceLocation table = this.m_60589_();
        if (table.equals(EMPTY_LOOT_TABLE)) {
            return List.of();
        }
        // The block-state parameter is not added and the table comes from LootTable.byId;
        // Minecraft adds that parameter and takes the table from the server's loaded loot data.
        return LootTable.byId(table).getRandomItems(params);
    }

    public static class Properties {
        boolean hasCollision = true;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        float explosionResistance;
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        boolean noLootTable;

        private Properties() {
        }

        /** of. */
        public static BlockBehaviour.Properties m_284310_() {
            return new Properties();
        }

        /** noCollission: entities pass through; the block does not occlude. */
        public BlockBehaviour.Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        /** noOcclusion. */
        public BlockBehaviour.Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        /** sound. */
        public BlockBehaviour.Properties m_60918_(SoundType sound) {
            // The sound is dropped in this stub; Minecraft stores it for the block's step, break
            // and place sounds.
            return this;
        }

        /** lightLevel. */
        public BlockBehaviour.Properties m_60953_(ToIntFunction<BlockState> emission) {
            this.lightEmission = emission;
            return this;
        }

        /** strength: hardness and explosion resistance. */
        public BlockBehaviour.Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        /** strength: one value for both. */
        public BlockBehaviour.Properties m_60978_(float strength) {
            return this.m_60913_(strength, strength);
        }

        /** instabreak. */
        public BlockBehaviour.Properties m_60966_() {
            return this.m_60978_(0.0F);
        }

        /** randomTicks. */
        public BlockBehaviour.Properties m_60977_() {
            this.isRandomlyTicking = true;
            return this;
        }

        /** requiresCorrectToolForDrops. */
        public BlockBehaviour.Properties m_60999_() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        /** replaceable. */
        public BlockBehaviour.Properties m_280170_() {
            this.replaceable = true;
            return this;
        }

        /** noLootTable. */
        public BlockBehaviour.Properties m_222994_() {
            this.noLootTable = true;
            return this;
        }

        /** pushReaction. */
        public BlockBehaviour.Properties m_278166_(PushReaction reaction) {
            // The push reaction is dropped in this stub; Minecraft stores it for pistons to read.
            return this;
        }

        /** air: the state counts as air. */
        public BlockBehaviour.Properties air() {
            this.isAir = true;
            return this;
        }
    }
}
