// Stand-in for the host's PlayerList (Minecraft/Forge are not served here): the logged-in players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new LinkedHashMap<>();
    private final Set<UUID> ops = new LinkedHashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Logs a player in: profile cache, player list, level, PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        this.server.m_129927_().m_10991_(player.m_36316_());
        this.players.add(player);
        this.playersByUUID.put(player.m_20148_(), player);
        player.m_284548_().m_8834_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** remove: PlayerLoggedOutEvent, an open menu closes, and the player leaves the level and the list. */
    public void m_11286_(ServerPlayer player) {
        if (!this.players.contains(player)) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        if (player.f_36096_ != player.f_36095_) {
            player.m_9230_();
        }
        player.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        this.players.remove(player);
        if (this.playersByUUID.get(player.m_20148_()) == player) {
            this.playersByUUID.remove(player.m_20148_());
        }
    }

    /** respawn: the same player object back at the world spawn, then PlayerRespawnEvent. */
    public ServerPlayer m_11236_(ServerPlayer player, boolean keepAllPlayerData) {
        player.revive();
        net.minecraft.core.BlockPos spawn = player.m_284548_().m_220360_();
        player.m_6021_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepAllPlayerData));
        return player;
    }

    /** removeAll: every player logs out (server stop). */
    public void m_11313_() {
        for (ServerPlayer player : new ArrayList<>(this.players)) {
            this.m_11286_(player);
        }
    }

    /** getPlayers. */
    public List<ServerPlayer> m_11314_() {
        return this.players;
    }

    /** getPlayer by UUID. */
    public ServerPlayer m_11259_(UUID uuid) {
        return this.playersByUUID.get(uuid);
    }

    /** getPlayerByName (case-insensitive). */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : this.players) {
            if (player.m_36316_().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** isOp. */
    public boolean m_11303_(GameProfile profile) {
        return this.ops.contains(profile.getId());
    }
}
