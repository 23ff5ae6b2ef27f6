// Stand-in for Minecraft's ClientSuggestionProvider (Minecraft/Forge are not served here): the client's command source.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class ClientSuggestionProvider implements net.minecraft.commands.SharedSuggestionProvider {

    private final ClientPacketListener connection;

    public ClientSuggestionProvider(ClientPacketListener connection) {
        this.connection = connection;
    }

    @Override
    public Collection<String> m_5982_() {
        List<String> names = new ArrayList<>();
        for (PlayerInfo info : connection.m_105142_()) {
            names.add(info.m_105312_().getName());
        }
        return names;
    }

    /** hasPermission: the client player's permission level. */
    @Override
    public boolean m_6761_(int level) {
        ServerPlayer player = standin.Host.clientPlayer;
        return player != null ? player.m_20203_().m_6761_(level) : level == 0;
    }
}
