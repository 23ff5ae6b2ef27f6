/*
 * An item bound to one ManualKind: its display name takes that kind's color, and using it opens
 * the matching manual screen on the client.
 */
package com.fenlalin.item;

import com.fenlalin.client.ClientActions;
import com.fenlalin.manual.ManualKind;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class ManualItem extends Item {
    private final ManualKind kind;

    public ManualItem(final ManualKind kind, final Item.Properties properties) {
        super(properties);
        this.kind = kind;
    }

    public ManualKind kind() {
        return kind;
    }

    @Override
    public Component m_7626_(final ItemStack stack) {
        return super.m_7626_(stack).m_6881_()
                .m_130938_(style -> style.m_178520_(kind.nameColor()));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand) {
        final ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) {
            // DistExecutor keeps the ClientActions call inside a client-only lambda, so the server
            // side never loads that client class.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientActions.openManualScreen(kind));
        }
        // Both sides return this holder; only the client branch above opens a screen, and m_5776_
        // on the level chooses the result flag.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
