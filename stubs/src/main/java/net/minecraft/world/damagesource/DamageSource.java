// Stand-in for the host's DamageSource (Minecraft/Forge are not served here): the kind of a hurt and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;
    private final boolean bypassesInvulnerability;

    public DamageSource(final String msgId, final Entity directEntity, final Entity causingEntity) {
        this(msgId, directEntity, causingEntity, false);
    }

    public DamageSource(final String msgId, final Entity directEntity, final Entity causingEntity,
            final boolean bypassesInvulnerability) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.bypassesInvulnerability = bypassesInvulnerability;
    }

    /** The entity responsible (the attacker, the shooter), or null. */
    public Entity m_7639_() {
        return this.causingEntity;
    }

    /** The entity that hit (the attacker itself, the arrow), or null. */
    public Entity m_7640_() {
        return this.directEntity;
    }

    public String m_19385_() {
        return this.msgId;
    }

    /** True for the kinds that ignore invulnerability (the /kill and void kinds). */
    public boolean bypassesInvulnerability() {
        return this.bypassesInvulnerability;
    }

    public boolean m_7986_() {
        return this.causingEntity != null && this.directEntity != this.causingEntity;
    }

    public Component m_6157_(final LivingEntity victim) {
        final String key = "death.attack." + this.msgId;
        if (this.causingEntity != null) {
            return Component.m_237110_(key + ".player", victim.m_5446_(), this.causingEntity.m_5446_());
        }
        return Component.m_237110_(key, victim.m_5446_());
    }

    @Override
    public String toString() {
        return "DamageSource (" + this.msgId + ")";
    }
}
