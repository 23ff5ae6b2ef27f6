// Stand-in for the host's ResourceLocationException (Minecraft/Forge are not served here).
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(final String message) {
        super(message);
    }
}
