// Stand-in for the host's Attributes (Minecraft/Forge are not served here): the vanilla attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraftforge.registries.ForgeRegistries;

public class Attributes {
    public static final Attribute f_22276_ =
            new Attribute("attribute.name.generic.max_health", 20.0, 1.0, 1024.0).m_22084_(true);
    public static final Attribute f_22277_ = new Attribute("attribute.name.generic.follow_range", 32.0, 0.0, 2048.0);
    public static final Attribute f_22278_ =
            new Attribute("attribute.name.generic.knockback_resistance", 0.0, 0.0, 1.0);
    public static final Attribute f_22279_ =
            new Attribute("attribute.name.generic.movement_speed", 0.7, 0.0, 1024.0).m_22084_(true);
    public static final Attribute f_22281_ = new Attribute("attribute.name.generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final Attribute f_22282_ = new Attribute("attribute.name.generic.attack_knockback", 0.0, 0.0, 5.0);
    public static final Attribute f_22283_ =
            new Attribute("attribute.name.generic.attack_speed", 4.0, 0.0, 1024.0).m_22084_(true);
    public static final Attribute f_22284_ =
            new Attribute("attribute.name.generic.armor", 0.0, 0.0, 30.0).m_22084_(true);
    public static final Attribute f_22285_ =
            new Attribute("attribute.name.generic.armor_toughness", 0.0, 0.0, 20.0).m_22084_(true);
    public static final Attribute f_22286_ = new Attribute("attribute.name.generic.luck", 0.0, -1024.0, 1024.0)
            .m_22084_(true);
    public static final Attribute f_22287_ =
            new Attribute("attribute.name.zombie.spawn_reinforcements", 0.0, 0.0, 1.0);

    private static boolean bootstrapped;

    /** Registers the vanilla attributes under their ids (the host calls it before the mod's registration). */
    public static void bootstrap() {
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        // The game registers these in the vanilla attribute registry as the class loads, not
        // through a later call into the Forge registry.
        ForgeRegistries.ATTRIBUTES.register("minecraft:generic.max_health", f_22276_);
        ForgeRegistries.ATTRIBUTES.register("minecraft:generic.follow_range", f_22277_);
        ForgeRegistries.ATTRIBUTES.register("minecraft:generic.knockback_resistance", f_22278_);
        ForgeRegistries.ATTRIBUTES.register("minecraft:generic.movement_speed", f_22279_);
        ForgeRegistries.ATTRIBUTES.register("minecraft:generic.attack_damage", f_22281_);
        ForgeRegistries.ATTRIBUTES.register("minecraft:generic.attack_knockback", f_22282_);
        ForgeRegistries.ATTRIBUTES.register("minecraft:generic.attack_speed", f_22283_);
        ForgeRegistries.ATTRIBUTES.register("minecraft:generic.armor", f_22284_);
        ForgeRegistries.ATTRIBUTES.register("minecraft:generic.armor_toughness", f_22285_);
        ForgeRegistries.ATTRIBUTES.register("minecraft:generic.luck", f_22286_);
        ForgeRegistries.ATTRIBUTES.register("minecraft:zombie.spawn_reinforcements", f_22287_);
    }
}
