// Stand-in for Minecraft's CommandRuntimeException (Minecraft/Forge are not served here): a command that failed.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public class CommandRuntimeException extends RuntimeException {

    private final Component message;

    public CommandRuntimeException(Component message, Throwable cause) {
        super(message.getString(), cause);
        this.message = message;
    }

    public Component getComponent() {
        return message;
    }
}
