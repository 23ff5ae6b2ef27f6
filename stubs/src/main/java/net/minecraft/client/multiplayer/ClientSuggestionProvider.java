// Stand-in for Minecraft's ClientSuggestionProvider (Minecraft/Forge are not served here): the client's command source.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class ClientSuggestionProvider implements net.minecraft.commands.SharedSuggestionProvider {

    public ClientSuggestionProvider(ClientPacketListener connection) {
    }

    /** hasPermission: the client player's permission level. */
    @Override
    public boolean m_6761_(int level) {
        ServerPlayer player = standin.Host.clientPlayer;
        return player != null ? player.m_20203_().m_6761_(level) : level == 0;
    }
}
