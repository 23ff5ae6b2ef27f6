// Stand-in for the host's DamageSources (Minecraft/Forge are not served here): makers of the common damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    private static final DamageSources SHARED = new DamageSources();

    private final DamageSource generic = new DamageSource("generic", null, null);
    private final DamageSource genericKill = new DamageSource("genericKill", null, null, true);
    private final DamageSource starve = new DamageSource("starve", null, null);

    public DamageSources() {
    }

    /** The sources are the same for every level, so entities share one maker. */
    public static DamageSources shared() {
        return SHARED;
    }

    public DamageSource m_269264_() {
        return this.generic;
    }

    /** The /kill kind, which ignores invulnerability. */
    public DamageSource m_287172_() {
        return this.genericKill;
    }

    public DamageSource m_269425_() {
        return this.starve;
    }

    /** The kind the dealer's drain-to-death uses; a plain generic death here. */
    public DamageSource m_269064_() {
        return this.generic;
    }

    public DamageSource m_269333_(final LivingEntity attacker) {
        return new DamageSource("mob", attacker, attacker);
    }

    /** playerAttack: a player's melee hit. */
    public DamageSource m_269075_(final net.minecraft.world.entity.player.Player attacker) {
        return new DamageSource("player", attacker, attacker);
    }
}
