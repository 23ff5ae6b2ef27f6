// Stand-in for Minecraft's ComponentArgument (Minecraft/Forge are not served here): a JSON text component.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import net.minecraft.network.chat.Component;

public class ComponentArgument implements ArgumentType<Component> {

    public static final DynamicCommandExceptionType ERROR_INVALID_JSON = new DynamicCommandExceptionType(
            message -> new LiteralMessage("Invalid chat component: " + message));

    private ComponentArgument() {
    }

    /** textComponent(). */
    public static ComponentArgument m_87114_() {
        return new ComponentArgument();
    }

    /** getComponent. */
    public static Component m_87117_(CommandContext<?> context, String name) {
        return context.getArgument(name, Component.class);
    }

    @Override
    public Component parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Minecraft lets its JSON reader consume the value. This stub finds the end by counting
        // brackets outside strings, so an unbalanced value runs to the end of the input.
        int end = endOfJsonValue(reader.getString(), start);
        String json = reader.getString().substring(start, end);
        try {
            Component component = Component.Serializer.fromJson(json);
            // Unlike Minecraft, a null result is not turned into an "Invalid chat component:
            // empty" error.
            reader.setCursor(end);
            return component;
        } catch (RuntimeException ex) {
            String message = ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage();
            throw ERROR_INVALID_JSON.createWithContext(reader, message);
        }
    }

    /** Where the JSON value starting at start ends: matched brackets, a string, or the next space. */
    private static int endOfJsonValue(String text, int start) {
        if (start >= text.length()) {
            return start;
        }
        char first = text.charAt(start);
        if (first != '{' && first != '[' && first != '"') {
            int end = start;
            while (end < text.length() && text.charAt(end) != ' ') {
                end++;
            }
            return end;
        }
        int depth = 0;
        boolean inString = false;
        boolean escaped = false;
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inString) {
                if (escaped) {
                    escaped = false;
                } else if (c == '\\') {
                    escaped = true;
                } else if (c == '"') {
                    inString = false;
                    if (depth == 0) {
                        return i + 1;
                    }
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
                if (depth == 0) {
                    return i + 1;
                }
            }
        }
        return text.length();
    }

    @Override
    public String toString() {
        return "textComponent()";
    }
}
