/*
 * Top-level container holding every prize pool and the id of the one in use. Pools are matched by
 * exact, case-sensitive id; active falls back to the first pool when activeId names none, and
 * normalize writes that fallback back. validate reports problems as readable strings instead of
 * throwing, and copy duplicates pools, regions and entries.
 */
package com.fenlalin.config;

import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrizePoolBook {

    public static final int CURRENT_SCHEMA = 2;

    public Integer schemaVersion;
    public Integer revision;
    public String activeId;
    public List<PrizePoolConfig> pools;

    public static PrizePoolBook empty() {
        PrizePoolBook book = new PrizePoolBook();
        book.schemaVersion = CURRENT_SCHEMA;
        book.revision = 0;
        book.activeId = "";
        book.pools = new ArrayList<>();
        return book;
    }

    public int revisionOrZero() {
        return revision == null ? 0 : revision;
    }

    public List<PrizePoolConfig> poolsOrEmpty() {
        return pools == null ? new ArrayList<>() : pools;
    }

    /**
     * idOrEmpty never returns null, so a null id matches no pool, while an empty id matches a pool
     * whose id is null or "".
     */
    public PrizePoolConfig findById(String id) {
        for (PrizePoolConfig pool : poolsOrEmpty()) {
            if (pool.idOrEmpty().equals(id)) {
                return pool;
            }
        }
        return null;
    }

    /**
     * Returns null only when there are no pools at all.
     */
    public PrizePoolConfig active() {
        PrizePoolConfig pool = findById(activeId == null ? "" : activeId);
        if (pool != null) {
            return pool;
        }
        List<PrizePoolConfig> list = poolsOrEmpty();
        return list.isEmpty() ? null : list.get(0);
    }

    public int totalEntryCount() {
        int count = 0;
        for (PrizePoolConfig pool : poolsOrEmpty()) {
            count = count + pool.totalEntryCount();
        }
        return count;
    }

    public PrizePoolBook copy() {
        PrizePoolBook result = new PrizePoolBook();
        result.schemaVersion = schemaVersion;
        result.revision = revision;
        result.activeId = activeId;
        result.pools = new ArrayList<>();
        for (PrizePoolConfig pool : poolsOrEmpty()) {
            result.pools.add(pool.copy());
        }
        return result;
    }

    public List<String> validate() {
        List<String> errors = new ArrayList<>();
        List<PrizePoolConfig> list = poolsOrEmpty();
        // Problems are collected rather than stopping the check, so one call lists every issue
        // across the book and its pools.
        if (list.isEmpty()) {
            errors.add("no prize pool");
        } else if (list.size() > ModConstants.MAX_POOLS) {
            errors.add("too many prize pools: " + list.size());
        }
        Set<String> ids = new HashSet<>();
        for (PrizePoolConfig pool : list) {
            String id = pool.idOrEmpty();
            // An empty or overlong id is not added to ids, so it can never satisfy the active-pool
            // check below; a repeated id is reported once per extra occurrence.
            if (id.isEmpty() || id.length() > ModConstants.MAX_POOL_ID_LENGTH) {
                errors.add("pool id out of range: " + id);
            } else if (!ids.add(id)) {
                errors.add("duplicate pool id: " + id);
            }
            String name = pool.nameOrEmpty();
            if (name.isEmpty() || name.length() > ModConstants.MAX_POOL_NAME_LENGTH) {
                errors.add("pool name out of range: " + name);
            }
            if (pool.descriptionOrEmpty().length() > ModConstants.MAX_POOL_DESCRIPTION_LENGTH) {
                errors.add("pool description too long: " + name);
            }
            errors.addAll(pool.validate());
        }
        // Example: pools "a" and "b" with activeId "c" add "active pool is missing: c"; a null
        // activeId is reported the same way.
        if (activeId == null || !ids.contains(activeId)) {
            errors.add("active pool is missing: " + activeId);
        }
        return errors;
    }

    public void normalize() {
        // Only raises the version number; this type has no migration step.
        if (schemaVersion == null || schemaVersion < CURRENT_SCHEMA) {
            schemaVersion = CURRENT_SCHEMA;
        }
        if (revision == null) {
            revision = 0;
        }
        if (pools == null) {
            pools = new ArrayList<>();
        }
        for (PrizePoolConfig pool : pools) {
            pool.normalize();
        }
        // If activeId no longer names a pool, the first pool's id becomes active, or "" when the
        // list is empty.
        if (findById(activeId == null ? "" : activeId) == null) {
            activeId = pools.isEmpty() ? "" : pools.get(0).idOrEmpty();
        }
    }
}
