// Stand-in host console: boots the mod, logs the player in and takes the player's typed chat commands.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

/** Usage: Start [world folder] [player name]; each input line is run as a chat command. */
public final class Start {
    private static final int TICKS_PER_LINE = 20;

    public static void main(final String[] args) throws IOException {
        Path world = args.length > 0 ? Paths.get(args[0])
                : Paths.get("run", "world-" + System.currentTimeMillis());
        String name = args.length > 1 ? args[1] : "Dev";
        Boot.startServer(world);
        ServerPlayer player = Boot.login(name);
        Boot.tick(1);
        System.out.println("World " + world.toAbsolutePath() + ", logged in as " + name + ". Type commands:");
        int printed = print(0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        Screen shot = null;
        int shots = 0;
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            String command = line.startsWith("/") ? line.substring(1) : line;
            try {
                // The line goes straight to the server's command dispatcher with the player's
                // command source, with no client chat packet in between, unlike the game, where a
                // typed command is sent from the client to the server.
                player.f_8924_.m_129892_().m_230957_(player.m_20203_(), command);
            } catch (RuntimeException e) {
                // The failure was already sent to the player as a message.
            }
            Boot.tick(TICKS_PER_LINE);
            printed = print(printed);
            Screen screen = Minecraft.m_91087_().f_91080_;
            if (screen != null && screen != shot) {
                Path png = world.resolve("screens").resolve("screen-" + (++shots) + ".png");
                Files.createDirectories(png.getParent());
                Minecraft.m_91087_().screenshot(png);
                System.out.println("[screen] " + screen.m_96636_().getString() + " -> " + png.toAbsolutePath());
            }
            shot = screen;
        }
        Boot.stop();
        System.out.println("Server stopped.");
    }

    private static int print(final int from) {
        for (int i = from; i < Host.SHOWN.size(); i++) {
            System.out.println(Host.SHOWN.get(i));
        }
        return Host.SHOWN.size();
    }
}
