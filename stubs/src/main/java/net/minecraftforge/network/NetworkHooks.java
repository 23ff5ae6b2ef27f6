// Stand-in for Forge's NetworkHooks (Minecraft/Forge are not served here): opens a menu and, for the client player, its screen.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public class NetworkHooks {
    /** The most extra data Forge lets an open-screen message carry. */
    private static final int MAX_EXTRA_BYTES = 32600;

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> {
        });
    }

    /** Opens the provider's menu for the player, and for the client player its screen. */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier,
                                  Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) {
            return;
        }
        if (player.f_36096_ != player.f_36095_) {
            player.m_6915_();
        }
        int windowId = player.m_9217_();
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        if (extraData.readableBytes() > MAX_EXTRA_BYTES) {
            throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found " + extraData.readableBytes() + " bytes");
        }
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        MenuType<?> type = menu.m_6772_();
        Component title = containerSupplier.m_5446_();
        player.f_36096_ = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        // Forge sends an open-screen message over the connection and the client builds its menu;
        // here only the host's client player gets a client menu and screen, built in this process,
        // and remote players get none.
        if (player == standin.Host.clientPlayer && player.clientView() instanceof LocalPlayer local) {
            AbstractContainerMenu clientMenu = type.create(windowId, local.m_150109_(), extraData);
            if (clientMenu != null && MenuScreens.open(clientMenu, title)) {
                menu.linkClientView(clientMenu, player);
            }
        }
    }
}
