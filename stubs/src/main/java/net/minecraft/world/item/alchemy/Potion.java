// Stand-in for the host's Potion (Minecraft/Forge are not served here): a named set of effects.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.registries.ForgeRegistries;

public class Potion {
    private final String name;
    private final List<MobEffectInstance> effects;

    public Potion(MobEffectInstance... effects) {
        this(null, effects);
    }

    public Potion(String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    /** getName: the prefix followed by the potion's name (its registry path by default). */
    public String m_43492_(String prefix) {
        if (this.name != null) {
            return prefix + this.name;
        }
        ResourceLocation id = ForgeRegistries.POTIONS.getKey(this);
        return prefix + (id == null ? "empty" : id.m_135815_());
    }

    /** getEffects. */
    public List<MobEffectInstance> m_43488_() {
        return this.effects;
    }

    /** hasInstantEffects. */
    public boolean m_43491_() {
        for (MobEffectInstance effect : this.effects) {
            if (effect.m_19544_().m_8093_()) {
                return true;
            }
        }
        return false;
    }
}
