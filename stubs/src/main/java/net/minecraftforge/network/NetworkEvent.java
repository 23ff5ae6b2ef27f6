// Stand-in for Forge's NetworkEvent (Minecraft/Forge are not served here): the context a message handler gets.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent extends net.minecraftforge.eventbus.api.Event {

    private final Context source;

    public NetworkEvent(Context source) {
        this.source = source;
    }

    public Context getSource() {
        return source;
    }

    /** What a handler knows about the message it handles. */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The player who sent a message to the server; null for messages to the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }

        /**
         * Runs the work at once: one thread here, so this already is the main thread of the receiving
         * side. Like the game's task queue, a failing task is logged and does not reach the sender.
         */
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
