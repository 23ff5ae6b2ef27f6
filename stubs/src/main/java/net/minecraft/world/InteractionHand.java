// Stand-in for the host's InteractionHand (Minecraft/Forge are not served here).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
