/*
 * Registers the mod's admin commands under two root literals that share the same subcommands.
 * Every subcommand is gated by mayManage, which reads the manager list from ServerConfigManager by
 * profile name. config sends the config panel, reload reloads server config, run passes a greedy
 * command string to CommandRunner with feedback on, and luck stores a value in LuckData and syncs
 * it to the target if that player is online. Each handler returns 1 on success and 0 on failure.
 */
package com.fenlalin.commands;

import com.fenlalin.config.ServerConfigManager;
import com.fenlalin.data.LuckData;
import com.fenlalin.draw.NotifySender;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.ServerRequestHandler;
import com.fenlalin.network.packet.LuckSyncPacket;
import com.fenlalin.util.ModConstants;
import com.fenlalin.util.SampleContext;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 模组指令:config 打开配置面板,reload 重载配置,run 以 4 级权限执行一行指令,luck 设置玩家的运气值。
 * 只有管理名单里的玩家可用。
 */
@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ModCommands {

    private static final String ROOT_LITERAL = "fenlalin";

    /**
     * 短别名,挂同一棵指令树。
     */
    private static final String SHORT_LITERAL = "dbgr";
    private static final String CONFIG_LITERAL = "config";
    private static final String RELOAD_LITERAL = "reload";
    private static final String RUN_LITERAL = "run";
    private static final String RUN_ARGUMENT = "command";
    private static final String LUCK_LITERAL = "luck";
    private static final String LUCK_TARGET_ARGUMENT = "player";
    private static final String LUCK_VALUE_ARGUMENT = "value";

    private static final String KEY_LUCK_SET = "gui.devil_bone_gambler.command.luck_set";
    private static final String KEY_LUCK_UNKNOWN = "gui.devil_bone_gambler.command.luck_unknown";

    private ModCommands() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // tree builds a new builder on each call, so the two roots get separate but identical
        // trees.
        event.getDispatcher().register(tree(ROOT_LITERAL));
        event.getDispatcher().register(tree(SHORT_LITERAL));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> tree(String literal) {
        return Commands.m_82127_(literal)
                .then(Commands.m_82127_(CONFIG_LITERAL).requires(ModCommands::mayManage)
                        .executes(ModCommands::openPanel))
                .then(Commands.m_82127_(RELOAD_LITERAL).requires(ModCommands::mayManage)
                        .executes(ModCommands::reload))
                .then(Commands.m_82127_(RUN_LITERAL).requires(ModCommands::mayManage)
                        .then(Commands.m_82129_(RUN_ARGUMENT, StringArgumentType.greedyString())
                                .executes(ModCommands::runLine)))
                // 设置玩家的运气值,范围 0~100
                .then(Commands.m_82127_(LUCK_LITERAL).requires(ModCommands::mayManage)
                        .then(Commands.m_82129_(LUCK_TARGET_ARGUMENT, StringArgumentType.word())
                                .then(Commands.m_82129_(LUCK_VALUE_ARGUMENT, IntegerArgumentType.integer(ModConstants.MIN_LUCK, ModConstants.MAX_LUCK))
                                        .executes(ModCommands::setLuck))));
    }

    /**
     * 只有管理名单里的玩家可用;非玩家执行者一律拒绝。
     */
    private static boolean mayManage(CommandSourceStack source) {
        // Console and command-block sources have no player here, so they fail the check and cannot
        // see these subcommands.
        ServerPlayer player = source.m_230896_();
        return player != null && ServerConfigManager.isManager(player.m_36316_().getName());
    }

    private static int openPanel(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        // The panel is sent only after the server config has loaded; before that, the player gets
        // the "not_ready" failure notice instead.
        if (!ServerConfigManager.isReady()) {
            NotifySender.sendFailure(player, "not_ready");
            return 0;
        }
        ServerRequestHandler.sendPanel(player);
        return 1;
    }

    private static int runLine(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        MinecraftServer server = context.getSource().m_81377_();
        if (server == null) {
            return 0;
        }
        String raw = StringArgumentType.getString(context, RUN_ARGUMENT);
        // Runs with the default sample context, no sampled names and feedback kept, so the
        // executed command's own messages reach the player.
        int done = CommandRunner.run(server, player, raw, SampleContext.DEFAULT, null, true);
        // Zero means every line or repetition was skipped or threw; the success message reports
        // the execution count, repetitions included.
        if (done <= 0) {
            NotifySender.sendFailure(player, "command_failed");
            return 0;
        }
        context.getSource().m_288197_(() -> Component.m_237110_(
                "gui.devil_bone_gambler.command.ran", done), false);
        return 1;
    }

    private static int setLuck(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        MinecraftServer server = context.getSource().m_81377_();
        if (server == null) {
            return 0;
        }
        String name = StringArgumentType.getString(context, LUCK_TARGET_ARGUMENT);
        int value = IntegerArgumentType.getInteger(context, LUCK_VALUE_ARGUMENT);
        // 在线玩家直接取 UUID 并把新值同步给客户端;离线时查玩家资料缓存
        ServerPlayer online = server.m_6846_().m_11255_(name);
        // An online name resolves directly; otherwise the profile cache is tried, and an unknown
        // name ends with the luck_unknown error.
        UUID target = online != null ? online.m_20148_() : profileId(server, name);
        if (target == null) {
            context.getSource().m_81352_(Component.m_237110_(KEY_LUCK_UNKNOWN, name));
            return 0;
        }
        // The value is stored first, so offline targets still keep it; only an online target also
        // gets a LuckSyncPacket.
        LuckData.get(server).setLuck(target, value);
        if (online != null) {
            ModNetwork.sendToPlayer(online, new LuckSyncPacket(value));
        }
        context.getSource().m_288197_(() -> Component.m_237110_(KEY_LUCK_SET, name, value), false);
        return 1;
    }

    private static UUID profileId(MinecraftServer server, String name) {
        // Returns null when the cache has no profile under this name.
        return server.m_129927_().m_10996_(name).map(GameProfile::getId).orElse(null);
    }

    private static int reload(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        MinecraftServer server = context.getSource().m_81377_();
        if (server == null) {
            return 0;
        }
        ServerConfigManager.load(server);
        // Unlike the other handlers, this one passes true as the second argument.
        context.getSource().m_288197_(() -> Component.m_237115_("gui.devil_bone_gambler.command.reloaded"), true);
        return 1;
    }
}
