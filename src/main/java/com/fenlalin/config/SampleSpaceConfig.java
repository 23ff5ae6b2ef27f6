/*
 * Builds and holds the sample value spaces: for each type name, a list of registry id strings,
 * plus kind maps that tag each effect and enchantment. scan walks the Forge registries, and with a
 * server three more registries reached through it, fills a config from empty(), then calls
 * normalize so every space is sorted and duplicate-free. replaceFrom compares a scanned config
 * with this one and swaps in its maps only when they differ, reporting whether it did. The OrEmpty
 * readers, spaceOf and knows tolerate null fields from a loaded file without writing them back.
 */
package com.fenlalin.config;

import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Schema for the SAMPLE_SPACE (value space) config file.
 *
 * Every entry is a static resource name string taken from the game registries.
 */
public class SampleSpaceConfig {

    /**
     * normalize writes this into schemaVersion whatever number was loaded, so a file with another
     * number is relabelled rather than rejected.
     */
    public static final int CURRENT_SCHEMA = 1;

    /**
     * scan gives effects BUFF, DEBUFF or NEUBUFF and enchantments CURSE or BUFF, so a scanned
     * effectKinds holds no CURSE.
     */
    public static final String KIND_BUFF = "BUFF";
    public static final String KIND_DEBUFF = "DEBUFF";
    public static final String KIND_NEUBUFF = "NEUBUFF";
    public static final String KIND_CURSE = "CURSE";

    public Integer schemaVersion;
    /** Map: sample type name -> array of static resource names. */
    public Map<String, List<String>> spaces;
    /** Effect name -> BUFF / DEBUFF / NEUBUFF, the zone key type of the effect space. */
    public Map<String, String> effectKinds;
    /** Enchantment name -> CURSE when {@code isCurse()} is true, else BUFF, the zone key type of the enchantment space. */
    public Map<String, String> enchantmentKinds;

    public static SampleSpaceConfig empty() {
        SampleSpaceConfig config = new SampleSpaceConfig();
        config.schemaVersion = CURRENT_SCHEMA;
        // TreeMaps keep the type names and kind keys in sorted order.
        config.spaces = new TreeMap<>();
        config.effectKinds = new TreeMap<>();
        config.enchantmentKinds = new TreeMap<>();
        return config;
    }

    public Map<String, List<String>> spacesOrEmpty() {
        return spaces == null ? new TreeMap<>() : spaces;
    }

    public Map<String, String> effectKindsOrEmpty() {
        return effectKinds == null ? new TreeMap<>() : effectKinds;
    }

    public Map<String, String> enchantmentKindsOrEmpty() {
        return enchantmentKinds == null ? new TreeMap<>() : enchantmentKinds;
    }

    /** The cached entries of one type; empty (never null) when absent. */
    public List<String> spaceOf(String type) {
        // A present type returns the stored list itself; an absent one gets a detached empty list
        // that is not stored.
        List<String> entries = spacesOrEmpty().get(type);
        return entries == null ? new ArrayList<>() : entries;
    }

    /** True when the type is currently cached or listed in {@link ModConstants#SAMPLE_DERIVED_TYPES}. */
    public boolean knows(String type) {
        return spacesOrEmpty().containsKey(type)
                || ModConstants.SAMPLE_DERIVED_TYPES.contains(type);
    }

    public int totalEntries() {
        int total = 0;
        for (List<String> entries : spacesOrEmpty().values()) {
            total += entries.size();
        }
        return total;
    }

    public void normalize() {
        schemaVersion = CURRENT_SCHEMA;
        if (spaces == null) {
            spaces = new TreeMap<>();
        }
        // sort and deduplicate every cached space, dropping null keys and values.
        TreeMap<String, List<String>> sorted = new TreeMap<>();
        for (Map.Entry<String, List<String>> entry : spaces.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            // Each list passes through a TreeSet and back, so [stone, dirt, stone] becomes [dirt,
            // stone]; a null element would make the TreeSet throw.
            sorted.put(entry.getKey(), new ArrayList<>(new TreeSet<>(entry.getValue())));
        }
        // spaces becomes a TreeMap whatever map type was loaded, ordering the types by name.
        spaces = sorted;
        // The kind maps only have a null replaced; their contents are neither sorted nor checked
        // against spaces.
        if (effectKinds == null) {
            effectKinds = new TreeMap<>();
        }
        if (enchantmentKinds == null) {
            enchantmentKinds = new TreeMap<>();
        }
    }

    /**
     * Replaces the spaces and kind maps with those of a freshly scanned config. Returns whether anything changed.
     */
    public boolean replaceFrom(SampleSpaceConfig scanned) {
        // Map.equals compares entries, not map classes, so a LinkedHashMap here equals a scanned
        // TreeMap with the same contents. A scan without a server lacks the BIOME, STRUCTURE and
        // DAMAGE_TYPE keys, so it differs from a config that holds them.
        boolean changed = !spacesOrEmpty().equals(scanned.spacesOrEmpty())
                || !effectKindsOrEmpty().equals(scanned.effectKindsOrEmpty())
                || !enchantmentKindsOrEmpty().equals(scanned.enchantmentKindsOrEmpty());
        if (changed) {
            // The copies are shallow, so the list values stay shared with scanned; iteration
            // follows scanned's order, which is sorted when scanned came from scan.
            this.spaces = new LinkedHashMap<>(scanned.spacesOrEmpty());
            this.effectKinds = new LinkedHashMap<>(scanned.effectKindsOrEmpty());
            this.enchantmentKinds = new LinkedHashMap<>(scanned.enchantmentKindsOrEmpty());
        }
        return changed;
    }

    /**
     * Enumerates the vanilla value spaces straight from the live game registries. The dynamic registries
     * (biomes, structures, damage types) are only read when {@code server} is not null.
     */
    public static SampleSpaceConfig scan(MinecraftServer server) {
        SampleSpaceConfig result = empty();

        List<String> items = new ArrayList<>();
        // Only the exact key string "minecraft:air" is left out of ITEM.
        for (ResourceLocation key : ForgeRegistries.ITEMS.getKeys()) {
            if (!"minecraft:air".equals(key.toString())) {
                items.add(key.toString());
            }
        }
        result.spaces.put("ITEM", items);

        // blocks that have no item form are skipped.
        List<String> blocks = new ArrayList<>();
        for (Block block : ForgeRegistries.BLOCKS.getValues()) {
            ResourceLocation key = ForgeRegistries.BLOCKS.getKey(block);
            if (key != null && block.m_5456_() != Items.f_41852_) {
                blocks.add(key.toString());
            }
        }
        result.spaces.put("BLOCK", blocks);

        // Passing a null skip to keys keeps every id.
        result.spaces.put("ENTITY", keys(ForgeRegistries.ENTITY_TYPES.getKeys(), null));

        // entity types outside the MISC category.
        List<String> mobs = new ArrayList<>();
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (key != null && type.m_20674_() != MobCategory.MISC) {
                mobs.add(key.toString());
            }
        }
        result.spaces.put("MOB", mobs);

        for (MobEffect effect : ForgeRegistries.MOB_EFFECTS.getValues()) {
            ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
            if (key == null) {
                continue;
            }
            MobEffectCategory category = effect.m_19483_();
            // BENEFICIAL maps to BUFF, HARMFUL to DEBUFF, and any other category to NEUBUFF.
            String kind = category == MobEffectCategory.BENEFICIAL ? KIND_BUFF
                    : category == MobEffectCategory.HARMFUL ? KIND_DEBUFF : KIND_NEUBUFF;
            result.effectKinds.put(key.toString(), kind);
        }
        // EFFECT is read off the effectKinds keys, which the TreeMap already holds sorted and
        // unique.
        result.spaces.put("EFFECT", new ArrayList<>(result.effectKinds.keySet()));

        List<String> enchantments = new ArrayList<>();
        for (Enchantment enchantment : ForgeRegistries.ENCHANTMENTS.getValues()) {
            ResourceLocation key = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
            if (key == null) {
                continue;
            }
            enchantments.add(key.toString());
            result.enchantmentKinds.put(key.toString(), enchantment.m_6589_() ? KIND_CURSE : KIND_BUFF);
        }
        result.spaces.put("ENCHANTMENT", enchantments);

        result.spaces.put("POTION", keys(ForgeRegistries.POTIONS.getKeys(), null));

        result.spaces.put("SOUND", keys(ForgeRegistries.SOUND_EVENTS.getKeys(), null));
        result.spaces.put("PARTICLE", keys(ForgeRegistries.PARTICLE_TYPES.getKeys(), null));
        result.spaces.put("PAINTING", keys(ForgeRegistries.PAINTING_VARIANTS.getKeys(), null));
        result.spaces.put("ATTRIBUTE", keys(ForgeRegistries.ATTRIBUTES.getKeys(), null));
        // FLUID leaves out only the id "minecraft:empty".
        result.spaces.put("FLUID", keys(ForgeRegistries.FLUIDS.getKeys(), "minecraft:empty"));

        // Without a server these three types are absent rather than empty, so knows() reports them
        // only if ModConstants.SAMPLE_DERIVED_TYPES lists them.
        if (server != null) {
            result.spaces.put("BIOME", registryKeys(server, Registries.f_256952_));
            result.spaces.put("STRUCTURE", registryKeys(server, Registries.f_256944_));
            result.spaces.put("DAMAGE_TYPE", registryKeys(server, Registries.f_268580_));
        }

        // The loops above add ids in registry order, and normalize sorts and deduplicates every
        // one of those lists.
        result.normalize();
        return result;
    }

    /**
     * Turns each id into its string form, omitting any id equal to skip when skip is not null.
     */
    private static List<String> keys(Iterable<ResourceLocation> keys, String skip) {
        List<String> result = new ArrayList<>();
        for (ResourceLocation key : keys) {
            if (skip != null && skip.equals(key.toString())) {
                continue;
            }
            result.add(key.toString());
        }
        return result;
    }

    private static <T> List<String> registryKeys(MinecraftServer server,
                                                 ResourceKey<? extends Registry<T>> key) {
        List<String> result = new ArrayList<>();
        // The registry is reached from the server through m_206579_().m_175515_(key), and each id
        // from its m_6566_() is added in the order returned.
        Registry<T> registry = server.m_206579_().m_175515_(key);
        for (ResourceLocation id : registry.m_6566_()) {
            result.add(id.toString());
        }
        return result;
    }
}
