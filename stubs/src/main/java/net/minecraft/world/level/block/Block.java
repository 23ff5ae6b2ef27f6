// Stand-in for the host's Block (Minecraft/Forge are not served here): a block kind, its drops and Forge's block hooks.
package net.minecraft.world.level.block;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Block kind with one property-less default state, Forge's block hooks, drop spawning and a
 * block-tag lookup; in this stub several hooks do less than vanilla or Forge, and tags are read
 * from the classpath.
 */
public class Block extends net.minecraft.world.level.block.state.BlockBehaviour implements ItemLike {
    private final BlockState defaultBlockState;
    private String descriptionId;

    public Block(net.minecraft.world.level.block.state.BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultBlockState = new BlockState(this);
    }

    /** defaultBlockState. */
    public final BlockState m_49966_() {
        return this.defaultBlockState;
    }

    /** asItem: the block's item, or air when it has none. */
    @Override
    public Item m_5456_() {
        return Item.f_41373_.getOrDefault(this, Items.f_41852_);
    }

    /** getDescriptionId: "block.namespace.path". */
    public String m_7705_() {
        if (this.descriptionId != null) {
            return this.descriptionId;
        }
        ResourceLocation id = ForgeRegistries.BLOCKS.containsValue(this) ? ForgeRegistries.BLOCKS.getKey(this) : null;
        if (id == null) {
            return "block.unregistered";
        }
        this.descriptionId = "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        return this.descriptionId;
    }

    /** getName. */
    public net.minecraft.network.chat.MutableComponent m_49954_() {
        return Component.m_237115_(this.m_7705_());
    }

    /** getExplosionResistance. */
    public float m_7325_() {
        return this.f_60444_;
    }

    /** box: a shape from pixel coordinates (0..16). */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(List.of(new AABB(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0)));
    }

    /** setPlacedBy: after a living entity placed the block. */
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    /** playerDestroy: after a player broke the block with the correct tool: exhaustion and drops. */
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        // Unlike vanilla, no mined-block statistic is awarded to the player before the exhaustion
        // and drops.
        player.m_36399_(0.005F);
        m_49881_(state, level, pos, blockEntity, player, tool);
    }

    /** getDrops: builds the loot parameters of a break and asks the state for its drops. */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity,
                                           Entity entity, ItemStack tool) {
        LootParams.Builder params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
                .m_287286_(LootContextParams.f_81461_, state)
                .m_287286_(LootContextParams.f_81463_, tool)
                .m_287289_(LootContextParams.f_81455_, entity)
                .m_287289_(LootContextParams.f_81462_, blockEntity);
        return state.m_287290_(params);
    }

    /** dropResources: spawns the drops of a break (server side only). */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity,
                                ItemStack tool) {
        // Unlike vanilla, the state's spawnAfterBreak (experience and similar) is never called
        // after the drops are spawned.
        if (level instanceof ServerLevel serverLevel) {
            for (ItemStack drop : m_49874_(state, serverLevel, pos, blockEntity, entity, tool)) {
                m_49840_(level, pos, drop);
            }
        }
    }

    /** popResource: drops the stack near the block's centre unless drops are off. */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_() || !level.m_46469_().m_46207_(GameRules.f_46136_)) {
            return;
        }
        double half = 0.25 / 2.0;
        double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double y = pos.m_123342_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5 - half;
        double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.m_32060_();
        level.m_7967_(item);
    }

    /** Forge: a player removes the block (the fluid's block replaces it). */
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest,
                                       FluidState fluid) {
        // Unlike Forge, playerWillDestroy is not called before the block is replaced.
        return level.m_7731_(pos, fluid.m_76188_(), level.f_46443_ ? 11 : 3);
    }

    /** Forge: resistance to an explosion. */
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        return this.m_7325_();
    }

    /** Forge: the piston reaction, or null to use the block's properties. */
    public PushReaction getPistonPushReaction(BlockState state) {
        return null;
    }

    /** Forge: whether an entity may destroy the block. */
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        // Always true in this stub, whereas Forge refuses dragon-immune blocks to the ender dragon
        // and wither-immune blocks to the wither.
        return true;
    }

    /** Forge: whether the player gets the block's drops. */
    public boolean canHarvestBlock(BlockState state, BlockGetter level, BlockPos pos, Player player) {
        return ForgeHooks.isCorrectToolForDrops(state, player);
    }

    @Override
    public String toString() {
        return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}";
    }

    // ---- Block tags (data/<ns>/tags/blocks/<path>.json on the classpath) -------------------------

    private static final Map<ResourceLocation, Set<ResourceLocation>> BUILT_IN_TAGS = new HashMap<>();
    private static final Map<ResourceLocation, Set<ResourceLocation>> RESOLVED_TAGS = new HashMap<>();

    static {
        // The vanilla data pack is not on the classpath; these are its entries for the vanilla
        // blocks the stand-in registers.
        builtIn("mineable/pickaxe", "stone", "magma_block");
        builtIn("mineable/shovel", "dirt", "grass_block");
        builtIn("mineable/axe", "chest");
    }

    private static void builtIn(String tag, String... blocks) {
        Set<ResourceLocation> members = BUILT_IN_TAGS.computeIfAbsent(new ResourceLocation("minecraft", tag),
                key -> new LinkedHashSet<>());
        for (String block : blocks) {
            members.add(new ResourceLocation("minecraft", block));
        }
    }

    /** Whether the block is in the block tag (plain form of BlockState.is(TagKey)). */
    public static boolean isInTag(ResourceLocation tag, Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return id != null && tagMembers(tag).contains(id);
    }

    /** The block ids of a block tag, with nested tags resolved. */
    public static synchronized Set<ResourceLocation> tagMembers(ResourceLocation tag) {
        // Vanilla binds tags on data pack reload; here a tag is resolved on its first lookup from
        // the built-in entries plus every matching JSON file on the classpath, then cached for the
        // life of the class.
        Set<ResourceLocation> cached = RESOLVED_TAGS.get(tag);
        if (cached != null) {
            return cached;
        }
        Set<ResourceLocation> members = new LinkedHashSet<>();
        RESOLVED_TAGS.put(tag, members);
        members.addAll(BUILT_IN_TAGS.getOrDefault(tag, Set.of()));
        String path = "data/" + tag.m_135827_() + "/tags/blocks/" + tag.m_135815_() + ".json";
        for (JsonObject file : readAll(path)) {
            if (file.has("replace") && file.get("replace").getAsBoolean()) {
                members.clear();
            }
            JsonArray values = file.has("values") ? file.getAsJsonArray("values") : new JsonArray();
            for (JsonElement value : values) {
                String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                if (entry.startsWith("#")) {
                    ResourceLocation nested = new ResourceLocation(entry.substring(1));
                    if (!nested.equals(tag)) {
                        members.addAll(tagMembers(nested));
                    }
                } else {
                    members.add(new ResourceLocation(entry));
                }
            }
        }
        Set<ResourceLocation> result = Collections.unmodifiableSet(members);
        RESOLVED_TAGS.put(tag, result);
        return result;
    }

    private static List<JsonObject> readAll(String path) {
        List<JsonObject> files = new ArrayList<>();
        try {
            ClassLoader loader = Block.class.getClassLoader();
            Enumeration<URL> urls = loader.getResources(path);
            Set<String> seen = new HashSet<>();
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if (!seen.add(url.toString())) {
                    continue;
                }
                try (InputStream in = url.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    files.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read block tag " + path, e);
        }
        return files;
    }
}
