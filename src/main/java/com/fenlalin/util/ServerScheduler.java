package com.fenlalin.util;

import com.fenlalin.FenlaLin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A tiny tick-deferred task scheduler for server-side logic.
 *
 * <p>Tasks are counted down once per server tick and executed on the server
 * thread when their timer reaches zero.
 */
@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ServerScheduler {
    /**
     * Not synchronized. Tasks scheduled from inside a running task are added to this same list.
     */
    private static final List<Task> TASKS = new ArrayList<>();

    private ServerScheduler() {
    }

    public static void schedule(int delayTicks, Consumer<MinecraftServer> action) {
        // Negative delays become 0. A task with delay n is counted down on n ticks and runs on the
        // next one, so delay 2 runs on the third end-of-tick pass.
        TASKS.add(new Task(Math.max(0, delayTicks), action));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so each task is decremented once per tick.
        if (event.phase != TickEvent.Phase.END || TASKS.isEmpty()) {
            return;
        }
        MinecraftServer server = event.getServer();
        // A copy is walked, so tasks scheduled by a running task join the list without breaking
        // the walk; they are first counted down on the next tick.
        Iterator<Task> iterator = new ArrayList<>(TASKS).iterator();
        while (iterator.hasNext()) {
            Task task = iterator.next();
            if (task.remaining > 0) {
                task.remaining--;
                continue;
            }
            // The task is removed before it runs, so a task that throws is never retried.
            TASKS.remove(task);
            try {
                task.action.accept(server);
            } catch (RuntimeException exception) {
                // A broken task should be isolated so normal gameplay remains stable.
                FenlaLin.LOGGER.error("A scheduled server task threw an exception", exception);
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Pending tasks are dropped without running when the server stops.
        TASKS.clear();
    }

    /**
     * Mutable holder so the countdown can be decremented in place while iterating.
     */
    private static final class Task {
        private int remaining;
        private final Consumer<MinecraftServer> action;

        private Task(int delayTicks, Consumer<MinecraftServer> action) {
            this.remaining = delayTicks;
            this.action = action;
        }
    }
}
