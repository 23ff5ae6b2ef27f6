/*
 * Holds one copy of the value table: per-id values for items and for entities, a fallback value
 * for each kind, and a revision. The lookups return the fallback for ids that are null or not
 * listed.
 */
package com.fenlalin.util;

import java.util.Collections;
import java.util.Map;

/**
 * Value-table copy read from an item stack.
 */
public final class ValueTableSnapshot {
    private final int revision;
    private final int defaultValue;
    private final int defaultEntityValue;
    private final Map<String, Integer> values;
    private final Map<String, Integer> entityValues;

    public ValueTableSnapshot(int revision, int defaultValue,
                              int defaultEntityValue,
                              Map<String, Integer> values,
                              Map<String, Integer> entityValues) {
        this.revision = revision;
        // Only the defaults are clamped, so -5 becomes 0. Per-id values are kept as given, even
        // when negative.
        this.defaultValue = Math.max(0, defaultValue);
        this.defaultEntityValue = Math.max(0, defaultEntityValue);
        // Null maps become empty maps, so lookups need no null checks. Non-null maps are kept as
        // passed.
        this.values = values == null ? Collections.emptyMap() : values;
        this.entityValues = entityValues == null ? Collections.emptyMap() : entityValues;
    }

    public static ValueTableSnapshot empty() {
        return new ValueTableSnapshot(0, 0, 0, Collections.emptyMap(),
                Collections.emptyMap());
    }

    public Map<String, Integer> values() {
        return values;
    }

    public Map<String, Integer> entities() {
        return entityValues;
    }

    public int revision() {
        return revision;
    }

    public int defaultValue() {
        return defaultValue;
    }

    public int defaultEntityValue() {
        return defaultEntityValue;
    }

    /**
     * An id mapped explicitly to the same number as the default still counts as registered, which
     * valueOf alone cannot show.
     */
    public boolean isRegistered(String itemId) {
        return itemId != null && values.containsKey(itemId);
    }

    public int valueOf(String itemId) {
        Integer value = itemId == null ? null : values.get(itemId);
        // For example, with defaultValue 1 and no entry for the id, the result is 1.
        return value == null ? defaultValue : value;
    }

    public boolean isRegisteredEntity(String entityId) {
        return entityId != null && entityValues.containsKey(entityId);
    }

    public int entityValueOf(String entityId) {
        Integer value = entityId == null ? null : entityValues.get(entityId);
        return value == null ? defaultEntityValue : value;
    }
}
