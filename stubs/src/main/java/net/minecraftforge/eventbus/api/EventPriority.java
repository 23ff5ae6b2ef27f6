// Stand-in for Forge's EventPriority (Minecraft/Forge are not served here): HIGHEST runs first.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    NORMAL, LOWEST
}
