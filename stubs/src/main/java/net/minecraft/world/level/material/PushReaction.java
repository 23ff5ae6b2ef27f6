// Stand-in for the host's PushReaction (Minecraft/Forge are not served here): what a piston does to a block.
package net.minecraft.world.level.material;

public enum PushReaction {
    DESTROY,
    BLOCK,
}
