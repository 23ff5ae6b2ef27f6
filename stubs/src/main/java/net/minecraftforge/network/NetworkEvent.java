// Stand-in for Forge's NetworkEvent (Minecraft/Forge are not served here): the context a message handler gets.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent extends net.minecraftforge.eventbus.api.Event {

    /** What a handler knows about the message it handles. */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        /** The player who sent a message to the server; null for messages to the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean packetHandled) {
        }

        /** Runs the work at once; a failing task is logged. */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            CompletableFuture<Void> future = new CompletableFuture<>();
            try {
                runnable.run();
                future.complete(null);
            } catch (RuntimeException ex) {
                System.err.println("[network] Error executing task on " + direction.getReceptionSide());
                ex.printStackTrace();
                future.completeExceptionally(ex);
            }
            return future;
        }
    }
}
