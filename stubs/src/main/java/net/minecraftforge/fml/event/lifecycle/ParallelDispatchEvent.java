// Stand-in for Forge's ParallelDispatchEvent (Minecraft/Forge are not served here): collects enqueued work.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class ParallelDispatchEvent extends net.minecraftforge.eventbus.api.Event {

    private final List<Runnable> queued = new ArrayList<>();

    public ParallelDispatchEvent() {
    }

    /** Queues work to run on the main thread after the event has been dispatched. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        queued.add(() -> {
            try {
                work.run();
                future.complete(null);
            } catch (RuntimeException ex) {
                future.completeExceptionally(ex);
                throw ex;
            }
        });
        return future;
    }

    /** Host side: runs the queued work in order and clears the queue; returns how many ran. */
    public int runEnqueuedWork() {
        List<Runnable> work = new ArrayList<>(queued);
        queued.clear();
        for (Runnable runnable : work) {
            runnable.run();
        }
        return work.size();
    }
}
