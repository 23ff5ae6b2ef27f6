// Stand-in for Forge's TierSortingRegistry (Minecraft/Forge are not served here): tool tiers in strength order.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class TierSortingRegistry {
    private static final ResourceLocation NEEDS_STONE = new ResourceLocation("minecraft", "needs_stone_tool");
    private static final ResourceLocation NEEDS_IRON = new ResourceLocation("minecraft", "needs_iron_tool");
    private static final ResourceLocation NEEDS_DIAMOND = new ResourceLocation("minecraft", "needs_diamond_tool");

    private static final List<Tier> SORTED = new ArrayList<>();
    private static final Map<ResourceLocation, Tier> BY_NAME = new LinkedHashMap<>();

    static {
        // Forge's vanilla order: gold sits with wood, below stone.
        registerTier(Tiers.WOOD, new ResourceLocation("wood"), List.of(), List.of());
        registerTier(Tiers.GOLD, new ResourceLocation("gold"), List.of(Tiers.WOOD), List.of());
        registerTier(Tiers.STONE, new ResourceLocation("stone"), List.of(Tiers.GOLD), List.of());
        registerTier(Tiers.IRON, new ResourceLocation("iron"), List.of(Tiers.STONE), List.of());
        registerTier(Tiers.DIAMOND, new ResourceLocation("diamond"), List.of(Tiers.IRON), List.of());
        registerTier(Tiers.NETHERITE, new ResourceLocation("netherite"), List.of(Tiers.DIAMOND), List.of());
    }

    /** Adds a tier after every tier in after and before every tier in before. */
    public static synchronized Tier registerTier(Tier tier, ResourceLocation name, List<Object> after, List<Object> before) {
        if (BY_NAME.containsKey(name)) {
            throw new IllegalStateException("Duplicate tier name " + name);
        }
        int index = SORTED.size();
        int lowest = 0;
        for (Object entry : after) {
            int at = SORTED.indexOf(resolve(entry));
            lowest = Math.max(lowest, at + 1);
        }
        for (Object entry : before) {
            int at = SORTED.indexOf(resolve(entry));
            if (at >= 0) {
                index = Math.min(index, at);
            }
        }
        // Places the tier once, among tiers already registered: after and before entries naming
        // tiers not yet registered are skipped, and when they contradict each other the after
        // entries win. Forge instead sorts all registered tiers together by these constraints, so
        // references to tiers registered later also count.
        SORTED.add(Math.max(index, Math.min(lowest, SORTED.size())), tier);
        BY_NAME.put(name, tier);
        return tier;
    }

    private static Tier resolve(Object entry) {
        if (entry instanceof Tier tier) {
            return tier;
        }
        if (entry instanceof ResourceLocation id) {
            return BY_NAME.get(id);
        }
        if (entry instanceof String id) {
            return BY_NAME.get(new ResourceLocation(id));
        }
        return null;
    }

    public static boolean isTierSorted(Tier tier) {
        return SORTED.contains(tier);
    }

    /** The sorted tiers below the given one (none for an unsorted tier). */
    public static List<Tier> getTiersLowerThan(Tier tier) {
        if (!isTierSorted(tier)) {
            return List.of();
        }
        return List.copyOf(SORTED.subList(0, SORTED.indexOf(tier)));
    }

    /** Whether the tier is strong enough for the block. */
    public static boolean isCorrectTierForDrops(Tier tier, BlockState state) {
        if (!isTierSorted(tier)) {
            return isCorrectTierVanilla(tier, state);
        }
        for (int i = SORTED.indexOf(tier) + 1; i < SORTED.size(); i++) {
            ResourceLocation tag = SORTED.get(i).needsTierTag();
            if (tag != null && Block.isInTag(tag, state.m_60734_())) {
                return false;
            }
        }
        return true;
    }

    private static boolean isCorrectTierVanilla(Tier tier, BlockState state) {
        int level = tier.m_6604_();
        if (level < 3 && Block.isInTag(NEEDS_DIAMOND, state.m_60734_())) {
            return false;
        }
        if (level < 2 && Block.isInTag(NEEDS_IRON, state.m_60734_())) {
            return false;
        }
        return level >= 1 || !Block.isInTag(NEEDS_STONE, state.m_60734_());
    }
}
