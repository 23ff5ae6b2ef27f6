// Stand-in for Forge's AutomaticEventSubscriber (Minecraft/Forge are not served here): registers @EventBusSubscriber classes.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class AutomaticEventSubscriber {

    /** Registers every @Mod.EventBusSubscriber class on the bus its annotation names. */
    public static List<Class<?>> inject(Iterable<Class<?>> classes, String modId) {
        List<Class<?>> done = new ArrayList<>();
        Dist dist = FMLEnvironment.dist;
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber note = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (note == null) {
                continue;
            }
            // Unlike Forge, where the annotation's modid (defaulting to the mod's) must match, a
            // null modId or empty modid accepts the class.
            if (modId != null && !note.modid().isEmpty() && !note.modid().equals(modId)) {
                continue;
            }
            if (!Arrays.asList(note.value()).contains(dist)) {
                continue;
            }
            note.bus().bus().get().register(type);
            done.add(type);
        }
        return done;
    }
}
