// Stand-in for the host's EntityHitResult (Minecraft/Forge are not served here): a ray hit on an entity.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity) {
        this(entity, entity.m_20182_());
    }

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    /** getType. */
    @Override
    public Type m_6662_() {
        return Type.ENTITY;
    }

    /** getEntity. */
    public Entity m_82443_() {
        return this.entity;
    }
}
