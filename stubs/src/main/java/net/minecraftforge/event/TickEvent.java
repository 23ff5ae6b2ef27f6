// Stand-in for Forge's TickEvent (Minecraft/Forge are not served here).
package net.minecraftforge.event;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.LogicalSide;

public class TickEvent extends net.minecraftforge.eventbus.api.Event {

    public enum Type {
        CLIENT, SERVER
    }

    public enum Phase {
        START, END
    }

    public final Phase phase;

    /**
     * Drops the type and side, which Forge keeps as public fields.
     */
    public TickEvent(Type type, LogicalSide side, Phase phase) {
        this.phase = phase;
    }

    public static class ServerTickEvent extends TickEvent {
        private final MinecraftServer server;

        public ServerTickEvent(Phase phase, BooleanSupplier haveTime, MinecraftServer server) {
            super(Type.SERVER, LogicalSide.SERVER, phase);
            this.server = server;
        }

        public MinecraftServer getServer() {
            return server;
        }
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(Type.CLIENT, LogicalSide.CLIENT, phase);
        }
    }
}
