// Stand-in host state: what the one process (server plus the first player's client) shares.
package standin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class Host {
    /** The running server, set when the host starts it. */
    public static MinecraftServer server;
    /** The server-side player whose game the client side (Minecraft.m_91087_()) is. */
    public static ServerPlayer clientPlayer;
    /** Every text shown to the client player (chat, system messages, action bar), in order. */
    public static final List<String> SHOWN = new ArrayList<>();

    /** Called by every sink that shows text to the client player. */
    public static void shown(final Component text) {
        SHOWN.add(text.getString());
    }
}
