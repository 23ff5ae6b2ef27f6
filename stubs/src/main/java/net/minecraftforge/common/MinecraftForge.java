// Stand-in for Forge's MinecraftForge (Minecraft/Forge are not served here): the game event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** Game events (ticks, players, entities, commands, server lifecycle). */
    public static final IEventBus EVENT_BUS = new EventBus();
}
