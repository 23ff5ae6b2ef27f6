/*
 * Holds the point value assigned to item ids and entity ids, plus the fallback values used when an
 * id is not listed. Lookups go through resolve, which falls back for null keys, missing ids and
 * negative numbers and rounds and caps the rest. normalize must run after loading: it upgrades
 * files older than schema 2, where items lived in values under one defaultValue, fills null
 * settings and rebuilds both maps as sorted TreeMaps.
 */
package com.fenlalin.config;

import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ItemValueConfig {

    public static final int CURRENT_SCHEMA = 2;

    public Integer schemaVersion;
    public Integer revision;
    public Integer defaultItemValue;
    public Integer defaultEntityValue;
    public Integer enchantValueBase;
    public Map<String, Number> items;
    public Map<String, Number> entities;

    /**
     * Fields from the older schema; only migrateFromLegacy reads them, and normalize sets them to
     * null so they are not kept.
     */
    public Integer defaultValue;
    public Map<String, Number> values;

    public static ItemValueConfig empty() {
        ItemValueConfig config = new ItemValueConfig();
        config.schemaVersion = CURRENT_SCHEMA;
        config.revision = 0;
        config.defaultItemValue = ModConstants.DEFAULT_ITEM_VALUE;
        config.defaultEntityValue = ModConstants.DEFAULT_ENTITY_VALUE;
        config.enchantValueBase = ModConstants.DEFAULT_ENCHANT_VALUE;
        config.items = new TreeMap<>();
        config.entities = new TreeMap<>();
        return config;
    }

    public int schemaVersionOrZero() {
        return schemaVersion == null ? 0 : schemaVersion;
    }

    public int revisionOrZero() {
        return revision == null ? 0 : revision;
    }

    /**
     * A stored negative default reads as 0, while a null one takes the ModConstants value; the two
     * getters below follow the same rule.
     */
    public int defaultItemValueOrDefault() {
        return defaultItemValue == null ? ModConstants.DEFAULT_ITEM_VALUE : Math.max(0, defaultItemValue);
    }

    public int defaultEntityValueOrDefault() {
        return defaultEntityValue == null ? ModConstants.DEFAULT_ENTITY_VALUE : Math.max(0, defaultEntityValue);
    }

    public int enchantValueBaseOrDefault() {
        return enchantValueBase == null ? ModConstants.DEFAULT_ENCHANT_VALUE : Math.max(0, enchantValueBase);
    }

    /**
     * Returns the stored map when present and otherwise a new map that is not kept, so writes to
     * it are lost.
     */
    public Map<String, Number> itemsOrEmpty() {
        return items == null ? new TreeMap<>() : items;
    }

    public Map<String, Number> entitiesOrEmpty() {
        return entities == null ? new TreeMap<>() : entities;
    }

    public boolean isRegisteredItem(String id) {
        return id != null && itemsOrEmpty().containsKey(id);
    }

    public boolean isRegisteredEntity(String id) {
        return id != null && entitiesOrEmpty().containsKey(id);
    }

    public int itemValueOf(String id) {
        return resolve(itemsOrEmpty(), id, defaultItemValueOrDefault());
    }

    public int entityValueOf(String id) {
        return resolve(entitiesOrEmpty(), id, defaultEntityValueOrDefault());
    }

    /**
     * Example: 12.6 rounds to 13, -1 uses the fallback, and a value above
     * ModConstants.MAX_ITEM_VALUE is cut down to it. Math.round yields a long, so the cap is
     * applied before the int cast. NaN is not below zero and rounds to 0.
     */
    private static int resolve(Map<String, Number> source, String key, int fallback) {
        if (key == null) {
            return fallback;
        }
        Number value = source.get(key);
        if (value == null) {
            return fallback;
        }
        double number = value.doubleValue();
        if (number < 0) {
            return fallback;
        }
        return (int) Math.min(ModConstants.MAX_ITEM_VALUE, Math.round(number));
    }

    /**
     * Both maps are copied into new TreeMaps, so editing the copy leaves this object's maps alone;
     * the legacy fields are not carried over.
     */
    public ItemValueConfig copy() {
        ItemValueConfig result = new ItemValueConfig();
        result.schemaVersion = schemaVersion;
        result.revision = revision;
        result.defaultItemValue = defaultItemValue;
        result.defaultEntityValue = defaultEntityValue;
        result.enchantValueBase = enchantValueBase;
        result.items = new TreeMap<>(itemsOrEmpty());
        result.entities = new TreeMap<>(entitiesOrEmpty());
        return result;
    }

    public List<String> validate() {
        List<String> errors = new ArrayList<>();
        collectProblems(errors, itemsOrEmpty(), "item");
        collectProblems(errors, entitiesOrEmpty(), "entity");
        return errors;
    }

    /**
     * A key must be non-empty and contain ":"; a key that fails is reported once and its value is
     * not checked.
     */
    private static void collectProblems(List<String> errors, Map<String, Number> source, String label) {
        for (Map.Entry<String, Number> entry : source.entrySet()) {
            String key = entry.getKey();
            if (key == null || key.isEmpty() || !key.contains(":")) {
                errors.add("invalid " + label + " key: " + key);
                continue;
            }
            Number value = entry.getValue();
            if (value == null) {
                errors.add("missing value for " + key);
                continue;
            }
            if (value.doubleValue() < 0) {
                errors.add("negative value for " + key);
            }
        }
    }

    public void normalize() {
        // A null or older version triggers migration, and migrateFromLegacy sets schemaVersion to
        // CURRENT_SCHEMA, so later normalize calls skip it.
        if (schemaVersion == null || schemaVersion < CURRENT_SCHEMA) {
            migrateFromLegacy();
        }
        if (defaultItemValue == null) {
            defaultItemValue = ModConstants.DEFAULT_ITEM_VALUE;
        }
        if (defaultEntityValue == null) {
            defaultEntityValue = ModConstants.DEFAULT_ENTITY_VALUE;
        }
        if (enchantValueBase == null) {
            enchantValueBase = ModConstants.DEFAULT_ENCHANT_VALUE;
        }
        if (revision == null) {
            revision = 0;
        }
        items = sortedCopy(items);
        entities = sortedCopy(entities);
        defaultValue = null;
        values = null;
    }

    /**
     * Legacy values are copied only when items is absent, so a file carrying both keeps items and
     * ignores values; defaultValue likewise only fills a null defaultItemValue.
     */
    private void migrateFromLegacy() {
        if (items == null) {
            items = new TreeMap<>();
            if (values != null) {
                items.putAll(values);
            }
        }
        if (entities == null) {
            entities = new TreeMap<>();
        }
        if (defaultItemValue == null && defaultValue != null) {
            defaultItemValue = defaultValue;
        }
        schemaVersion = CURRENT_SCHEMA;
    }

    /**
     * Entries with a null key or value are dropped and the rest come back ordered by key.
     */
    private static Map<String, Number> sortedCopy(Map<String, Number> raw) {
        Map<String, Number> result = new TreeMap<>();
        if (raw == null) {
            return result;
        }
        for (Map.Entry<String, Number> entry : raw.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
