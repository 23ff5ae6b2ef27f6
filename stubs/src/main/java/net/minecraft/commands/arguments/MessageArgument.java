// Stand-in for Minecraft's MessageArgument (Minecraft/Forge are not served here): the rest of the line as text.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.network.chat.Component;

public class MessageArgument implements ArgumentType<String> {

    private MessageArgument() {
    }

    /** message(). */
    public static MessageArgument m_96832_() {
        return new MessageArgument();
    }

    /** Plain: the message as a literal component. */
    public static Component getMessage(CommandContext<?> context, String name) {
        return Component.m_237113_(context.getArgument(name, String.class));
    }

    @Override
    public String parse(StringReader reader) {
        String text = reader.getRemaining();
        reader.setCursor(reader.getTotalLength());
        return text;
    }

    @Override
    public String toString() {
        return "message()";
    }
}
