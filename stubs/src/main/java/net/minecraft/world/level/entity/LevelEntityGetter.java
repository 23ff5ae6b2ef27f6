// Stand-in for the host's LevelEntityGetter (Minecraft/Forge are not served here): lookups over a level's entities.
package net.minecraft.world.level.entity;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.world.phys.AABB;

public interface LevelEntityGetter<T> {
    /** get by id. */
    T m_142597_(int id);

    /** get by UUID. */
    T m_142694_(UUID uuid);

    /** getAll. */
    Iterable<T> m_142273_();

    /** get: every entity whose box intersects the area. */
    void m_142232_(AABB area, Consumer<T> output);
}
