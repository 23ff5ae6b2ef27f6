/*
 * Builds the starting prize pool book from a JSON resource bundled with the mod. load parses the
 * file with Gson into the private Preset classes, whose field names must match the JSON keys.
 * createBook then copies each pool, region and entry into the config types, choosing Chinese or
 * English text once from the client language. Every built entry is enabled with notify mode
 * "tellraw", and the first pool becomes active.
 */
package com.fenlalin.config;

import com.fenlalin.FenlaLin;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class DefaultPrizePool {

    private static final String RESOURCE = "/assets/devil_bone_gambler/prize_pools/presets.json";
    private static final Gson GSON = new Gson();

    private DefaultPrizePool() {
    }

    public static PrizePoolBook createBook() {
        PresetFile preset = load();
        PrizePoolBook book = PrizePoolBook.empty();
        // A missing resource, a parse failure or a file without "pools" all end here with an empty
        // book whose activeId is "".
        if (preset == null || preset.pools == null) {
            FenlaLin.LOGGER.warn("The preset pool resource is missing or unreadable: {}", RESOURCE);
            return book;
        }
        boolean chinese = isChinese();
        for (PresetPool presetPool : preset.pools) {
            PrizePoolConfig pool = PrizePoolConfig.empty();
            pool.id = presetPool.id == null ? "" : presetPool.id;
            pool.name = chinese ? presetPool.nameZh : presetPool.nameEn;
            pool.description = chinese ? presetPool.descZh : presetPool.descEn;
            // The pool is added before its regions are filled; it is the same object, so regions
            // added afterwards still show up in the book.
            book.pools.add(pool);
            if (presetPool.regions == null) {
                continue;
            }
            for (PresetRegion region : presetPool.regions) {
                // tier and weight are primitives in the Preset classes, so a value missing from
                // the JSON arrives as 0 rather than null.
                PrizeRegion built = new PrizeRegion(region.tier);
                pool.regions.add(built);
                if (region.entries == null) {
                    continue;
                }
                // The int constructor has just created this list, so entriesOrEmpty returns the
                // stored list and the entries added here stay in the region.
                List<PrizeEntry> entries = built.entriesOrEmpty();
                for (PresetEntry entry : region.entries) {
                    entries.add(new PrizeEntry(
                        chinese ? entry.nameZh : entry.nameEn,
                        true,
                        entry.weight,
                        entry.color,
                        entry.major,
                        entry.command,
                        "tellraw",
                        chinese ? entry.notifyZh : entry.notifyEn
                    ));
                }
            }
        }
        book.activeId = book.pools.isEmpty() ? "" : book.pools.get(0).idOrEmpty();
        return book;
    }

    /**
     * Any exception while opening or parsing is logged and turned into null; try-with-resources
     * closes the stream in both cases.
     */
    private static PresetFile load() {
        try (InputStream stream = DefaultPrizePool.class.getResourceAsStream(RESOURCE)) {
            if (stream == null) {
                return null;
            }
            return GSON.fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), PresetFile.class);
        } catch (Exception exception) {
            FenlaLin.LOGGER.warn("Failed to read the preset pool resource {}", RESOURCE, exception);
            return null;
        }
    }

    private static boolean isChinese() {
        // Any language string beginning with "zh" selects the Chinese texts; every other value
        // uses the English ones.
        return Component.m_237115_("gui.devil_bone_gambler.language").getString().startsWith("zh");
    }

    private static final class PresetFile {

        private List<PresetPool> pools;
    }

    private static final class PresetPool {

        private String id;
        private String nameZh;
        private String nameEn;
        private String descZh;
        private String descEn;
        private List<PresetRegion> regions;
    }

    private static final class PresetRegion {

        private int tier;
        private List<PresetEntry> entries;
    }

    private static final class PresetEntry {

        private String nameZh;
        private String nameEn;
        private String notifyZh;
        private String notifyEn;
        private double weight;
        private String color;
        private boolean major;
        private String command;
    }
}
