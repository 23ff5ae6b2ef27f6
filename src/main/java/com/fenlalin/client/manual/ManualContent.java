package com.fenlalin.client.manual;

import com.fenlalin.FenlaLin;
import com.fenlalin.manual.ManualKind;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/**
 * Загружает лексикон формата {@link ManualKind} из ресурсов мода. Файл выбирается
 * по языку клиента, а разобранный результат кэшируется по паре (формат, язык).
 */
public final class ManualContent {

    /**
     * Keyed by item id and language, so each language is parsed separately. Empty results for
     * missing or unreadable files are stored too, so a failed read is not retried until clear().
     */
    private static final Map<String, List<ManualLine>> CACHE = new HashMap<>();

    private ManualContent() {}

    /**
     * Возвращает строки лексикона формата зачитанными и разобранными под текущий язык
     * клиента. Контент читается один раз за пару (формат, язык): последующие вызовы
     * отдают кэш, пока он не сброшен через {@link #clear()}.
     *
     * @param kind формат лексикона
     * @return разобранные строки лексикона или пустой список при отсутствии ресурса
     */
    public static List<ManualLine> lines(ManualKind kind) {
        String language = ManualKind.languageFor(Minecraft.m_91087_().m_91102_().m_264236_());
        String cacheKey = kind.itemId() + "/" + language;
        List<ManualLine> cached = CACHE.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        // An empty list from a failed read is cached like any other, so the warning is logged once
        // per pair until the cache is cleared.
        List<ManualLine> parsed = ManualParser.parse(read(kind, language));
        CACHE.put(cacheKey, parsed);
        return parsed;
    }

    /**
     * Сбрасывает кэш разобранного лексикона: дальше {@link #lines(ManualKind)}
     * перечитает формат заново.
     */
    public static void clear() {
        CACHE.clear();
    }

    private static List<String> read(ManualKind kind, String language) {
        // A null location means the built path did not parse; it is treated like a missing file.
        ResourceLocation file = ResourceLocation.m_135820_("devil_bone_gambler:" + kind.contentPath(language));
        if (file == null) {
            return missing();
        }
        try {
            Resource resource = Minecraft.m_91087_().m_91098_().m_213713_(file).orElse(null);
            if (resource == null) {
                FenlaLin.LOGGER.warn("The manual content {} is missing", file);
                return missing();
            }
            // Both readers are closed by try-with-resources even when reading fails. The content
            // is decoded as UTF-8 whatever the platform default is.
            try (InputStream stream = resource.m_215507_();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                List<String> lines = new ArrayList<>();
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
                return lines;
            }
        } catch (IOException exception) {
            FenlaLin.LOGGER.warn("The manual content {} could not be read", file, exception);
            return missing();
        }
    }

    /**
     * Immutable shared empty list; the cache may hold it, so callers must not modify the result.
     */
    private static List<String> missing() {
        return List.of();
    }
}
