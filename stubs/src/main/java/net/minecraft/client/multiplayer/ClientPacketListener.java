// Stand-in for Minecraft's ClientPacketListener (Minecraft/Forge are not served here): the client's view of the server.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {

    private final ClientSuggestionProvider suggestionsProvider = new ClientSuggestionProvider(this);
    private final Map<UUID, PlayerInfo> playerInfoMap = new HashMap<>();

    public ClientPacketListener() {
    }

    /** getCommands: the server's command tree as this client player may use it. */
    public CommandDispatcher<SharedSuggestionProvider> m_105146_() {
        MinecraftServer server = standin.Host.server;
        ServerPlayer player = standin.Host.clientPlayer;
        if (server == null || player == null || server.m_129892_() == null) {
            return new CommandDispatcher<>();
        }
        return new CommandDispatcher<>(server.m_129892_().usableTree(player.m_20203_()));
    }

    /** getSuggestionsProvider. */
    public ClientSuggestionProvider m_105137_() {
        return suggestionsProvider;
    }

    /** getPlayerInfo(UUID): the tab-list entry of an online player, or null. */
    public PlayerInfo m_104949_(UUID id) {
        refreshPlayerInfo();
        return playerInfoMap.get(id);
    }

    /** Keeps one entry per online player (kept while the player stays online). */
    private void refreshPlayerInfo() {
        MinecraftServer server = standin.Host.server;
        List<ServerPlayer> online = server == null ? List.of() : server.m_6846_().m_11314_();
        Map<UUID, PlayerInfo> next = new HashMap<>();
        for (ServerPlayer player : online) {
            UUID id = player.m_20148_();
            PlayerInfo info = playerInfoMap.get(id);
            next.put(id, info != null ? info : new PlayerInfo(player.m_36316_(), false));
        }
        playerInfoMap.clear();
        playerInfoMap.putAll(next);
    }
}
