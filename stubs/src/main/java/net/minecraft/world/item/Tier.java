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

    /** The id of the block tag needing at least this tier (Forge's getTag), or null. */
    default ResourceLocation needsTierTag() {
        return null;
    }
}
