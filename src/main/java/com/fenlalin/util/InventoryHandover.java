/*
 * Puts a stack into a player's inventory and returns the stack's name when the inventory call
 * reports success, or null when it returns false.
 */
package com.fenlalin.util;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * 将物品交入玩家背包。
 */
public final class InventoryHandover {

    private InventoryHandover() {}

    /** 放入背包成功时返回物品名，否则返回 {@code null}；物品名在放入前取，因为放入会改动堆栈。 */
    public static Component handOver(ServerPlayer player, ItemStack stack) {
        Component label = stack.m_41786_();
        return player.m_150109_().m_36054_(stack) ? label : null;
    }
}
