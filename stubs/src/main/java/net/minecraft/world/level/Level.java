// Stand-in for the host's Level (Minecraft/Forge are not served here): blocks, block entities and entities of a dimension.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final int f_151507_ = 30000000;
    private static final int WORLD_BORDER = 29999984;
    private static final int MIN_BUILD_HEIGHT = -64;
    private static final int MAX_BUILD_HEIGHT = 320;

    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    protected final Level.WorldState world;

    protected Level(Level.WorldState world, ResourceKey<Level> dimension, boolean clientSide) {
        this.world = world;
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    /** What a dimension holds: blocks, block entities, entities, time, rules. */
    public static final class WorldState {
        public final Map<BlockPos, BlockState> blocks = new HashMap<>();
        public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        public final List<Entity> entities = new ArrayList<>();
        public final GameRules gameRules = new GameRules();
        public long gameTime;
        public long dayTime;
        public BlockPos spawnPos = new BlockPos(0, 64, 0);
        public float spawnAngle;
        public boolean unsaved;
    }

    // ---- identity and time

    /** dimension. */
    public ResourceKey<Level> m_46472_() {
        return this.dimension;
    }

    /** isClientSide. */
    public boolean m_5776_() {
        return this.f_46443_;
    }

    /** getServer: null on the client side. */
    public MinecraftServer m_7654_() {
        return null;
    }

    /** getRandom. */
    public RandomSource m_213780_() {
        return this.f_46441_;
    }

    /** getGameTime. */
    public long m_46467_() {
        return this.world.gameTime;
    }

    /** getDayTime. */
    public long m_46468_() {
        return this.world.dayTime;
    }

    /** getGameRules. */
    public GameRules m_46469_() {
        return this.world.gameRules;
    }

    /** getTimeOfDay: 0 at noon… as the sun's angle over the day (vanilla formula). */
    public float m_46942_(float partialTick) {
        double fraction = this.m_46468_() / 24000.0 - 0.25;
        fraction = fraction - Math.floor(fraction);
        double eased = 0.5 - Math.cos(fraction * Math.PI) / 2.0;
        return (float) (fraction * 2.0 + eased) / 3.0F;
    }

    /** getSkyDarken: 0 at day up to 11 at night (vanilla formula, no weather). */
    public int m_7445_() {
        double sun = 0.5 + 2.0 * Math.max(-0.25, Math.min(0.25, Math.cos(this.m_46942_(1.0F) * (Math.PI * 2.0))));
        return (int) ((1.0 - sun) * 11.0);
    }

    // ---- bounds

    /** getMinBuildHeight. */
    public int m_141937_() {
        return MIN_BUILD_HEIGHT;
    }

    /** getMaxBuildHeight. */
    public int m_151558_() {
        return MAX_BUILD_HEIGHT;
    }

    /** isOutsideBuildHeight. */
    public boolean m_151570_(BlockPos pos) {
        return pos.m_123342_() < this.m_141937_() || pos.m_123342_() >= this.m_151558_();
    }

    /** isInWorldBounds. */
    public boolean m_46739_(BlockPos pos) {
        return !this.m_151570_(pos) && Math.abs(pos.m_123341_()) < f_151507_ && Math.abs(pos.m_123343_()) < f_151507_;
    }

    /** mayInteract: inside the world border. */
    public boolean m_7966_(Player player, BlockPos pos) {
        return Math.abs(pos.m_123341_()) < WORLD_BORDER && Math.abs(pos.m_123343_()) < WORLD_BORDER;
    }

    // ---- blocks

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = this.world.blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return this.m_8055_(pos).m_60819_();
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity blockEntity = this.world.blockEntities.get(pos);
        return blockEntity == null || blockEntity.m_58901_() ? null : blockEntity;
    }

    /** isEmptyBlock. */
    public boolean m_46859_(BlockPos pos) {
        return this.m_8055_(pos).m_60795_();
    }

    /** setBlockAndUpdate. */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return this.m_7731_(pos, state, 3);
    }

    /** setBlock. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return this.m_6933_(pos, state, flags, 512);
    }

    /** setBlock: stores the state, swaps block entities, onPlace, update with flag 2. */
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (!this.m_46739_(pos)) {
            return false;
        }
        BlockPos key = pos.m_7949_();
        BlockState old = this.m_8055_(key);
        if (old == state) {
            return false;
        }
        if (state.m_60795_() && state.m_60734_() == Blocks.f_50016_) {
            this.world.blocks.remove(key);
        } else {
            this.world.blocks.put(key, state);
        }
        boolean moved = (flags & 64) != 0;
        if (old.m_60734_() != state.m_60734_()) {
            old.m_60753_(this, key, state, moved);
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.m_142194_(key, state);
                if (created != null) {
                    this.m_151523_(created);
                }
            }
        } else {
            BlockEntity existing = this.m_7702_(key);
            if (existing != null) {
                existing.m_155250_(state);
            }
        }
        this.world.unsaved = true;
        if ((flags & 2) != 0) {
            this.m_7260_(key, old, state, flags);
        }
        return true;
    }

    /** removeBlock: the fluid's block (air) replaces it. */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        FluidState fluid = this.m_6425_(pos);
        return this.m_7731_(pos, fluid.m_76188_(), 3 | (isMoving ? 64 : 0));
    }

    /** destroyBlock. */
    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        return this.m_7740_(pos, dropBlock, null, 512);
    }

    /** destroyBlock: drops the block's loot (no tool) when asked, then removes it. */
    public boolean m_7740_(BlockPos pos, boolean dropBlock, Entity breaker, int recursionLeft) {
        BlockState state = this.m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        FluidState fluid = this.m_6425_(pos);
        if (dropBlock) {
            BlockEntity blockEntity = state.m_155947_() ? this.m_7702_(pos) : null;
            Block.m_49881_(state, this, pos, blockEntity, breaker, ItemStack.f_41583_);
        }
        return this.m_6933_(pos, fluid.m_76188_(), 3, recursionLeft);
    }

    /** setBlockEntity: the block entity joins this level at its position. */
    public void m_151523_(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.m_58899_().m_7949_();
        BlockEntity previous = this.world.blockEntities.put(pos, blockEntity);
        if (previous != null && previous != blockEntity) {
            previous.m_7651_();
        }
        blockEntity.m_142339_(this);
        blockEntity.m_6339_();
    }

    /** removeBlockEntity. */
    public void m_46747_(BlockPos pos) {
        BlockEntity removed = this.world.blockEntities.remove(pos);
        if (removed != null) {
            removed.m_7651_();
        }
    }

    /** blockEntityChanged: the world has unsaved changes. */
    public void m_151543_(BlockPos pos) {
        this.world.unsaved = true;
    }

    /** sendBlockUpdated: nothing to send, the client view shares the block map. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Every stored (non-air) block position with its state (plain accessor). */
    public Map<BlockPos, BlockState> storedBlocks() {
        return java.util.Collections.unmodifiableMap(this.world.blocks);
    }

    /** Every block entity (plain accessor). */
    public List<BlockEntity> blockEntities() {
        return new ArrayList<>(this.world.blockEntities.values());
    }

    // ---- light

    /** canSeeSky: nothing that occludes stands above the position. */
    public boolean m_45527_(BlockPos pos) {
        for (Map.Entry<BlockPos, BlockState> entry : this.world.blocks.entrySet()) {
            BlockPos other = entry.getKey();
            if (other.m_123341_() == pos.m_123341_() && other.m_123343_() == pos.m_123343_()
                    && other.m_123342_() > pos.m_123342_() && entry.getValue().m_60815_()) {
                return false;
            }
        }
        return true;
    }

    /** The block light at the position: the strongest emitter's level minus its block distance. */
    public int blockLight(BlockPos pos) {
        int light = 0;
        for (Map.Entry<BlockPos, BlockState> entry : this.world.blocks.entrySet()) {
            int emission = entry.getValue().m_60791_();
            if (emission <= light) {
                continue;
            }
            BlockPos other = entry.getKey();
            int distance = Math.abs(other.m_123341_() - pos.m_123341_()) + Math.abs(other.m_123342_() - pos.m_123342_())
                    + Math.abs(other.m_123343_() - pos.m_123343_());
            light = Math.max(light, emission - distance);
        }
        return light;
    }

    /** getMaxLocalRawBrightness: the sky light (darkened by the time of day) or the block light. */
    public int m_46803_(BlockPos pos) {
        return this.m_46849_(pos, this.m_7445_());
    }

    public int m_46849_(BlockPos pos, int skyDarken) {
        int sky = this.m_45527_(pos) ? Math.max(0, 15 - skyDarken) : 0;
        return Math.max(sky, this.blockLight(pos));
    }

    // ---- entities

    /** addFreshEntity: adds an entity that is not removed and not already here (by UUID). */
    public boolean m_7967_(Entity entity) {
        if (entity == null || entity.m_213877_()) {
            return false;
        }
        for (Entity present : this.world.entities) {
            if (present == entity || present.m_20148_().equals(entity.m_20148_()) && !present.m_213877_()) {
                return false;
            }
        }
        if (entity.m_9236_() != this && entity.m_9236_() != null && entity.m_9236_().world != this.world) {
            entity.m_284535_(this);
        }
        this.world.entities.add(entity);
        return true;
    }

    /** The entities present (not removed), in the order they were added (plain accessor). */
    protected List<Entity> liveEntities() {
        List<Entity> live = new ArrayList<>();
        for (Entity entity : this.world.entities) {
            if (!entity.m_213877_()) {
                live.add(entity);
            }
        }
        return live;
    }

    /** Drops removed entities from the list (plain; done after each tick). */
    protected void purgeRemovedEntities() {
        this.world.entities.removeIf(Entity::m_213877_);
    }

    /** getEntity by id. */
    public Entity m_6815_(int id) {
        for (Entity entity : this.liveEntities()) {
            if (entity.m_19879_() == id) {
                return entity;
            }
        }
        return null;
    }

    /** getEntities: a view of this level's entities. */
    public LevelEntityGetter<Entity> m_142646_() {
        return new LevelEntityGetter<>() {
            @Override
            public Entity m_142597_(int id) {
                return Level.this.m_6815_(id);
            }

            @Override
            public Entity m_142694_(UUID uuid) {
                for (Entity entity : Level.this.liveEntities()) {
                    if (entity.m_20148_().equals(uuid)) {
                        return entity;
                    }
                }
                return null;
            }

            @Override
            public Iterable<Entity> m_142273_() {
                return Level.this.liveEntities();
            }

            @Override
            public void m_142232_(AABB area, Consumer<Entity> output) {
                for (Entity entity : Level.this.liveEntities()) {
                    if (entity.m_20191_().m_82381_(area)) {
                        output.accept(entity);
                    }
                }
            }
        };
    }

    /** getEntitiesOfClass. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return this.m_6443_(type, area, entity -> true);
    }

    /** getEntitiesOfClass with a filter. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : this.liveEntities()) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(area)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    /** players. */
    public abstract List<? extends Player> m_6907_();

    /** getNearestPlayer to an entity within the distance (negative: any distance). */
    public Player m_45930_(Entity entity, double distance) {
        return this.m_5788_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), distance, candidate -> true);
    }

    /** getNearestPlayer to a point within the distance (negative: any distance) passing the filter. */
    public Player m_5788_(double x, double y, double z, double distance, Predicate<Entity> filter) {
        Player nearest = null;
        double best = -1.0;
        for (Player player : this.m_6907_()) {
            if (player.m_213877_() || !filter.test(player)) {
                continue;
            }
            double d = player.m_20275_(x, y, z);
            if ((distance < 0.0 || d < distance * distance) && (best == -1.0 || d < best)) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    /** isUnobstructed: no entity that blocks building stands inside the state's collision shape here. */
    public boolean m_45752_(BlockState state, BlockPos pos, CollisionContext context) {
        VoxelShape shape = state.m_60742_(this, pos, context);
        return shape.m_83281_() || this.m_5450_(null, shape.m_83216_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
    }

    /** isUnobstructed: no living entity's box meets the shape (given in world coordinates). */
    public boolean m_5450_(Entity except, VoxelShape shape) {
        if (shape.m_83281_()) {
            return true;
        }
        for (Entity entity : this.liveEntities()) {
            if (entity == except || !(entity instanceof LivingEntity)) {
                continue;
            }
            for (AABB box : shape.m_83299_()) {
                if (box.m_82381_(entity.m_20191_())) {
                    return false;
                }
            }
        }
        return true;
    }

    // ---- sounds and particles

    /** playSound at a block: there is no sound system, so the sound is accepted and not played. */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[" + this.dimension.m_135782_() + "]";
    }
}
