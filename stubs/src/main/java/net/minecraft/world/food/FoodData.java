// Stand-in for the host's FoodData (Minecraft/Forge are not served here): food bar, saturation, exhaustion, regen.
package net.minecraft.world.food;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Forge, which first checks that the item is edible, this stub ignores the item argument
 * and skips eating only when the stack has no food properties.
 */
public class FoodData {
    public static final int MAX_FOOD = 20;

    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;
    private int tickTimer;

    public FoodData() {
    }

    /** Adds food and saturation (saturation never exceeds the food level). */
    public void m_38707_(final int food, final float saturationModifier) {
        this.foodLevel = Math.min(food + this.foodLevel, MAX_FOOD);
        this.saturationLevel = Math.min(this.saturationLevel + food * saturationModifier * 2.0F, this.foodLevel);
    }

    /** Forge's eat: the food values of the stack for the eater. */
    public void eat(final Item item, final ItemStack stack, final LivingEntity entity) {
        final FoodProperties food = stack.getFoodProperties(entity);
        if (food != null) {
            this.m_38707_(food.m_38744_(), food.m_38745_());
        }
    }

    /** One tick: exhaustion uses up saturation then food; a full bar heals, an empty one starves. */
    public void m_38710_(final Player player) {
        if (this.exhaustionLevel > 4.0F) {
            this.exhaustionLevel -= 4.0F;
            if (this.saturationLevel > 0.0F) {
                this.saturationLevel = Math.max(this.saturationLevel - 1.0F, 0.0F);
            } else {
                // Unlike Minecraft, this stub drains the food level on every difficulty, Peaceful
                // included.
                this.foodLevel = Math.max(this.foodLevel - 1, 0);
            }
        }
        final boolean hurt = player.m_21223_() > 0.0F && player.m_21223_() < player.m_21233_();
        // Both healing branches here ignore the naturalRegeneration game rule, which Minecraft
        // checks before healing.
        if (this.saturationLevel > 0.0F && hurt && this.foodLevel >= MAX_FOOD) {
            this.tickTimer++;
            if (this.tickTimer >= 10) {
                final float amount = Math.min(this.saturationLevel, 6.0F);
                player.m_5634_(amount / 6.0F);
                this.m_38703_(amount);
                this.tickTimer = 0;
            }
        } else if (this.foodLevel >= 18 && hurt) {
            this.tickTimer++;
            if (this.tickTimer >= 80) {
                player.m_5634_(1.0F);
                this.m_38703_(6.0F);
                this.tickTimer = 0;
            }
        } else if (this.foodLevel <= 0) {
            this.tickTimer++;
            if (this.tickTimer >= 80) {
                // Starvation stops at 1 health on every difficulty here, while Minecraft stops at
                // 10 on Easy, at 1 on Normal and not at all on Hard.
                if (player.m_21223_() > 1.0F) {
                    player.m_6469_(player.m_269291_().m_269425_(), 1.0F);
                }
                this.tickTimer = 0;
            }
        } else {
            this.tickTimer = 0;
        }
    }

    public int m_38702_() {
        return this.foodLevel;
    }

    public boolean m_38721_() {
        return this.foodLevel < MAX_FOOD;
    }

    public void m_38703_(final float exhaustion) {
        this.exhaustionLevel = Math.min(this.exhaustionLevel + exhaustion, 40.0F);
    }

    public float m_38722_() {
        return this.saturationLevel;
    }

    public void m_38705_(final int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void m_38717_(final float saturation) {
        this.saturationLevel = saturation;
    }

    public void m_38715_(final CompoundTag tag) {
        if (tag.m_128425_("foodLevel", 99)) {
            this.foodLevel = tag.m_128451_("foodLevel");
            this.tickTimer = tag.m_128451_("foodTickTimer");
            this.saturationLevel = tag.m_128457_("foodSaturationLevel");
            this.exhaustionLevel = tag.m_128457_("foodExhaustionLevel");
        }
    }

    public void m_38719_(final CompoundTag tag) {
        tag.m_128405_("foodLevel", this.foodLevel);
        tag.m_128405_("foodTickTimer", this.tickTimer);
        tag.m_128350_("foodSaturationLevel", this.saturationLevel);
        tag.m_128350_("foodExhaustionLevel", this.exhaustionLevel);
    }
}
