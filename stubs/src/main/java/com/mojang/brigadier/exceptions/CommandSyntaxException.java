// Stand-in for Brigadier's CommandSyntaxException (Minecraft/Forge are not served here).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/**
 * Unlike Brigadier, both constructors drop their type argument, so there is no getType, and there
 * is no getInput or getCursor either.
 */
public class CommandSyntaxException extends Exception {

    public static final int CONTEXT_AMOUNT = 10;
    public static final BuiltInExceptions BUILT_IN_EXCEPTIONS = new BuiltInExceptions();

    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        super(message.getString(), null, true, true);
        this.message = message;
        this.input = null;
        this.cursor = -1;
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString(), null, true, true);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, followed by " at position N: ...context<--[HERE]" when the input is known. */
    @Override
    public String getMessage() {
        String text = message.getString();
        String context = getContext();
        if (context != null) {
            text += " at position " + cursor + ": " + context;
        }
        return text;
    }

    public Message getRawMessage() {
        return message;
    }

    public String getContext() {
        if (input == null || cursor < 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int position = Math.min(input.length(), cursor);
        if (position > CONTEXT_AMOUNT) {
            builder.append("...");
        }
        builder.append(input, Math.max(0, position - CONTEXT_AMOUNT), position);
        builder.append("<--[HERE]");
        return builder.toString();
    }
}
