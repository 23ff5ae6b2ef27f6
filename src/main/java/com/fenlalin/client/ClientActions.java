/*
 * Client-side entry point that turns UI and item actions into packets for the server and opens the
 * mod's screens when the server replies. Every outgoing request except the dealer interact packet
 * carries a number from nextSequence, one counter shared by all request types. It also caches the
 * last altar status pushed by the server, and onDevilsDiceUse reads that cache to choose between
 * opening the altar screen and drawing straight away. All of this state is static.
 */
package com.fenlalin.client;

import com.fenlalin.client.gui.AdminConfigScreen;
import com.fenlalin.client.gui.DealerScreen;
import com.fenlalin.client.gui.ManualScreen;
import com.fenlalin.client.gui.ValueTableScreen;
import com.fenlalin.draw.OfferingBundle;
import com.fenlalin.manual.ManualKind;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.AdminEditPacket;
import com.fenlalin.network.packet.AdminPanelRequestPacket;
import com.fenlalin.network.packet.AltarOpenRequestPacket;
import com.fenlalin.network.packet.DealerBetOpenRequestPacket;
import com.fenlalin.network.packet.DealerInteractPacket;
import com.fenlalin.network.packet.DealerPanelPacket;
import com.fenlalin.network.packet.DevilsDiceRequestPacket;
import com.fenlalin.network.packet.GamblersDiceRequestPacket;
import com.fenlalin.network.packet.MobListRequestPacket;
import com.fenlalin.network.packet.ValueTableRefreshRequestPacket;
import com.fenlalin.registry.ModItems;
import com.fenlalin.util.ModConstants;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class ClientActions {
    /**
     * Last sequence number handed out; it starts at 0, so the first request gets 1.
     */
    private static int sequence = 0;

    /**
     * These altar fields are overwritten together by setAltarStatus. Until the first status
     * arrives there is no altar, the value is 0 and the radius is the base radius.
     */
    private static boolean altarInRange = false;

    private static long altarValue = 0L;

    private static int altarRadius = ModConstants.ALTAR_BASE_RADIUS;

    private static BlockPos altarPos = null;

    private ClientActions() {
    }

    /**
     * Synchronized so that two callers on different threads cannot get the same number.
     */
    public static synchronized int nextSequence() {
        return ++ClientActions.sequence;
    }

    public static void sendGamblersDiceRequest() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Without a player there is no name to send, so the request is dropped silently.
        if (minecraft.f_91074_ == null) {
            return;
        }
        // Besides the sequence number, the packet carries the player's name and the registry id of
        // the gambler's dice item.
        ModNetwork.sendToServer(new GamblersDiceRequestPacket(
                nextSequence(),
                minecraft.f_91074_.m_36316_().getName(),
                itemId(ModItems.GAMBLERS_DICE.get())
        ));
    }

    public static void requestAltarScreen() {
        ModNetwork.sendToServer(new AltarOpenRequestPacket(nextSequence()));
    }

    /**
     * Sent without a sequence number; the action int is passed through unchanged.
     */
    public static void sendDealerInteract(int dealerEntityId, int action) {
        ModNetwork.sendToServer(new DealerInteractPacket(dealerEntityId, action));
    }

    public static void sendDealerBetOpenRequest(int dealerEntityId, UUID targetId) {
        ModNetwork.sendToServer(new DealerBetOpenRequestPacket(nextSequence(), dealerEntityId, targetId));
    }

    public static void openDealerScreen(DealerPanelPacket packet) {
        Minecraft.m_91087_().m_91152_(new DealerScreen(packet));
    }

    public static void setAltarStatus(boolean hasAltar, BlockPos pos, long value, int radius, boolean inRange) {
        // An in-range flag without an altar is discarded, so isInAltarRange is true only when
        // hasAltar is. The position is also cleared when there is no altar, while the value and
        // radius are stored as given.
        ClientActions.altarInRange = hasAltar && inRange;
        ClientActions.altarValue = value;
        ClientActions.altarRadius = radius;
        ClientActions.altarPos = hasAltar ? pos : null;
    }

    /**
     * Derived from the position, which setAltarStatus sets to null when the server reports no
     * altar.
     */
    public static boolean hasAltar() {
        return ClientActions.altarPos != null;
    }

    public static BlockPos altarPosition() {
        return ClientActions.altarPos;
    }

    public static boolean isInAltarRange() {
        return ClientActions.altarInRange;
    }

    public static long altarValue() {
        return ClientActions.altarValue;
    }

    public static int altarRadius() {
        return ClientActions.altarRadius;
    }

    /**
     * Example: if the last status had hasAltar=true and inRange=true, using the dice asks for the
     * altar screen. In every other case, including before any status has arrived, it draws at
     * once.
     */
    public static void onDevilsDiceUse() {
        if (ClientActions.altarInRange) {
            requestAltarScreen();
        } else {
            sendDevilsDiceDraw();
        }
    }

    public static void sendDevilsDiceDraw() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }
        // A direct draw always sends an empty offering bundle.
        ModNetwork.sendToServer(new DevilsDiceRequestPacket(
                nextSequence(),
                minecraft.f_91074_.m_36316_().getName(),
                devilsDiceId(),
                OfferingBundle.empty()
        ));
    }

    public static void sendMobListRequest() {
        ModNetwork.sendToServer(new MobListRequestPacket(nextSequence()));
    }

    public static void sendValueTableRefreshRequest() {
        ModNetwork.sendToServer(new ValueTableRefreshRequestPacket(nextSequence()));
    }

    /**
     * Skips the request when the admin screen is already showing, so choosing it from a menu again
     * does not fetch and reopen it.
     */
    public static void openAdminPanelFromMenu() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }
        if (minecraft.f_91080_ instanceof AdminConfigScreen) {
            return;
        }
        sendAdminPanelRequest();
    }

    public static void sendAdminPanelRequest() {
        ModNetwork.sendToServer(new AdminPanelRequestPacket(nextSequence()));
    }

    public static void sendAdminEdit(boolean add, String targetName) {
        // 0 = add, 1 = remove
        ModNetwork.sendToServer(new AdminEditPacket(nextSequence(), add ? AdminEditPacket.ACTION_ADD : AdminEditPacket.ACTION_REMOVE, targetName));
    }

    public static void openManualScreen(ManualKind kind) {
        Minecraft.m_91087_().m_91152_(new ManualScreen(kind));
    }

    public static void openValueTableScreen() {
        // Uses whatever value table snapshot ClientPacketHandler last accepted, which is null
        // until the first good sync arrives.
        Minecraft.m_91087_().m_91152_(new ValueTableScreen(ClientPacketHandler.valueTable()));
    }

    public static void openAdminPanel(String prizePoolJson, String itemValuesJson, String creatorName, List<String> admins, boolean canManageAdmins) {
        Minecraft.m_91087_().m_91152_(new AdminConfigScreen(prizePoolJson, itemValuesJson, creatorName, admins, canManageAdmins));
    }

    public static void showPointDisplay(int point, boolean red, boolean devils) {
        // Without the in-game GUI there is nowhere to show the line, so the call is dropped.
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91065_ == null) {
            return;
        }
        // Builds one line from the dice type (red for the devil's dice, white for the gambler's),
        // the point count in white, and the colour name in red or black, joined by single spaces.
        // For example, point 7, red, devils gives the devil's label, then 7, then the red label.
        Component typeLabel = Component.m_237115_(devils ? "gui.devil_bone_gambler.dice.devils" : "gui.devil_bone_gambler.dice.gamblers")
                .m_130940_(devils ? ChatFormatting.RED : ChatFormatting.WHITE);
        Component pointLabel = Component.m_237110_("gui.devil_bone_gambler.dice.points", point)
                .m_130940_(ChatFormatting.WHITE);
        Component colorLabel = Component.m_237115_(red ? "gui.devil_bone_gambler.dice.color.red" : "gui.devil_bone_gambler.dice.color.black")
                .m_130940_(red ? ChatFormatting.RED : ChatFormatting.BLACK);
        minecraft.f_91065_.m_93063_(typeLabel.m_6881_()
                .m_7220_(Component.m_237113_(" "))
                .m_7220_(pointLabel)
                .m_7220_(Component.m_237113_(" "))
                .m_7220_(colorLabel), false);
    }

    public static String devilsDiceId() {
        return itemId(ModItems.DEVILS_DICE.get());
    }

    /**
     * Falls back to a fixed placeholder id when the item has no registry key, so packets never
     * carry a null id.
     */
    public static String itemId(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return id == null ? "devil_bone_gambler:unknown" : id.toString();
    }
}
