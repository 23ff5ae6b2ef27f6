// Stand-in for Minecraft's Packet (Minecraft/Forge are not served here).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
