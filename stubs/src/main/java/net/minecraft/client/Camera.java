// Stand-in for the host's Camera: the point the world is seen from (the local player's eyes).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;

    /** Places the camera at the entity's eye position. */
    public void setup(final Entity entity) {
        this.position = new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return this.position;
    }
}
