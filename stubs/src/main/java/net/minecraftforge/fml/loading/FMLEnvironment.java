// Stand-in for Forge's FMLEnvironment (Minecraft/Forge are not served here): the physical side of this process.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** This process is the client (with its integrated server), like single-player. */
    public static Dist dist = Dist.CLIENT;
}
