// Stand-in for Minecraft's ClientGamePacketListener (Minecraft/Forge are not served here).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
