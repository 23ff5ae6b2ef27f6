// Stand-in for Minecraft's Commands (Minecraft/Forge are not served here): the server's dispatcher with a few vanilla commands.
package net.minecraft.commands;

import java.util.Collection;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.ComponentArgument;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class Commands {

    public enum CommandSelection {
        INTEGRATED
    }

    /** LEVEL_GAMEMASTERS: the level of give/say/tellraw. */
    public static final int LEVEL_GAMEMASTERS = 2;

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Registers the vanilla commands, then posts RegisterCommandsEvent (as Forge does) for the mods' commands. */
    public Commands(CommandSelection selection) {
        registerGive();
        registerSay();
        registerTellraw();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, selection));
    }

    /** literal. */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument. */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher. */
    public CommandDispatcher<CommandSourceStack> m_82094_() {
        return dispatcher;
    }

    /** performPrefixedCommand: parses and runs; a failure is sent to the source and thrown. */
    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        return m_242674_(dispatcher.parse(line, source), line);
    }

    /** performCommand. */
    public int m_242674_(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        try {
            return dispatcher.execute(parse);
        } catch (CommandSyntaxException ex) {
            Component message = Component.m_237113_(ex.getRawMessage().getString());
            source.m_81352_(message);
            if (ex.getContext() != null) {
                source.m_81352_(Component.m_237113_(ex.getContext()).m_130940_(ChatFormatting.GRAY));
            }
            // Unlike Minecraft, whose performCommand reports the error and returns 0, this stub
            // rethrows the failure as a CommandRuntimeException after reporting it. The other two
            // catch blocks below do the same.
            throw new CommandRuntimeException(Component.m_237113_(ex.getMessage()), ex);
        } catch (CommandRuntimeException ex) {
            source.m_81352_(ex.getComponent());
            throw ex;
        } catch (RuntimeException ex) {
            Component message = Component.m_237113_("An unexpected error occurred trying to execute that command");
            source.m_81352_(message);
            throw new CommandRuntimeException(message, ex);
        }
    }

    /** Plain: a copy of the tree with only the nodes the source may use. */
    public RootCommandNode<SharedSuggestionProvider> usableTree(CommandSourceStack source) {
        RootCommandNode<SharedSuggestionProvider> root = new RootCommandNode<>();
        fillUsableCommandsTree(dispatcher.getRoot(), root, source);
        return root;
    }

    private static void fillUsableCommandsTree(CommandNode<CommandSourceStack> node,
            CommandNode<SharedSuggestionProvider> copy, CommandSourceStack source) {
        for (CommandNode<CommandSourceStack> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            ArgumentBuilder<SharedSuggestionProvider, ?> builder;
            if (child instanceof LiteralCommandNode<CommandSourceStack> literal) {
                builder = LiteralArgumentBuilder.literal(literal.getLiteral());
            } else if (child instanceof ArgumentCommandNode<CommandSourceStack, ?> argument) {
                builder = RequiredArgumentBuilder.argument(argument.getName(), argument.getType());
            } else {
                continue;
            }
            // Redirects and custom suggestion providers are not copied into this tree, unlike the
            // tree Minecraft sends to clients.
            builder.requires(s -> true);
            if (child.getCommand() != null) {
                builder.executes(context -> 0);
            }
            CommandNode<SharedSuggestionProvider> built = builder.build();
            copy.addChild(built);
            fillUsableCommandsTree(child, built, source);
        }
    }

    // ---- vanilla commands the presets use ----

    private void registerGive() {
        dispatcher.register(m_82127_("give").requires(source -> source.m_6761_(LEVEL_GAMEMASTERS))
                .then(m_82129_("targets", EntityArgument.m_91470_())
                        .then(m_82129_("item", ItemArgument.m_235279_())
                                .executes(context -> give(context.getSource(),
                                        ItemArgument.getItem(context, "item"),
                                        EntityArgument.m_91477_(context, "targets"), 1))
                                .then(m_82129_("count", IntegerArgumentType.integer(1))
                                        .executes(context -> give(context.getSource(),
                                                ItemArgument.getItem(context, "item"),
                                                EntityArgument.m_91477_(context, "targets"),
                                                IntegerArgumentType.getInteger(context, "count")))))));
    }

    private static int give(CommandSourceStack source, Item item, Collection<ServerPlayer> targets, int count) {
        ItemStack probe = new ItemStack(item, 1);
        int maxStack = probe.m_41741_();
        int limit = maxStack * 100;
        String itemName = probe.m_41786_().getString();
        if (count > limit) {
            source.m_81352_(Component.m_237113_("Can't give more than " + limit + " of " + itemName));
            return 0;
        }
        for (ServerPlayer player : targets) {
            int remaining = count;
            while (remaining > 0) {
                int size = Math.min(maxStack, remaining);
                remaining -= size;
                ItemStack stack = new ItemStack(item, size);
                boolean added = player.m_150109_().m_36054_(stack);
                // Minecraft also plays the pickup sound and shows a faked pickup item when the
                // stack fits. This stub only drops whatever the inventory did not take.
                if (!added || !stack.m_41619_()) {
                    player.m_36176_(stack, false);
                }
            }
        }
        if (targets.size() == 1) {
            String name = targets.iterator().next().m_5446_().getString();
            source.m_288197_(() -> Component.m_237113_("Gave " + count + " [" + itemName + "] to " + name), true);
        } else {
            source.m_288197_(() -> Component.m_237113_(
                    "Gave " + count + " [" + itemName + "] to " + targets.size() + " players"), true);
        }
        return targets.size();
    }

    private void registerSay() {
        dispatcher.register(m_82127_("say").requires(source -> source.m_6761_(LEVEL_GAMEMASTERS))
                .then(m_82129_("message", MessageArgument.m_96832_())
                        .executes(context -> {
                            CommandSourceStack source = context.getSource();
                            Component text = Component.m_237113_("[" + source.m_81368_() + "] ")
                                    .m_7220_(MessageArgument.getMessage(context, "message"));
                            MinecraftServer server = source.m_81377_();
                            if (server != null) {
                                for (ServerPlayer player : server.m_6846_().m_11314_()) {
                                    // This is a plain system message. Minecraft broadcasts say as
                                    // a signed chat message of the say chat type.
                                    player.m_213846_(text);
                                }
                            }
                            return 1;
                        })));
    }

    private void registerTellraw() {
        dispatcher.register(m_82127_("tellraw").requires(source -> source.m_6761_(LEVEL_GAMEMASTERS))
                .then(m_82129_("targets", EntityArgument.m_91470_())
                        .then(m_82129_("message", ComponentArgument.m_87114_())
                                .executes(context -> {
                                    Component text = ComponentArgument.m_87117_(context, "message");
                                    int sent = 0;
                                    for (ServerPlayer player : EntityArgument.m_91477_(context, "targets")) {
                                        // The component is sent as parsed. Minecraft first
                                        // resolves any selectors and scores in it for each target,
                                        // which this stub skips.
                                        player.m_213846_(text);
                                        sent++;
                                    }
                                    return sent;
                                }))));
    }
}
