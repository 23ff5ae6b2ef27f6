// Stand-in for the host's Explosion (Minecraft/Forge are not served here): where and how big an explosion is.
package net.minecraft.world.level;

public class Explosion {
}
