// Stand-in for Forge's FMLClientSetupEvent (Minecraft/Forge are not served here).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent() {
    }
}
