// Stand-in for the host's WalkAnimationState (Minecraft/Forge are not served here): limb swing speed and phase.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    public void m_267771_(final float speed) {
        this.speed = speed;
    }

    /** Eases the speed toward the movement of this tick and advances the phase by it. */
    public void m_267566_(final float movement, final float multiplier) {
        this.speedOld = this.speed;
        this.speed += (movement - this.speed) * multiplier;
        this.position += this.speed;
    }

    public float m_267731_() {
        return this.speed;
    }

    public float m_267711_(final float partialTick) {
        return this.speedOld + (this.speed - this.speedOld) * partialTick;
    }

    public float m_267756_() {
        return this.position;
    }

    public float m_267590_(final float partialTick) {
        return this.position - this.speed * (1.0F - partialTick);
    }

    public boolean m_267780_() {
        return this.speed > 1.0E-5F;
    }
}
