// Stand-in for Forge's ServerLifecycleEvent (Minecraft/Forge are not served here).
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleEvent extends net.minecraftforge.eventbus.api.Event {

    protected final MinecraftServer server;

    public ServerLifecycleEvent(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
