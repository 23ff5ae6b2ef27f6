/*
 * Sends each packet type from the server to the client-side state or screen it belongs to. Updates
 * that only change cached values (luck, behaviour state, altar status, value table) are stored
 * directly. Results for the altar, dealer and admin screens go to that screen only when it is the
 * current one. Otherwise they are dropped, except that dealer and admin data can open their
 * screen. Config payloads are first reassembled from chunks by ClientConfigCache, then passed to
 * the admin screen or used to open it.
 */
package com.fenlalin.client;

import com.fenlalin.client.gui.AdminConfigScreen;
import com.fenlalin.client.gui.AltarScreen;
import com.fenlalin.client.gui.DealerScreen;
import com.fenlalin.network.packet.AdminPanelDataPacket;
import com.fenlalin.network.packet.AltarStatusPacket;
import com.fenlalin.network.packet.BehaviorStatePacket;
import com.fenlalin.network.packet.ConfigPayloadPacket;
import com.fenlalin.network.packet.ConfigWriteResponsePacket;
import com.fenlalin.network.packet.DealerPanelPacket;
import com.fenlalin.network.packet.DrawResultPacket;
import com.fenlalin.network.packet.LuckSyncPacket;
import com.fenlalin.network.packet.MobListPacket;
import com.fenlalin.network.packet.OpenValueTablePacket;
import com.fenlalin.network.packet.PlacedDiceUsePacket;
import com.fenlalin.network.packet.PointDisplayPacket;
import com.fenlalin.network.packet.ValueTableSyncPacket;
import com.fenlalin.util.ValueTableBook;
import com.fenlalin.util.ValueTableSnapshot;

import net.minecraft.client.Minecraft;

public final class ClientPacketHandler {
    /**
     * Last value table that decoded successfully; null until the first good sync.
     */
    private static ValueTableSnapshot valueTable;

    private ClientPacketHandler() {
    }

    public static ValueTableSnapshot valueTable() {
        return valueTable;
    }

    public static void handleBehaviorState(BehaviorStatePacket packet) {
        ClientBehaviorState.set(packet.triggered(), packet.value());
    }

    // Mode 0 = gambler's dice, 2 = altar screen, 1 = devil's dice draw.
    public static void handlePlacedDiceUse(PlacedDiceUsePacket packet) {
        // A mode that matches none of the three constants is ignored.
        if (packet.mode() == PlacedDiceUsePacket.GAMBLERS_DRAW) {
            ClientActions.sendGamblersDiceRequest();
        } else if (packet.mode() == PlacedDiceUsePacket.DEVILS_ALTAR) {
            ClientActions.requestAltarScreen();
        } else if (packet.mode() == PlacedDiceUsePacket.DEVILS_DRAW) {
            ClientActions.sendDevilsDiceDraw();
        }
    }

    public static void handleLuckSync(LuckSyncPacket packet) {
        ClientLuck.set(packet.value());
    }

    public static void handleValueTableSync(ValueTableSyncPacket packet) {
        // A snapshot that fails to decode leaves the previous table in place instead of clearing
        // it.
        ValueTableSnapshot snapshot = ValueTableBook.fromTag(packet.snapshot());
        if (snapshot != null) {
            valueTable = snapshot;
        }
    }

    public static void handleDrawResult(DrawResultPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Draw results only matter to an open altar screen; with any other screen they are
        // discarded.
        if (minecraft.f_91080_ instanceof AltarScreen altar) {
            altar.onDrawResult(packet);
        }
    }

    public static void handleDealerPanel(DealerPanelPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Close wins over the other flags: it closes only a dealer screen, and a close packet
        // never opens one.
        if (packet.closeScreen()) {
            if (minecraft.f_91080_ instanceof DealerScreen) {
                minecraft.m_91152_(null);
            }
            return;
        }
        // An open dealer screen is refreshed in place. Otherwise the screen opens only when the
        // packet asks for it, so passive updates do not pop it up.
        if (minecraft.f_91080_ instanceof DealerScreen screen) {
            screen.applyPanel(packet);
        } else if (packet.openScreen()) {
            ClientActions.openDealerScreen(packet);
        }
    }

    public static void handleAdminPanelData(AdminPanelDataPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        // With the panel open, access changes apply at once. Otherwise they are held in the cache,
        // and the panel opens when both config payloads are also cached.
        if (minecraft.f_91080_ instanceof AdminConfigScreen panel) {
            panel.applyAccess(packet.creatorName(), packet.admins(), packet.canManageAdmins());
        } else {
            ClientConfigCache.onPanelData(packet.creatorName(), packet.admins(), packet.canManageAdmins());
            ClientConfigCache.tryOpenPanel();
        }
    }

    public static void handleConfigWriteResponse(ConfigWriteResponsePacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ instanceof AdminConfigScreen panel) {
            panel.onWriteResponse(packet);
        }
    }

    public static void handleConfigPayload(ConfigPayloadPacket packet) {
        // Rejects bad chunk headers before they reach the cache, where they would index outside
        // the parts list. For example, partCount 3 accepts indices 0 to 2 only.
        if (packet.partCount() < 1 || packet.partIndex() < 0 || packet.partIndex() >= packet.partCount()) {
            return;
        }
        String json = ClientConfigCache.accept(packet.domain(), packet.partIndex(), packet.partCount(), packet.chunk());
        if (json == null) {
            return;
        }
        // Stored even when the panel is open, so the cache always holds the latest completed JSON
        // for each domain.
        ClientConfigCache.store(packet.domain(), json);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ instanceof AdminConfigScreen panel) {
            panel.onConfigSync(packet.domain(), json);
        } else {
            // With no panel open, this may complete a pending open started by
            // handleAdminPanelData.
            ClientConfigCache.tryOpenPanel();
        }
    }

    public static void handleOpenValueTable(OpenValueTablePacket packet) {
        ClientActions.openValueTableScreen();
    }

    public static void handlePointDisplay(PointDisplayPacket packet) {
        ClientActions.showPointDisplay(packet.point(), packet.red(), packet.devils());
    }

    public static void handleMobList(MobListPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ instanceof AltarScreen altar) {
            altar.onMobList(packet.entries());
        }
    }

    public static void handleAltarStatus(AltarStatusPacket packet) {
        ClientActions.setAltarStatus(
                packet.hasAltar(),
                packet.pos(),
                packet.value(),
                packet.radius(),
                packet.inRange()
        );
    }
}
