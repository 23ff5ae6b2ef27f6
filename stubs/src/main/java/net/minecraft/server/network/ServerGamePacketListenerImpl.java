// Stand-in for the host's ServerGamePacketListenerImpl (Minecraft/Forge are not served here): a player's connection.
package net.minecraft.server.network;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** The player this connection belongs to. */
    public ServerPlayer f_9743_;

    /** Connects the player: it becomes the player's f_8906_. */
    public ServerGamePacketListenerImpl(final MinecraftServer server, final ServerPlayer player) {
        this.f_9743_ = player;
        player.f_8906_ = this;
    }

    /** Moves the player to the position and rotation (the client follows at once in one process). */
    public void m_9774_(final double x, final double y, final double z, final float yRot, final float xRot) {
        this.f_9743_.m_7678_(x, y, z, yRot, xRot);
        this.f_9743_.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        this.f_9743_.syncClientView();
    }
}
