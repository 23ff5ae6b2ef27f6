package com.fenlalin.draw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Collects the drops of non-player entities registered with {@link #begin(UUID)}. Their drops are copied into a per-entity
 * bucket and the drop event is cancelled, so nothing lands in the world; {@link #end(UUID)} hands the bucket back.
 */
@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DropCollector {
    /**
     * Keyed by entity UUID. A key exists from begin until end or clear, and only entities with a
     * key have their drops collected.
     */
    private static final Map<UUID, List<ItemStack>> PENDING = new HashMap<>();

    private DropCollector() {
    }

    public static void begin(UUID entityId) {
        // Calling begin again for the same entity replaces its bucket and discards anything
        // already collected.
        PENDING.put(entityId, new ArrayList<>());
    }

    /**
     * Takes the collected drops and stops collecting for this entity. Returns an empty list when nothing was registered.
     */
    public static List<ItemStack> end(UUID entityId) {
        List<ItemStack> collected = PENDING.remove(entityId);
        // Callers always get a non-null list, so no null check is needed on the result.
        return collected == null ? new ArrayList<>() : collected;
    }

    /**
     * Discards every bucket that was never taken, and stops collecting.
     */
    public static void clear() {
        PENDING.clear();
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // The empty check skips the lookup on the common path. Player deaths are never collected,
        // even if a player's UUID was registered.
        if (PENDING.isEmpty() || event.getEntity() instanceof ServerPlayer) {
            return;
        }
        List<ItemStack> sink = PENDING.get(event.getEntity().m_20148_());
        if (sink == null) {
            return;
        }
        for (ItemEntity drop : event.getDrops()) {
            // Store a detached copy rather than the drop entity's own stack.
            sink.add(drop.m_32055_().m_41777_());
        }
        // Cancelling keeps the collected drops out of the world.
        event.setCanceled(true);
    }
}
