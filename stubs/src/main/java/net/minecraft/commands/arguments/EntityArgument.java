// Stand-in for Minecraft's EntityArgument (Minecraft/Forge are not served here): players by name, UUID or @p/@s/@a/@r.
package net.minecraft.commands.arguments;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {

    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = new SimpleCommandExceptionType(
            new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(
            new LiteralMessage("No player was found"));
    public static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID = new SimpleCommandExceptionType(
            new LiteralMessage("Invalid name or UUID"));
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR = new DynamicCommandExceptionType(
            type -> new LiteralMessage("Unknown selector type '" + type + "'"));
    public static final SimpleCommandExceptionType ERROR_ONLY_PLAYERS = new SimpleCommandExceptionType(
            new LiteralMessage("Only players may be affected by this command, but the provided selector includes entities"));

    private static final Random RANDOM = new Random();

    /** A parsed target: a name/UUID, or a selector kind ('p', 's', 'a', 'r'). */
    public static final class Selector {
        private final String name;
        private final char kind;

        Selector(String name, char kind) {
            this.name = name;
            this.kind = kind;
        }

        /** The matching players on the source's server. */
        public List<ServerPlayer> findPlayers(CommandSourceStack source) {
            List<ServerPlayer> out = new ArrayList<>();
            MinecraftServer server = source.m_81377_();
            List<ServerPlayer> online = server == null ? List.of() : new ArrayList<>(server.m_6846_().m_11314_());
            if (name != null) {
                for (ServerPlayer player : online) {
                    if (player.m_36316_().getName().equalsIgnoreCase(name)
                            || player.m_20148_().toString().equalsIgnoreCase(name)) {
                        out.add(player);
                        break;
                    }
                }
                return out;
            }
            switch (kind) {
                case 's':
                    // Minecraft checks the source's permission before it resolves any @ selector.
                    // This stub resolves selectors for every source.
                    if (source.m_230896_() != null) {
                        out.add(source.m_230896_());
                    }
                    break;
                case 'a':
                    out.addAll(online);
                    break;
                case 'r':
                    if (!online.isEmpty()) {
                        out.add(online.get(RANDOM.nextInt(online.size())));
                    }
                    break;
                default:
                    Vec3 at = source.m_81371_();
                    ServerPlayer nearest = null;
                    double best = Double.MAX_VALUE;
                    for (ServerPlayer player : online) {
                        double distance = at == null ? 0.0D : player.m_20238_(at);
                        if (nearest == null || distance < best) {
                            nearest = player;
                            best = distance;
                        }
                    }
                    if (nearest != null) {
                        out.add(nearest);
                    }
                    break;
            }
            return out;
        }

        @Override
        public String toString() {
            return name != null ? name : "@" + kind;
        }
    }

    private final boolean single;

    private EntityArgument(boolean single) {
        this.single = single;
    }

    /** players(): one or more players. */
    public static EntityArgument m_91470_() {
        return new EntityArgument(false);
    }

    /** getPlayers. */
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, Selector.class).findPlayers(context.getSource());
        if (players.isEmpty()) {
            throw NO_PLAYERS_FOUND.create();
        }
        return players;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) {
                throw ERROR_UNKNOWN_SELECTOR.createWithContext(reader, "");
            }
            char kind = reader.read();
            if (kind == 'e') {
                reader.setCursor(start);
                throw ERROR_ONLY_PLAYERS.createWithContext(reader);
            }
            if (kind != 'p' && kind != 's' && kind != 'a' && kind != 'r') {
                reader.setCursor(start);
                throw ERROR_UNKNOWN_SELECTOR.createWithContext(reader, "@" + kind);
            }
            if (single && kind == 'a') {
                reader.setCursor(start);
                throw ERROR_NOT_SINGLE_PLAYER.createWithContext(reader);
            }
            // Selector options in square brackets after the kind are not parsed. A following '['
            // stays unread, and the dispatcher then fails on it, where Minecraft would read the
            // options.
            return new Selector(null, kind);
        }
        String text = reader.readString();
        if (text.isEmpty() || text.length() > 16 && !isUuid(text)) {
            reader.setCursor(start);
            throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
        }
        return new Selector(text, 'n');
    }

    private static boolean isUuid(String text) {
        try {
            UUID.fromString(text);
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    @Override
    public String toString() {
        return single ? "entity(player)" : "entity(players)";
    }
}
