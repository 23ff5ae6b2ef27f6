// Stand-in for Forge's LogicalSide (Minecraft/Forge are not served here).
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER;
}
