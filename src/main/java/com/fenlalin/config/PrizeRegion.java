/*
 * Groups the prize entries of one tier. The no-argument constructor leaves both fields null, so
 * callers read through tierOrZero and entriesOrEmpty; entriesOrEmpty returns a new unstored list
 * when entries is null, and copy copies each entry.
 */
package com.fenlalin.config;

import java.util.ArrayList;
import java.util.List;

public class PrizeRegion {

    public Integer tier;
    public List<PrizeEntry> entries;

    public PrizeRegion() {
    }

    public PrizeRegion(int tier) {
        this.tier = tier;
        this.entries = new ArrayList<>();
    }

    public int tierOrZero() {
        return tier == null ? 0 : tier;
    }

    public List<PrizeEntry> entriesOrEmpty() {
        return entries == null ? new ArrayList<>() : entries;
    }

    public PrizeRegion copy() {
        PrizeRegion result = new PrizeRegion();
        result.tier = tier;
        result.entries = new ArrayList<>();
        for (PrizeEntry entry : entriesOrEmpty()) {
            result.entries.add(entry.copy());
        }
        return result;
    }
}
