// Stand-in for the host's CollisionContext (Minecraft/Forge are not served here): who a shape is asked for.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    /** empty: the context of no entity. */
    static CollisionContext m_82749_() {
        return EntityContext.INSTANCE;
    }

    /** of: the context of an entity. */
    static CollisionContext m_82750_(Entity entity) {
        return new EntityContext(entity);
    }

    /** isDescending: the entity is sneaking down. */
    default boolean m_6226_() {
        return false;
    }

    /** The entity the shape is asked for, or null (plain accessor). */
    Entity entity();

    final class EntityContext implements CollisionContext {
        private static final EntityContext INSTANCE = new EntityContext(null);
        private final Entity entity;

        private EntityContext(Entity entity) {
            this.entity = entity;
        }

        @Override
        public Entity entity() {
            return this.entity;
        }
    }
}
