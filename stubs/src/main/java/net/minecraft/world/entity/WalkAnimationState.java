// Stand-in for the host's WalkAnimationState (Minecraft/Forge are not served here): limb swing speed and phase.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;
    private float position;

    /** Eases the speed toward the movement of this tick and advances the phase by it. */
    public void m_267566_(final float movement, final float multiplier) {
        this.speed += (movement - this.speed) * multiplier;
        this.position += this.speed;
    }

    public float m_267731_() {
        return this.speed;
    }

    public float m_267756_() {
        return this.position;
    }
}
