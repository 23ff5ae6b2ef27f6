// Stand-in for the host's Abilities (Minecraft/Forge are not served here): a player's game-mode flags.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
    /** Takes no damage. */
    public boolean f_35934_;
    public boolean f_35935_;
    public boolean f_35936_;
    /** Creative: blocks and items are not used up. */
    public boolean f_35937_;
    /** May place and break blocks. */
    public boolean f_35938_ = true;
    private float flyingSpeed = 0.05F;
    private float walkingSpeed = 0.1F;

    public void m_35945_(final CompoundTag tag) {
        final CompoundTag abilities = new CompoundTag();
        abilities.m_128379_("invulnerable", this.f_35934_);
        abilities.m_128379_("flying", this.f_35935_);
        abilities.m_128379_("mayfly", this.f_35936_);
        abilities.m_128379_("instabuild", this.f_35937_);
        abilities.m_128379_("mayBuild", this.f_35938_);
        abilities.m_128350_("flySpeed", this.flyingSpeed);
        abilities.m_128350_("walkSpeed", this.walkingSpeed);
        tag.m_128365_("abilities", abilities);
    }

    public void m_35950_(final CompoundTag tag) {
        if (tag.m_128425_("abilities", 10)) {
            final CompoundTag abilities = tag.m_128469_("abilities");
            this.f_35934_ = abilities.m_128471_("invulnerable");
            this.f_35935_ = abilities.m_128471_("flying");
            this.f_35936_ = abilities.m_128471_("mayfly");
            this.f_35937_ = abilities.m_128471_("instabuild");
            if (abilities.m_128425_("flySpeed", 99)) {
                this.flyingSpeed = abilities.m_128457_("flySpeed");
                this.walkingSpeed = abilities.m_128457_("walkSpeed");
            }
            if (abilities.m_128425_("mayBuild", 1)) {
                this.f_35938_ = abilities.m_128471_("mayBuild");
            }
        }
    }
}
