// Stand-in for the host's Tiers (Minecraft/Forge are not served here): the vanilla tool materials.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public enum Tiers implements Tier {
    WOOD(0, 59, 2.0F, 0.0F, "forge:needs_wood_tool"),
    STONE(1, 131, 4.0F, 1.0F, "minecraft:needs_stone_tool"),
    IRON(2, 250, 6.0F, 2.0F, "minecraft:needs_iron_tool"),
    DIAMOND(3, 1561, 8.0F, 3.0F, "minecraft:needs_diamond_tool"),
    GOLD(0, 32, 12.0F, 0.0F, "forge:needs_gold_tool"),
    NETHERITE(4, 2031, 9.0F, 4.0F, "forge:needs_netherite_tool");

    /**
     * No enchantment value or repair ingredient is kept, though the game's tiers have both.
     */
    private final int level;
    private final int uses;
    private final float speed;
    private final float damage;
    private final ResourceLocation tag;

    Tiers(int level, int uses, float speed, float damage, String tag) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.tag = new ResourceLocation(tag);
    }

    @Override
    public int m_6609_() {
        return this.uses;
    }

    @Override
    public float m_6624_() {
        return this.speed;
    }

    @Override
    public float m_6631_() {
        return this.damage;
    }

    @Override
    public int m_6604_() {
        return this.level;
    }

    @Override
    public ResourceLocation needsTierTag() {
        return this.tag;
    }
}
