// Stand-in for the host's Zombie (Minecraft/Forge are not served here): a monster (it only strolls) that drops flesh.
package net.minecraft.world.entity.monster;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Zombie extends PathfinderMob {
    public Zombie(final EntityType<? extends Zombie> type, final Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_34328_() {
        return Mob.m_21552_().m_22268_(Attributes.f_22277_, 35.0).m_22268_(Attributes.f_22279_, 0.23)
                .m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22284_, 2.0)
                .m_22266_(Attributes.f_22287_);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(7, new Pig.StrollGoal(this, 1.0));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
    }

    /** Up to two pieces of rotten flesh. */
    @Override
    protected void m_7625_(final DamageSource source, final boolean recentlyHit) {
        // The game's zombie drops through a loot table with a Looting bonus and rare iron, carrot
        // or potato drops; this stub gives only 0 to 2 rotten flesh.
        final Item flesh = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("minecraft:rotten_flesh"));
        final int count = this.f_19796_.m_188503_(3);
        if (flesh != null && count > 0) {
            this.m_19983_(new ItemStack(flesh, count));
        }
    }
}
