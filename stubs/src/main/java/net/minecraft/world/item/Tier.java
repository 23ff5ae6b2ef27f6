// Stand-in for the host's Tier (Minecraft/Forge are not served here): a tool material.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public interface Tier {
    /** getUses. */
    int m_6609_();

    /** getSpeed. */
    float m_6624_();

    /** getAttackDamageBonus. */
    float m_6631_();

    /** getLevel. */
    int m_6604_();

    /** getEnchantmentValue. */
    int m_6601_();

    /**
     * The id of the block tag whose blocks need at least this tier (Forge's getTag), or null
     * (plain accessor).
     */
    default ResourceLocation needsTierTag() {
        return null;
    }
}
