// Stand-in for the host's MobEffectInstance (Minecraft/Forge are not served here): an effect with duration and level.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * An effect with a duration, a level and display flags that merges re-applications, counts down
 * each tick and round-trips through NBT.
 */
public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int f_267416_ = -1;

    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(final MobEffect effect, final int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(final MobEffect effect, final int duration, final int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(final MobEffect effect, final int duration, final int amplifier, final boolean ambient,
            final boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(final MobEffect effect, final int duration, final int amplifier, final boolean ambient,
            final boolean visible, final boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffect m_19544_() {
        return this.effect;
    }

    public int m_19557_() {
        return this.duration;
    }

    public int m_19564_() {
        return this.amplifier;
    }

    public boolean m_267577_() {
        return this.duration == f_267416_;
    }

    public String m_19576_() {
        return this.effect.m_19481_();
    }

    /** Merges a new application of the same effect; returns whether anything changed. */
    public boolean m_19558_(final MobEffectInstance other) {
        // A stronger application simply replaces the duration here; the game keeps the weaker,
        // longer one as a hidden effect and restores it later.
        if (this.effect != other.effect) {
            return false;
        }
        boolean changed = false;
        if (other.amplifier > this.amplifier) {
            this.amplifier = other.amplifier;
            this.duration = other.duration;
            changed = true;
        } else if (other.amplifier == this.amplifier && this.isShorterThan(other)) {
            this.duration = other.duration;
            changed = true;
        }
        if (!other.ambient && this.ambient || changed) {
            this.ambient = other.ambient;
            changed = true;
        }
        if (other.visible != this.visible) {
            this.visible = other.visible;
            changed = true;
        }
        if (other.showIcon != this.showIcon) {
            this.showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private boolean isShorterThan(final MobEffectInstance other) {
        return !this.m_267577_() && (this.duration < other.duration || other.m_267577_());
    }

    /** One tick on the entity; false once the effect has run out. */
    public boolean m_19552_(final LivingEntity entity, final Runnable onUpdate) {
        // The onUpdate callback never runs here; the game runs it when a hidden effect takes over.
        if (this.m_267577_() || this.duration > 0) {
            if (this.effect.m_6584_(this.duration, this.amplifier)) {
                this.effect.m_6742_(entity, this.amplifier);
            }
            if (!this.m_267577_()) {
                this.duration--;
            }
        }
        return this.m_267577_() || this.duration > 0;
    }

    public CompoundTag m_19555_(final CompoundTag tag) {
        final ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(this.effect);
        // Only forge:id is written; the game also writes a numeric Id byte.
        tag.m_128359_("forge:id", key == null ? "" : key.toString());
        tag.m_128344_("Amplifier", (byte) this.amplifier);
        tag.m_128405_("Duration", this.duration);
        tag.m_128379_("Ambient", this.ambient);
        tag.m_128379_("ShowParticles", this.visible);
        tag.m_128379_("ShowIcon", this.showIcon);
        return tag;
    }

    /** Reads an instance written by m_19555_, or null when its effect is not registered. */
    public static MobEffectInstance m_19560_(final CompoundTag tag) {
        final ResourceLocation key = ResourceLocation.m_135820_(tag.m_128461_("forge:id"));
        if (key == null || !ForgeRegistries.MOB_EFFECTS.containsKey(key)) {
            return null;
        }
        final MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(key);
        final boolean visible = !tag.m_128441_("ShowParticles") || tag.m_128471_("ShowParticles");
        final boolean showIcon = tag.m_128441_("ShowIcon") ? tag.m_128471_("ShowIcon") : visible;
        return new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128445_("Amplifier"),
                tag.m_128471_("Ambient"), visible, showIcon);
    }

    @Override
    public int compareTo(final MobEffectInstance other) {
        // Orders by ambient and then by amplifier, highest first, unlike the game, which orders by
        // ambient, infinite duration, duration and then colour.
        if (this.ambient != other.ambient) {
            return this.ambient ? 1 : -1;
        }
        return Integer.compare(other.amplifier, this.amplifier);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MobEffectInstance other)) {
            return false;
        }
        return this.duration == other.duration && this.amplifier == other.amplifier
                && this.ambient == other.ambient && this.effect == other.effect;
    }

    @Override
    public int hashCode() {
        int result = this.effect.hashCode();
        result = 31 * result + this.duration;
        result = 31 * result + this.amplifier;
        return 31 * result + (this.ambient ? 1 : 0);
    }

    @Override
    public String toString() {
        String text = this.m_19576_() + (this.amplifier > 0 ? " x " + (this.amplifier + 1) : "") + ", Duration: "
                + (this.m_267577_() ? "infinite" : Integer.toString(this.duration));
        if (!this.visible) {
            text += ", Particles: false";
        }
        return text;
    }
}
