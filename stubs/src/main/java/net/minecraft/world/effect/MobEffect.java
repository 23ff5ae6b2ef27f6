// Stand-in for the host's MobEffect (Minecraft/Forge are not served here): category, colour and the per-tick work.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Does the per-tick work of the known vanilla effects, chosen by identity against the constants,
 * and builds the translation key from the registry id.
 */
public class MobEffect {
    private final MobEffectCategory category;
    private String descriptionId;

    protected MobEffect(final MobEffectCategory category, final int color) {
        this.category = category;
    }

    /** One tick of the effect's work on the entity (for the vanilla effects that act over time). */
    public void m_6742_(final LivingEntity entity, final int amplifier) {
        if (this == MobEffects.f_19605_) {
            if (entity.m_21223_() < entity.m_21233_()) {
                entity.m_5634_(1.0F);
            }
        } else if (this == MobEffects.f_19614_) {
            if (entity.m_21223_() > 1.0F) {
                entity.m_6469_(new DamageSource("magic", null, null), 1.0F);
            }
        } else if (this == MobEffects.f_19615_) {
            entity.m_6469_(new DamageSource("wither", null, null), 1.0F);
        } else if (this == MobEffects.f_19612_ && entity instanceof Player player) {
            player.m_36399_(0.005F * (amplifier + 1));
        } else if (this == MobEffects.f_19618_ && entity instanceof Player player) {
            if (!entity.m_9236_().f_46443_) {
                player.m_36324_().m_38707_(amplifier + 1, 1.0F);
            }
        } else if (this == MobEffects.f_19601_) {
            // Instant health always heals and instant damage always hurts here; the game swaps
            // them for undead targets.
            entity.m_5634_((float) Math.max(4 << amplifier, 0));
        } else if (this == MobEffects.f_19602_) {
            entity.m_6469_(new DamageSource("magic", null, null), (float) (6 << amplifier));
        }
    }

    /** Whether this tick of the remaining duration does the effect's work. */
    public boolean m_6584_(final int duration, final int amplifier) {
        if (this == MobEffects.f_19605_) {
            final int interval = 50 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }
        if (this == MobEffects.f_19614_) {
            final int interval = 25 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }
        if (this == MobEffects.f_19615_) {
            final int interval = 40 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }
        if (this == MobEffects.f_19612_) {
            return true;
        }
        if (this.m_8093_()) {
            return duration >= 1;
        }
        return this == MobEffects.f_19618_;
    }

    /** Instant effects act once and have no duration. */
    public boolean m_8093_() {
        // Saturation does not count as instant here, unlike the game, where it is an instant
        // effect.
        return this == MobEffects.f_19601_ || this == MobEffects.f_19602_;
    }

    public MobEffectCategory m_19483_() {
        return this.category;
    }

    protected String m_19485_() {
        if (this.descriptionId == null) {
            final ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(this);
            if (key == null || ForgeRegistries.MOB_EFFECTS.getValue(key) != this) {
                return "effect.unregistered";
            }
            this.descriptionId = "effect." + key.m_135827_() + "." + key.m_135815_();
        }
        return this.descriptionId;
    }

    public String m_19481_() {
        return this.m_19485_();
    }

    public Component m_19482_() {
        return Component.m_237115_(this.m_19481_());
    }

    @Override
    public String toString() {
        return this.m_19481_();
    }
}
