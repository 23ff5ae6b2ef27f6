// Stand-in for Forge's FMLCommonSetupEvent (Minecraft/Forge are not served here).
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
    public FMLCommonSetupEvent() {
    }
}
