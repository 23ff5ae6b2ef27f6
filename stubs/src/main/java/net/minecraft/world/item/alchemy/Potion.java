// Stand-in for the host's Potion (Minecraft/Forge are not served here): a named set of effects.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.registries.ForgeRegistries;

public class Potion {
    private final String name;
    private final List<MobEffectInstance> effects;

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
}
