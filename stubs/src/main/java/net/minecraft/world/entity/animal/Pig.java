// Stand-in for the host's Pig (Minecraft/Forge are not served here): a harmless animal that drops porkchops.
package net.minecraft.world.entity.animal;

import java.util.EnumSet;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Pig extends PathfinderMob {
    public Pig(final EntityType<? extends Pig> type, final Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_29550_() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22279_, 0.25);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(6, new StrollGoal(this, 1.0));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
    }

    /** One to three porkchops. */
    @Override
    protected void m_7625_(final DamageSource source, final boolean recentlyHit) {
        // Unlike the game's loot table, this never cooks the porkchops of a burning pig and gives
        // no Looting bonus.
        final Item porkchop = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("minecraft:porkchop"));
        if (porkchop != null) {
            this.m_19983_(new ItemStack(porkchop, 1 + this.f_19796_.m_188503_(3)));
        }
    }

    /** Now and then walks to a random spot a few blocks away (the game's random stroll). */
    public static class StrollGoal extends Goal {
        private final PathfinderMob mob;
        private final double speed;

        public StrollGoal(final PathfinderMob mob, final double speed) {
            this.mob = mob;
            this.speed = speed;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return this.mob.m_217043_().m_188503_(120) == 0;
        }

        @Override
        public boolean m_8045_() {
            return !this.mob.m_21573_().m_26571_();
        }

        @Override
        public void m_8056_() {
            // Unlike the game's random stroll, which searches for a reachable spot, this takes any
            // point within 10 blocks in x and z at the mob's own height.
            final double x = this.mob.m_20185_() + this.mob.m_217043_().m_188503_(21) - 10;
            final double z = this.mob.m_20189_() + this.mob.m_217043_().m_188503_(21) - 10;
            this.mob.m_21573_().m_26519_(x, this.mob.m_20186_(), z, this.speed);
        }

        @Override
        public void m_8041_() {
            this.mob.m_21573_().m_26573_();
        }
    }
}
