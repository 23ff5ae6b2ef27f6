// Stand-in for Forge's ForgeHooks (Minecraft/Forge are not served here).
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;

public class ForgeHooks {
    /** Whether the player gets the block's drops. */
    public static boolean isCorrectToolForDrops(BlockState state, Player player) {
        if (!state.m_60834_()) {
            return true;
        }
        return player.m_21205_().m_41735_(state);
    }

    /** Posts BlockEvent.BreakEvent; the experience to drop, or -1 when cancelled. */
    public static int onBlockBreakEvent(Level level, ServerPlayer player, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, player);
        MinecraftForge.EVENT_BUS.post(event);
        return event.isCanceled() ? -1 : event.getExpToDrop();
    }
}
