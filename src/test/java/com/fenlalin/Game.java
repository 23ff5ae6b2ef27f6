package com.fenlalin;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import standin.Boot;
import standin.Host;

/** Test helper: boots the mod through the host's start code and acts as the player would. */
final class Game {
    private Game() {
    }

    /** Starts a server on the folder and logs the client's player "Dev" in. */
    static ServerPlayer start(final Path world) {
        Boot.startServer(world);
        ServerPlayer player = Boot.login("Dev");
        Boot.tick(1);
        return player;
    }

    /** The player types a chat command; returns false when it failed (the failure was sent to the player). */
    static boolean command(final ServerPlayer player, final String line) {
        try {
            Host.server.m_129892_().m_230957_(player.m_20203_(), line);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The last text shown to the client player. */
    static String lastShown() {
        return Host.SHOWN.isEmpty() ? "" : Host.SHOWN.get(Host.SHOWN.size() - 1);
    }
}
