// Stand-in for the host's EntityDataSerializer (Minecraft/Forge are not served here): the type of a synced entity value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
