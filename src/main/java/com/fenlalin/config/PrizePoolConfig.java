/*
 * One prize pool: an id, a name, a description and prize entries grouped into regions by tier. The
 * getters read null fields as empty, so a pool can be queried before normalize has run, and copy
 * makes a deep copy through PrizeRegion.copy. validate checks region and entry limits from
 * ModConstants and returns messages rather than throwing; normalize fills null fields in place but
 * leaves range checks to validate.
 */
package com.fenlalin.config;

import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrizePoolConfig {

    public String id;
    public String name;
    public String description;
    public List<PrizeRegion> regions;

    public static PrizePoolConfig empty() {
        PrizePoolConfig pool = new PrizePoolConfig();
        pool.id = "";
        pool.name = "";
        pool.description = "";
        pool.regions = new ArrayList<>();
        return pool;
    }

    public String idOrEmpty() {
        return id == null ? "" : id;
    }

    public String nameOrEmpty() {
        return name == null ? "" : name;
    }

    public String descriptionOrEmpty() {
        return description == null ? "" : description;
    }

    /**
     * Returns the stored list when present; a null field yields a new list that is not stored.
     */
    public List<PrizeRegion> regionsOrEmpty() {
        return regions == null ? new ArrayList<>() : regions;
    }

    /**
     * Sorts a new list, leaving the stored order untouched; a region with a null tier sorts as
     * tier 0.
     */
    public List<PrizeRegion> sortedRegions() {
        List<PrizeRegion> result = new ArrayList<>(regionsOrEmpty());
        result.sort(Comparator.comparingInt(PrizeRegion::tierOrZero));
        return result;
    }

    /**
     * Returns the first region with that tier, or null; when tiers repeat, the later regions are
     * never found.
     */
    public PrizeRegion findRegion(int tier) {
        for (PrizeRegion region : regionsOrEmpty()) {
            if (region.tierOrZero() == tier) {
                return region;
            }
        }
        return null;
    }

    /**
     * With no regions this returns 1 instead of Integer.MAX_VALUE; for tiers [3, 1] minTier is 1
     * and maxTier is 3.
     */
    public int minTier() {
        int value = Integer.MAX_VALUE;
        for (PrizeRegion region : regionsOrEmpty()) {
            value = Math.min(value, region.tierOrZero());
        }
        return value == Integer.MAX_VALUE ? 1 : value;
    }

    public int maxTier() {
        int value = Integer.MIN_VALUE;
        for (PrizeRegion region : regionsOrEmpty()) {
            value = Math.max(value, region.tierOrZero());
        }
        return value == Integer.MIN_VALUE ? 1 : value;
    }

    public int totalEntryCount() {
        int count = 0;
        for (PrizeRegion region : regionsOrEmpty()) {
            count = count + region.entriesOrEmpty().size();
        }
        return count;
    }

    public PrizePoolConfig copy() {
        PrizePoolConfig result = new PrizePoolConfig();
        result.id = id;
        result.name = name;
        result.description = description;
        result.regions = new ArrayList<>();
        for (PrizeRegion region : regionsOrEmpty()) {
            result.regions.add(region.copy());
        }
        return result;
    }

    public List<String> validate() {
        List<String> errors = new ArrayList<>();
        List<PrizeRegion> list = regionsOrEmpty();
        // A pool needs at least one region and at most ModConstants.MAX_REGIONS; the tier check
        // below uses the same upper bound.
        if (list.size() < 1 || list.size() > ModConstants.MAX_REGIONS) {
            errors.add("region count out of range: " + list.size());
        }
        Set<Integer> tiers = new HashSet<>();
        // Entry ids are collected across all regions, so the same id in two regions of one pool is
        // reported as a duplicate.
        Set<String> entryIds = new HashSet<>();
        int total = 0;
        for (PrizeRegion region : list) {
            int tier = region.tierOrZero();
            if (tier < ModConstants.MIN_REGION_TIER || tier > ModConstants.MAX_REGIONS) {
                errors.add("region tier out of range: " + tier);
            }
            if (!tiers.add(tier)) {
                errors.add("duplicate region tier: " + tier);
            }
            List<PrizeEntry> entries = region.entriesOrEmpty();
            if (entries.size() > ModConstants.MAX_ENTRIES_PER_REGION) {
                errors.add("too many entries in region " + tier + ": " + entries.size());
            }
            total = total + entries.size();
            for (PrizeEntry entry : entries) {
                String entryId = entry.id;
                // The id checks stop at the first failure, so each entry adds at most one id
                // message; the weight, command and notify checks still run, and their messages
                // show "null" for a null id.
                if (entryId == null || entryId.isEmpty()) {
                    errors.add("empty entry id in region " + tier);
                } else if (entryId.length() > ModConstants.MAX_ENTRY_ID_LENGTH) {
                    errors.add("entry id too long: " + entryId);
                } else if (!entryIds.add(entryId)) {
                    errors.add("duplicate entry id: " + entryId);
                }
                if (entry.weightOrZero() < 0) {
                    errors.add("negative weight on entry " + entryId);
                }
                String command = entry.commandOrEmpty();
                if (command.isEmpty()) {
                    errors.add("empty command on entry " + entryId);
                } else if (command.length() > ModConstants.MAX_COMMAND_LENGTH) {
                    errors.add("command too long on entry " + entryId);
                }
                String notifyText = entry.notifyOrDefault().textOrEmpty();
                if (notifyText.length() > ModConstants.MAX_NOTIFY_TEXT_LENGTH) {
                    errors.add("notify text too long on entry " + entryId);
                }
            }
        }
        // The per-region limit and this total are separate, so regions that each stay within
        // MAX_ENTRIES_PER_REGION can still exceed MAX_TOTAL_ENTRIES together.
        if (total > ModConstants.MAX_TOTAL_ENTRIES) {
            errors.add("too many entries in total: " + total);
        }
        return errors;
    }

    public void normalize() {
        if (id == null) {
            id = "";
        }
        if (name == null) {
            name = "";
        }
        if (description == null) {
            description = "";
        }
        if (regions == null) {
            regions = new ArrayList<>();
        }
        for (PrizeRegion region : regions) {
            // A missing tier becomes 1 here, while tierOrZero reads the same null as 0 before
            // normalize runs.
            if (region.tier == null) {
                region.tier = 1;
            }
            if (region.entries == null) {
                region.entries = new ArrayList<>();
            }
            for (PrizeEntry entry : region.entries) {
                if (entry.enabled == null) {
                    entry.enabled = true;
                }
                if (entry.weight == null) {
                    entry.weight = 0.0D;
                }
                // Replaces an empty or unknown color with "red"; the notify mode below is likewise
                // replaced with "tellraw" when it is not a known mode.
                entry.color = entry.colorOrDefault();
                if (entry.majorEvent == null) {
                    entry.majorEvent = false;
                }
                // An empty command is kept as "" and left for validate to report.
                if (entry.command == null) {
                    entry.command = "";
                }
                if (entry.notify == null) {
                    entry.notify = new NotifyConfig();
                }
                entry.notify.mode = entry.notify.modeOrDefault();
                entry.notify.text = entry.notify.textOrEmpty();
            }
        }
    }
}
