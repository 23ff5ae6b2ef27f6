// Stand-in for Forge's ServerLifecycleHooks (Minecraft/Forge are not served here).
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    /** The running server (the host's), or null when none runs. */
    public static MinecraftServer getCurrentServer() {
        return standin.Host.server;
    }
}
