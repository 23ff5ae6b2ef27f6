/*
 * Holds the random effect pool config as named string lists plus a schema version and a revision,
 * all public and nullable so a loaded file may lack any of them. The OrZero/OrEmpty readers and
 * poolOf step around nulls without storing anything. replacePool and normalize repair the map in
 * place. normalize stamps the schema, clamps the revision at zero and ensures each name in
 * ModConstants.RANDOM_POOLS maps to a sorted, duplicate-free list.
 */
package com.fenlalin.config;

import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Schema for the RANDOM (random effect pool) config file.
 */
public class RandomPoolConfig {

    public static final int CURRENT_SCHEMA = 1;

    public Integer schemaVersion;
    public Integer revision;
    /** Ordered map: pool name -> sorted, deduplicated entries. */
    public Map<String, List<String>> pools;

    public static RandomPoolConfig empty() {
        RandomPoolConfig config = new RandomPoolConfig();
        config.schemaVersion = CURRENT_SCHEMA;
        config.revision = 0;
        config.pools = new LinkedHashMap<>();
        for (String name : ModConstants.RANDOM_POOLS) {
            config.pools.put(name, new ArrayList<>());
        }
        return config;
    }

    public int revisionOrZero() {
        return revision == null ? 0 : revision;
    }

    public Map<String, List<String>> poolsOrEmpty() {
        return pools == null ? new LinkedHashMap<>() : pools;
    }

    /** The cached entries of one pool; empty (never null) when absent. */
    public List<String> poolOf(String name) {
        List<String> entries = poolsOrEmpty().get(name);
        // A present pool comes back as the stored list itself, so edits to it change the config;
        // an absent pool gets a detached empty list that is not stored.
        return entries == null ? new ArrayList<>() : entries;
    }

    public int totalEntries() {
        int total = 0;
        for (List<String> entries : poolsOrEmpty().values()) {
            total += entries.size();
        }
        return total;
    }

    /** Replaces one pool wholesale with the sorted, deduplicated list. Returns whether anything changed. */
    public boolean replacePool(String name, List<String> entries) {
        if (pools == null) {
            pools = new LinkedHashMap<>();
        }
        // The TreeSet sorts by String natural order and drops duplicates, so [b, a, b] becomes [a,
        // b]; a null entry makes its construction throw NullPointerException.
        TreeSet<String> sorted = new TreeSet<>(entries);
        List<String> previous = pools.get(name);
        // List equality depends on order, so a stored [b, a] differs from [a, b]: that pool is
        // rewritten and true is returned even though its content is the same.
        if (previous != null && previous.equals(new ArrayList<>(sorted))) {
            return false;
        }
        pools.put(name, new ArrayList<>(sorted));
        return true;
    }

    public void normalize() {
        schemaVersion = CURRENT_SCHEMA;
        if (revision == null || revision < 0) {
            revision = 0;
        }
        if (pools == null) {
            pools = new LinkedHashMap<>();
        }
        // Only names from ModConstants.RANDOM_POOLS are filled or re-sorted; any other key in
        // pools is kept as loaded.
        for (String name : ModConstants.RANDOM_POOLS) {
            List<String> entries = pools.get(name);
            if (entries == null) {
                pools.put(name, new ArrayList<>());
            } else {
                TreeSet<String> sorted = new TreeSet<>(entries);
                pools.put(name, new ArrayList<>(sorted));
            }
        }
    }
}
