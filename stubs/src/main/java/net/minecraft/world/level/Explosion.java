// Stand-in for the host's Explosion (Minecraft/Forge are not served here): where and how big an explosion is.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    /** getExploder. */
    public Entity m_253049_() {
        return this.source;
    }

    /** center. */
    public Vec3 center() {
        return new Vec3(this.x, this.y, this.z);
    }

    /** The explosion radius (plain accessor). */
    public float radius() {
        return this.radius;
    }

    /** The level it happens in (plain accessor). */
    public Level level() {
        return this.level;
    }
}
