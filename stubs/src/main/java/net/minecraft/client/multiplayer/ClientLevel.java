// Stand-in for the host's ClientLevel (Minecraft/Forge are not served here): the client's view of the server level, sharing its contents.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ClientLevel extends net.minecraft.world.level.Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.worldState(), serverLevel.m_46472_(), true);
        this.serverLevel = serverLevel;
    }

    /** players: the local player and the other players. */
    @Override
    public List<Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        Minecraft minecraft = Minecraft.m_91087_();
        Player local = minecraft == null ? null : minecraft.f_91074_;
        if (local != null) {
            players.add(local);
        }
        for (ServerPlayer player : this.serverLevel.m_6907_()) {
            if (player != standin.Host.clientPlayer) {
                players.add(player);
            }
        }
        return players;
    }

    /** addFreshEntity: the client cannot add entities to the world (the server does). */
    @Override
    public boolean m_7967_(Entity entity) {
        return false;
    }
}
