// Stand-in for the host's DamageSource (Minecraft/Forge are not served here): the kind of a hurt and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity causingEntity;
    private final boolean bypassesInvulnerability;

    public DamageSource(final String msgId, final Entity directEntity, final Entity causingEntity) {
        this(msgId, directEntity, causingEntity, false);
    }

    public DamageSource(final String msgId, final Entity directEntity, final Entity causingEntity,
            final boolean bypassesInvulnerability) {
        this.msgId = msgId;
        this.causingEntity = causingEntity;
        this.bypassesInvulnerability = bypassesInvulnerability;
    }

    /** The entity responsible (the attacker, the shooter), or null. */
    public Entity m_7639_() {
        return this.causingEntity;
    }

    /** True for the kinds that ignore invulnerability (the /kill and void kinds). */
    public boolean bypassesInvulnerability() {
        return this.bypassesInvulnerability;
    }

    @Override
    public String toString() {
        return "DamageSource (" + this.msgId + ")";
    }
}
