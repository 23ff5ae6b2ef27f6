// Stand-in for the host's HitResult (Minecraft/Forge are not served here): what a ray hit.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected HitResult(Vec3 location) {
    }

    /** getType. */
    public abstract Type m_6662_();

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
