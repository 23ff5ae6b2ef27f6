// Stand-in for the host's GameData (Minecraft/Forge are not served here).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.IEventBus;

/** Fires registration the way Forge does at mod loading. */
public final class GameData {
    /** The order registries are filled in: blocks, items, the other static ones by id, creative tabs last. */
    public static List<ResourceKey<? extends Registry<?>>> registrationOrder() {
        final List<ResourceKey<? extends Registry<?>>> others = new ArrayList<>();
        for (ResourceKey<? extends Registry<?>> key : BuiltInRegistries.keys()) {
            if (key != Registries.f_256747_ && key != Registries.f_256913_ && key != Registries.f_279569_
                    && !isDataDriven(key)) {
                others.add(key);
            }
        }
        others.sort(Comparator.comparing(key -> key.m_135782_().toString()));
        final List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>();
        order.add(Registries.f_256747_);
        order.add(Registries.f_256913_);
        order.addAll(others);
        order.add(Registries.f_279569_);
        return order;
    }

    /** Registries that come from data packs (biomes, structures, damage types, dimensions): no RegisterEvent. */
    public static boolean isDataDriven(final ResourceKey<? extends Registry<?>> key) {
        return key == Registries.f_256952_ || key == Registries.f_256944_ || key == Registries.f_268580_
                || key == Registries.f_256858_;
    }

    /** Posts one RegisterEvent per registry on the mod bus, in registrationOrder(). */
    public static void postRegisterEvents(final IEventBus modBus) {
        for (ResourceKey<? extends Registry<?>> key : registrationOrder()) {
            modBus.post(new RegisterEvent(key));
        }
    }
}
