// Stand-in for the host's SoundEvents (Minecraft/Forge are not served here).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod names, registered under minecraft: in the sound event registry. */
public final class SoundEvents {
    /** GENERIC_EAT. */
    public static final SoundEvent f_11912_ = register("entity.generic.eat");
    /** ITEM_PICKUP. */
    public static final SoundEvent f_12019_ = register("entity.item.pickup");
    /** NOTE_BLOCK_CHIME (a holder, like the other note block sounds). */
    public static final Holder.Reference<SoundEvent> f_12211_ = registerForHolder("block.note_block.chime");
    /** STONE_PLACE. */
    public static final SoundEvent f_12447_ = register("block.stone.place");
    /** VILLAGER_AMBIENT. */
    public static final SoundEvent f_12503_ = register("entity.villager.ambient");
    /** VILLAGER_DEATH. */
    public static final SoundEvent f_12505_ = register("entity.villager.death");
    /** VILLAGER_HURT. */
    public static final SoundEvent f_12506_ = register("entity.villager.hurt");
    /** VILLAGER_NO. */
    public static final SoundEvent f_12507_ = register("entity.villager.no");
    /** VILLAGER_YES. */
    public static final SoundEvent f_12509_ = register("entity.villager.yes");

    /** Loads this class, which registers its sounds (call before registration is read). */
    public static void bootstrap() {
        // the static fields above do the work
    }

    private static SoundEvent register(final String name) {
        final ResourceLocation id = new ResourceLocation(name);
        final SoundEvent sound = SoundEvent.m_262824_(id);
        BuiltInRegistries.registry(Registries.f_256840_).register(id, sound);
        return sound;
    }

    private static Holder.Reference<SoundEvent> registerForHolder(final String name) {
        final ResourceLocation id = new ResourceLocation(name);
        final MappedRegistry<SoundEvent> registry = BuiltInRegistries.registry(Registries.f_256840_);
        return registry.m_255290_(ResourceKey.m_135785_(Registries.f_256840_, id), SoundEvent.m_262824_(id));
    }
}
