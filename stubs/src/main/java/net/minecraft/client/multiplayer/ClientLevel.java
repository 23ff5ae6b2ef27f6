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

    /** The server level this view shows (plain accessor). */
    public ServerLevel serverLevel() {
        return this.serverLevel;
    }

    /**
     * players: the local player (the client's own view) and the other players, whom the client
     * sees as they are on the server.
     */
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

    /** entitiesForRendering: the entities the client sees. */
    public Iterable<Entity> m_104735_() {
        return this.liveEntities();
    }

    /** addFreshEntity: the client cannot add entities to the world (the server does). */
    @Override
    public boolean m_7967_(Entity entity) {
        return false;
    }
}
