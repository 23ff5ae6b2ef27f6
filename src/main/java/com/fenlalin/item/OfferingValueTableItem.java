/*
 * Makes right-clicking the value table item ask for a table refresh from the client through
 * ClientActions. The server side of the use only returns the held stack.
 */
package com.fenlalin.item;

import com.fenlalin.client.ClientActions;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * Right-click asks the server for a fresh value table, which then opens on the client.
 */
public class OfferingValueTableItem extends Item {
    public OfferingValueTableItem(final Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand) {
        final ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) {
            // Runs only on the logical client, and the nested supplier keeps the client class from
            // loading on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientActions.sendValueTableRefreshRequest());
        }
        // The stack in the used hand is returned as is; using the table costs nothing.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
