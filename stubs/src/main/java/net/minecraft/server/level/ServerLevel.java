// Stand-in for the host's ServerLevel (Minecraft/Forge are not served here): ticking, players, saved data and player actions.
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerLevel extends Level {
    private static final int TAG_COMPOUND = 10;

    private final MinecraftServer server;
    private final Path worldFolder;
    private final DimensionDataStorage dataStorage;

    /** A level of the server whose files (data/, level.dat, blocks.dat) live in the world folder. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path worldFolder) {
        super(new Level.WorldState(), dimension, false);
        this.server = server;
        this.worldFolder = worldFolder;
        this.dataStorage = new DimensionDataStorage(worldFolder.resolve("data").toFile());
    }

    /** The shared contents, for the client view (ClientLevel). */
    public Level.WorldState worldState() {
        return this.world;
    }

    @Override
    public MinecraftServer m_7654_() {
        return this.server;
    }

    /** getDataStorage. */
    public DimensionDataStorage m_8895_() {
        return this.dataStorage;
    }

    /** players: the server players in this level. */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : this.liveEntities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /** getAllEntities. */
    public Iterable<Entity> m_8583_() {
        return this.liveEntities();
    }

    /** getEntity by UUID. */
    public Entity m_8791_(UUID uuid) {
        return this.m_142646_().m_142694_(uuid);
    }

    /** addNewPlayer. */
    public void m_8834_(ServerPlayer player) {
        this.m_7967_(player);
    }

    /** getSharedSpawnPos. */
    public BlockPos m_220360_() {
        return this.world.spawnPos;
    }

    /** setDayTime. */
    public void m_8615_(long time) {
        this.world.dayTime = time;
    }

    /** sendParticles: nothing is shown; returns how many players are within 32 blocks. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double xDist, double yDist, double zDist, double speed) {
        int players = 0;
        for (ServerPlayer player : this.m_6907_()) {
            if (player.m_20275_(x, y, z) <= 32.0 * 32.0) {
                players++;
            }
        }
        return players;
    }

    // ---- tick

    /** tick: time, random ticks, block entity tickers, entities, removals, menu sync. */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        this.world.gameTime++;
        if (this.m_46469_().m_46207_(GameRules.f_46140_)) {
            this.world.dayTime++;
        }
        int randomTickSpeed = this.m_46469_().m_46215_(GameRules.f_46143_);
        if (randomTickSpeed > 0) {
            for (Map.Entry<BlockPos, BlockState> entry : new ArrayList<>(Map.copyOf(this.world.blocks).entrySet())) {
                BlockState state = entry.getValue();
                // Each stored block that ticks randomly rolls its own chance of randomTickSpeed in
                // 4096; a speed of 3, for example, gives 3 in 4096 each tick. The game instead
                // picks that many random positions in each 16-block section. Blocks are read from
                // a copy, and the state is compared again before the tick, so a block that an
                // earlier random tick in this loop replaced is skipped.
                if (state.m_60823_() && this.f_46441_.m_188503_(4096) < randomTickSpeed
                        && this.m_8055_(entry.getKey()) == state) {
                    state.m_222972_(this, entry.getKey(), this.f_46441_);
                }
            }
        }
        this.tickBlockEntities();
        for (Entity entity : this.liveEntities()) {
            if (!entity.m_213877_() && entity.m_9236_() == this) {
                entity.m_8119_();
            }
        }
        this.purgeRemovedEntities();
        for (ServerPlayer player : this.m_6907_()) {
            player.f_36096_.m_38946_();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntities() {
        for (BlockEntity blockEntity : this.blockEntities()) {
            if (blockEntity.m_58901_() || blockEntity.m_58904_() != this) {
                continue;
            }
            BlockPos pos = blockEntity.m_58899_();
            BlockState state = this.m_8055_(pos);
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.m_142354_(this, state, (BlockEntityType) blockEntity.m_58903_());
                if (ticker != null) {
                    ticker.m_155252_(this, pos, state, blockEntity);
                }
            }
        }
    }

    // ---- player actions (ServerPlayerGameMode)

    /** A player breaks the block, as ServerPlayerGameMode does; returns whether it was removed. */
    public boolean playerDestroyBlock(ServerPlayer player, BlockPos pos) {
        BlockState state = this.m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        boolean creative = player.m_150110_().f_35937_;
        // The game's destroy step does not check destroy progress, so only this stub refuses a
        // survival break when the progress is zero or less.
        if (!creative && state.m_60625_(player, this, pos) <= 0.0F) {
            return false;
        }
        int exp = ForgeHooks.onBlockBreakEvent(this, player, pos);
        // A positive experience value from the break event is not dropped here. The game drops
        // that experience after the block is removed.
        if (exp == -1) {
            return false;
        }
        BlockEntity blockEntity = this.m_7702_(pos);
        Block block = state.m_60734_();
        if (creative) {
            return this.removeByPlayer(state, pos, player, false);
        }
        ItemStack tool = player.m_21205_();
        ItemStack toolBefore = tool.m_41777_();
        boolean canHarvest = state.canHarvestBlock(this, pos, player);
        tool.m_41686_(this, state, pos, player);
        boolean removed = this.removeByPlayer(state, pos, player, canHarvest);
        if (removed && canHarvest) {
            block.m_6240_(this, player, pos, state, blockEntity, toolBefore);
        }
        return removed;
    }

    private boolean removeByPlayer(BlockState state, BlockPos pos, ServerPlayer player, boolean canHarvest) {
        return state.onDestroyedByPlayer(this, pos, player, canHarvest, this.m_6425_(pos));
    }

    /** A player uses the item in the hand (ServerPlayerGameMode.useItem). */
    public InteractionResult playerUseItem(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Unlike the game's useItem, this method checks no spectator mode or item cooldown and
        // posts no Forge right-click event before the item is used.
        if (stack.m_41619_()) {
            return InteractionResult.PASS;
        }
        int count = stack.m_41613_();
        int damage = stack.m_41773_();
        InteractionResultHolder<ItemStack> holder = stack.m_41682_(this, player, hand);
        ItemStack result = holder.m_19095_();
        if (result == stack && result.m_41613_() == count && result.m_41779_() <= 0 && result.m_41773_() == damage) {
            return holder.m_19089_();
        }
        if (holder.m_19089_() == InteractionResult.FAIL && result.m_41779_() > 0 && !player.m_6117_()) {
            return holder.m_19089_();
        }
        if (stack != result) {
            player.m_21008_(hand, result);
        }
        if (player.m_150110_().f_35937_ && result != ItemStack.f_41583_) {
            result.m_41764_(count);
            if (result.m_41763_() && result.m_41773_() != damage) {
                result.m_41721_(damage);
            }
        }
        if (result.m_41619_()) {
            player.m_21008_(hand, ItemStack.f_41583_);
        }
        return holder.m_19089_();
    }

    /** A player uses the item on a block face (ServerPlayerGameMode.useItemOn). */
    public InteractionResult playerUseItemOn(ServerPlayer player, InteractionHand hand, BlockHitResult hit) {
        BlockState state = this.m_8055_(hit.m_82425_());
        ItemStack stack = player.m_21120_(hand);
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        // Unlike the game's useItemOn, this method runs no Forge right-click-block event, no
        // onItemUseFirst hook and no cooldown check.
        if (!(player.m_6144_() && holding)) {
            InteractionResult result = state.m_60664_(this, player, hand, hit);
            if (result.m_19077_()) {
                return result;
            }
        }
        if (stack.m_41619_()) {
            return InteractionResult.PASS;
        }
        int count = stack.m_41613_();
        InteractionResult result = stack.m_41720_().useOnBlock(this, player, hand, hit);
        if (player.m_150110_().f_35937_) {
            stack.m_41764_(count);
        }
        return result;
    }

    // ---- saving

    /** Loads level.dat and blocks.dat as saveLevel wrote them; missing files leave a fresh level. */
    public void loadLevel() {
        File levelDat = this.worldFolder.resolve("level.dat").toFile();
        File blocksDat = this.worldFolder.resolve("blocks.dat").toFile();
        try {
            if (levelDat.exists()) {
                CompoundTag data = NbtIo.m_128937_(levelDat).m_128469_("Data");
                this.world.gameTime = data.m_128454_("Time");
                this.world.dayTime = data.m_128454_("DayTime");
                this.world.spawnPos = new BlockPos(data.m_128451_("SpawnX"), data.m_128451_("SpawnY"), data.m_128451_("SpawnZ"));
                this.world.spawnAngle = data.m_128457_("SpawnAngle");
                this.m_46469_().m_46183_(data.m_128469_("GameRules"));
            }
            if (blocksDat.exists()) {
                CompoundTag root = NbtIo.m_128937_(blocksDat);
                ListTag blocks = root.m_128437_("Blocks", TAG_COMPOUND);
                for (int i = 0; i < blocks.size(); i++) {
                    CompoundTag entry = blocks.m_128728_(i);
                    Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(entry.m_128461_("Name")));
                    if (block != null) {
                        BlockPos pos = new BlockPos(entry.m_128451_("x"), entry.m_128451_("y"), entry.m_128451_("z"));
                        // saveLevel writes only the block's name, so each block comes back in its
                        // default state and any properties it had before saving are lost.
                        this.world.blocks.put(pos, block.m_49966_());
                    }
                }
                ListTag blockEntities = root.m_128437_("BlockEntities", TAG_COMPOUND);
                for (int i = 0; i < blockEntities.size(); i++) {
                    CompoundTag entry = blockEntities.m_128728_(i);
                    BlockPos pos = new BlockPos(entry.m_128451_("x"), entry.m_128451_("y"), entry.m_128451_("z"));
                    BlockEntity blockEntity = BlockEntity.m_155241_(pos, this.m_8055_(pos), entry);
                    if (blockEntity != null) {
                        this.m_151523_(blockEntity);
                    }
                }
                ListTag entities = root.m_128437_("Entities", TAG_COMPOUND);
                for (int i = 0; i < entities.size(); i++) {
                    net.minecraft.world.entity.EntityType.m_20642_(entities.m_128728_(i), this).ifPresent(this::m_7967_);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load the level from " + this.worldFolder, e);
        }
        this.world.unsaved = false;
    }

    /** Saves the dirty SavedData (data/<name>.dat), level.dat and blocks.dat (blocks, block entities, entities). */
    public void saveLevel() {
        this.dataStorage.m_78151_();
        CompoundTag data = new CompoundTag();
        data.m_128356_("Time", this.world.gameTime);
        data.m_128356_("DayTime", this.world.dayTime);
        data.m_128405_("SpawnX", this.world.spawnPos.m_123341_());
        data.m_128405_("SpawnY", this.world.spawnPos.m_123342_());
        data.m_128405_("SpawnZ", this.world.spawnPos.m_123343_());
        data.m_128350_("SpawnAngle", this.world.spawnAngle);
        data.m_128365_("GameRules", this.m_46469_().m_46163_());
        CompoundTag levelRoot = new CompoundTag();
        levelRoot.m_128365_("Data", data);
        ListTag blocks = new ListTag();
        for (Map.Entry<BlockPos, BlockState> entry : this.storedBlocks().entrySet()) {
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(entry.getValue().m_60734_());
            if (id == null) {
                continue;
            }
            CompoundTag block = new CompoundTag();
            block.m_128405_("x", entry.getKey().m_123341_());
            block.m_128405_("y", entry.getKey().m_123342_());
            block.m_128405_("z", entry.getKey().m_123343_());
            block.m_128359_("Name", id.toString());
            blocks.add(block);
        }
        ListTag blockEntities = new ListTag();
        for (BlockEntity blockEntity : this.blockEntities()) {
            if (!blockEntity.m_58901_()) {
                blockEntities.add(blockEntity.m_187480_());
            }
        }
        ListTag entities = new ListTag();
        for (Entity entity : this.liveEntities()) {
            CompoundTag tag = new CompoundTag();
            if (!(entity instanceof net.minecraft.world.entity.player.Player) && entity.m_20086_(tag)) {
                entities.add(tag);
            }
        }
        CompoundTag blocksRoot = new CompoundTag();
        blocksRoot.m_128365_("Blocks", blocks);
        blocksRoot.m_128365_("BlockEntities", blockEntities);
        blocksRoot.m_128365_("Entities", entities);
        try {
            this.worldFolder.toFile().mkdirs();
            NbtIo.m_128944_(levelRoot, this.worldFolder.resolve("level.dat").toFile());
            NbtIo.m_128944_(blocksRoot, this.worldFolder.resolve("blocks.dat").toFile());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save the level to " + this.worldFolder, e);
        }
        this.world.unsaved = false;
    }
}
