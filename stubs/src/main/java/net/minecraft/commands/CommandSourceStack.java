// Stand-in for Minecraft's CommandSourceStack (Minecraft/Forge are not served here): who runs a command, where, how strong.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {

    /** ERROR_NOT_PLAYER. */
    public static final SimpleCommandExceptionType f_81286_ = new SimpleCommandExceptionType(
            new LiteralMessage("A player is required to run this command here"));

    private final CommandSource source;
    private final Vec3 worldPosition;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final boolean silent;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel,
            String textName, Component displayName, MinecraftServer server, Entity entity) {
        this(source, worldPosition, level, permissionLevel, textName, displayName, server, entity, false);
    }

    protected CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel,
            String textName, Component displayName, MinecraftServer server, Entity entity, boolean silent) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    /** Plain factory for Entity.createCommandSourceStack: the entity at its position with the given level. */
    public static CommandSourceStack forEntity(Entity entity, int permissionLevel) {
        Level entityLevel = entity.m_9236_();
        ServerLevel serverLevel = entityLevel instanceof ServerLevel s ? s : null;
        Component name = entity.m_5446_();
        return new CommandSourceStack(sourceOf(entity), entity.m_20182_(), serverLevel, permissionLevel,
                name.getString(), name, standin.Host.server, entity);
    }

    /** Plain factory for MinecraftServer.createCommandSourceStack: the console, level 4, at the origin. */
    public static CommandSourceStack forServer(MinecraftServer server, ServerLevel overworld) {
        return new CommandSourceStack(consoleOf(), new Vec3(0.0D, 0.0D, 0.0D), overworld, 4, "Server",
                Component.m_237113_("Server"), server, null);
    }

    /** Feedback sink of an entity: a player gets system messages, other entities ignore them. */
    public static CommandSource sourceOf(Entity entity) {
        return new CommandSource() {
            @Override
            public void m_213846_(Component message) {
                if (entity instanceof ServerPlayer player) {
                    player.m_213846_(message);
                }
            }

            @Override
            public boolean m_6999_() {
                // Success feedback is always accepted here. Minecraft's entities accept it only
                // while the sendCommandFeedback game rule is on.
                return true;
            }

            @Override
            public boolean m_7028_() {
                return true;
            }

            @Override
            public boolean m_6102_() {
                return true;
            }
        };
    }

    /** Feedback sink of the server console (it keeps no log here). */
    public static CommandSource consoleOf() {
        return new CommandSource() {
            @Override
            public void m_213846_(Component message) {
            }

            @Override
            public boolean m_6999_() {
                return true;
            }

            @Override
            public boolean m_7028_() {
                return true;
            }

            @Override
            public boolean m_6102_() {
                return false;
            }
        };
    }

    /** withPermission: the same source with another permission level. */
    public CommandSourceStack m_81325_(int level) {
        if (level == permissionLevel) {
            return this;
        }
        return new CommandSourceStack(source, worldPosition, this.level, level, textName, displayName, server,
                entity, silent);
    }

    /** withSuppressedOutput: no success or failure messages are delivered. */
    public CommandSourceStack m_81324_() {
        if (silent) {
            return this;
        }
        return new CommandSourceStack(source, worldPosition, level, permissionLevel, textName, displayName, server,
                entity, true);
    }

    @Override
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getPosition. */
    public Vec3 m_81371_() {
        return worldPosition;
    }

    /** getPlayerOrException. */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw f_81286_.create();
    }

    /** getPlayer: the player running the command, or null. */
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    /** getServer. */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** getTextName. */
    public String m_81368_() {
        return textName;
    }

    /** sendSuccess: to the source unless suppressed; broadcast to other operators when asked. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        if (silent) {
            return;
        }
        boolean toSource = source.m_6999_();
        boolean toAdmins = broadcastToAdmins && source.m_6102_() && server != null;
        if (!toSource && !toAdmins) {
            return;
        }
        Component text = message.get();
        if (toSource) {
            source.m_213846_(text);
        }
        // No game rules are consulted here. Minecraft sends this notice to operators only while
        // sendCommandFeedback is on, and it also logs the notice to the server console under
        // logAdminCommands.
        if (toAdmins) {
            // This notice is built from literal text, where Minecraft uses a translatable admin
            // chat message.
            Component notice = Component.m_237113_("[" + textName + ": ").m_7220_(text).m_130946_("]")
                    .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC);
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                if (player != entity && server.m_6846_().m_11303_(player.m_36316_())) {
                    player.m_213846_(notice);
                }
            }
        }
    }

    /** sendFailure: delivered in red unless suppressed. */
    public void m_81352_(Component message) {
        if (!silent && source.m_7028_()) {
            source.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
        }
    }
}
