// Stand-in for Brigadier's ArgumentType (Minecraft/Forge are not served here).
package com.mojang.brigadier.arguments;

import java.util.Collection;
import java.util.Collections;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;

    default Collection<String> getExamples() {
        return Collections.emptyList();
    }
}
