// Stand-in for Brigadier's Dynamic2CommandExceptionType (Minecraft/Forge are not served here).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.ImmutableStringReader;
import com.mojang.brigadier.Message;

/**
 * Unlike Brigadier, there is no create(a, b) that builds the exception without a reader.
 */
public class Dynamic2CommandExceptionType implements CommandExceptionType {

    @FunctionalInterface
    public interface Function {
        Message apply(Object a, Object b);
    }

    private final Function function;

    public Dynamic2CommandExceptionType(Function function) {
        this.function = function;
    }

    public CommandSyntaxException createWithContext(ImmutableStringReader reader, Object a, Object b) {
        return new CommandSyntaxException(this, function.apply(a, b), reader.getString(), reader.getCursor());
    }
}
