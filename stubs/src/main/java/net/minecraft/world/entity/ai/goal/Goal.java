// Stand-in for the host's Goal (Minecraft/Forge are not served here): one behaviour a mob's GoalSelector runs.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    public enum Flag {
        MOVE,
        LOOK,
        JUMP,
        TARGET
    }

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** Whether the goal may start now. */
    public abstract boolean m_8036_();

    /** Whether a running goal keeps running; by default as long as it could start. */
    public boolean m_8045_() {
        return this.m_8036_();
    }

    /** Whether a goal of a better priority may take its flags. */
    public boolean m_6767_() {
        return true;
    }

    public void m_8056_() {
    }

    public void m_8041_() {
    }

    public boolean m_183429_() {
        return false;
    }

    public void m_8037_() {
    }

    public void m_7021_(final EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> m_7684_() {
        return this.flags;
    }

    protected int m_183277_(final int ticks) {
        return this.m_183429_() ? ticks : Goal.m_186073_(ticks);
    }

    protected static int m_186073_(final int ticks) {
        return ticks;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
