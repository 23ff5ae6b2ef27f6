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

    final class EntityContext implements CollisionContext {
        private static final EntityContext INSTANCE = new EntityContext(null);

        private EntityContext(Entity entity) {
        }
    }
}
