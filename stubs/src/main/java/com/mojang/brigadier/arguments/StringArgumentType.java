// Stand-in for Brigadier's StringArgumentType (Minecraft/Forge are not served here): word, quotable or greedy text.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {

    /**
     * Brigadier also has QUOTABLE_PHRASE, made by string(); this stub has no such type, so neither
     * of its types reaches the readString branch.
     */
    public enum StringType {
        SINGLE_WORD, GREEDY_PHRASE
    }

    private final StringType type;

    private StringArgumentType(StringType type) {
        this.type = type;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(StringType.SINGLE_WORD);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(StringType.GREEDY_PHRASE);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (type == StringType.GREEDY_PHRASE) {
            String text = reader.getRemaining();
            reader.setCursor(reader.getTotalLength());
            return text;
        }
        if (type == StringType.SINGLE_WORD) {
            return reader.readUnquotedString();
        }
        return reader.readString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringArgumentType t && t.type == type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return "string()";
    }
}
