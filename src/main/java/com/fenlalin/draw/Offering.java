package com.fenlalin.draw;

/**
 * One offered item stack: registry key plus a snapshot of its count, damage and total enchantment levels.
 * Negative numbers are clamped to zero and a null id becomes empty.
 */
public class Offering {
    private final String itemId;
    private final int count;
    private final int damage;
    private final int enchantLevels;

    public Offering(String itemId, int count) {
        // This form records no damage and no enchantment levels.
        this(itemId, count, 0, 0);
    }

    public Offering(String itemId, int count, int damage, int enchantLevels) {
        // Stored as empty rather than null, so itemId() never returns null.
        this.itemId = itemId == null ? "" : itemId;
        this.count = Math.max(0, count);
        this.damage = Math.max(0, damage);
        this.enchantLevels = Math.max(0, enchantLevels);
    }

    public String itemId() {
        return itemId;
    }

    public int count() {
        return count;
    }

    public int damage() {
        return damage;
    }

    public int enchantLevels() {
        return enchantLevels;
    }
}
