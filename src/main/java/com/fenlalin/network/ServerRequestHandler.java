/*
 * Receives each client request on the server and routes it to the matching service, with most
 * handlers passing RequestGuard first so repeated sequence numbers do nothing. A draw request goes
 * through an identity check, the guard, the wager lock and the settlement check. It then becomes
 * either a sneaking wager or a DrawEngine draw, and respondDraw answers every result that is not
 * merely accepted. Admin requests get panel metadata plus chunked JSON for the prize_pool and
 * item_values domains. A config write starts in handleConfigWrite, collects chunks through
 * ServerConfigPayloads and finishes in applyConfigWrite, which replies, broadcasts on success and
 * resends the latest data on a revision conflict.
 */
package com.fenlalin.network;

import com.fenlalin.altar.AltarMobScan;
import com.fenlalin.altar.AltarService;
import com.fenlalin.block.PlacedDiceService;
import com.fenlalin.config.ServerConfigManager;
import com.fenlalin.dealer.DealerRewardService;
import com.fenlalin.dealer.DealerWagerService;
import com.fenlalin.draw.DrawEngine;
import com.fenlalin.draw.DrawResult;
import com.fenlalin.draw.NotifySender;
import com.fenlalin.draw.OfferingBundle;
import com.fenlalin.item.OfferingValueTableItem;
import com.fenlalin.menu.AltarMenu;
import com.fenlalin.network.packet.AdminEditPacket;
import com.fenlalin.network.packet.AdminPanelDataPacket;
import com.fenlalin.network.packet.AdminPanelRequestPacket;
import com.fenlalin.network.packet.AltarOpenRequestPacket;
import com.fenlalin.network.packet.ConfigPayloadPacket;
import com.fenlalin.network.packet.ConfigPayloadWritePacket;
import com.fenlalin.network.packet.ConfigWriteRequestPacket;
import com.fenlalin.network.packet.ConfigWriteResponsePacket;
import com.fenlalin.network.packet.DealerBetOpenRequestPacket;
import com.fenlalin.network.packet.DealerInteractPacket;
import com.fenlalin.network.packet.DevilsDiceRequestPacket;
import com.fenlalin.network.packet.DiceModifierPacket;
import com.fenlalin.network.packet.DrawResultPacket;
import com.fenlalin.network.packet.GamblersDiceRequestPacket;
import com.fenlalin.network.packet.MobListRequestPacket;
import com.fenlalin.network.packet.PlaceDicePacket;
import com.fenlalin.network.packet.PlacedDiceBreakPacket;
import com.fenlalin.network.packet.ValueTableRefreshRequestPacket;
import com.fenlalin.util.ModConstants;
import com.fenlalin.util.ValueTableBook;
import com.fenlalin.wager.WagerService;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

/**
 * 服务端按 payload 分发请求。
 */
public final class ServerRequestHandler {

    private ServerRequestHandler() {}

    public static void handlePlaceDice(ServerPlayer player, PlaceDicePacket packet) {
        PlacedDiceService.place(player, packet.pos(), packet.face(), packet.offhand());
    }

    public static void handleDiceModifier(ServerPlayer player, DiceModifierPacket packet) {
        PlacedDiceService.setModifier(player, packet.held());
    }

    public static void handlePlacedDiceBreak(ServerPlayer player, PlacedDiceBreakPacket packet) {
        PlacedDiceService.breakAt(player, packet.pos(), packet.modifierHeld());
    }

    /**
     * Gambler's Dice carries no offerings and is the only draw allowed to turn into a wager.
     */
    public static void handleGamblersDice(ServerPlayer player, GamblersDiceRequestPacket packet) {
        handleDraw(player, packet.sequence(), packet.playerName(), packet.itemId(),
                OfferingBundle.empty(), true);
    }

    public static void handleDevilsDice(ServerPlayer player, DevilsDiceRequestPacket packet) {
        // The hint runs before any check, so even a rejected draw can trigger it, limited by its
        // own cooldown.
        hintAltarPresence(player);
        OfferingBundle offerings = packet.bundle();
        // Offerings are taken from the menu only when player.f_36096_ is an AltarMenu; otherwise
        // the bundle from the packet is used unchanged.
        if (player != null && player.f_36096_ instanceof AltarMenu altarMenu) {
            // 贡品先移出 UI 槽位，再进入投掷事务。
            offerings = altarMenu.takeOfferings(offerings);
        }
        DrawResult result = handleDraw(player, packet.sequence(), packet.playerName(),
                packet.itemId(), offerings, false);
        // Every early failure in handleDraw returns a non-accepted result, including a null player
        // and a guard rejection, so returnTaken runs for all of them.
        if (!result.isAccepted()) {
            // 事务并未接受，把刚取出的贡品退回，防止丢失。
            DrawEngine.returnTaken(player, offerings);
        }
    }

    public static void handleAltarOpenRequest(ServerPlayer player, AltarOpenRequestPacket packet) {
        if (player == null) {
            return;
        }
        // The sequence check comes before the hint, so a duplicate open request shows nothing.
        if (RequestGuard.checkSequence(player, packet.sequence()) != null) {
            return;
        }
        hintAltarPresence(player);
        // 必须验证近旁祭台，禁止凭空开档。
        if (AltarService.governingValue(player) < 0) {
            NotifySender.sendFailure(player, "no_altar");
            return;
        }
        // 打开祭台界面（9 槽容器）。
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (id, inventory, owner) -> new AltarMenu(id, inventory, new SimpleContainer(AltarMenu.OFFERING_SLOTS)),
                Component.m_237115_("gui.devil_bone_gambler.altar.title")));
        // 发送附近生物的扫描结果。
        AltarMobScan.send(player);
    }

    /** 按 10 秒冷却提示玩家附近是否有祭台。 */
    private static void hintAltarPresence(ServerPlayer player) {
        if (player == null) {
            return;
        }
        // A governing value of 0 or more selects the nearby key, and a negative value selects the
        // place hint.
        String key = "gui.devil_bone_gambler"
                + (AltarService.governingValue(player) >= 0 ? ".altar.nearby" : ".altar.place_hint");
        NotifySender.sendChatThrottledFor(player, key, ModConstants.ALTAR_HINT_COOLDOWN_MS);
    }

    /**
     * Actions other than the four listed are ignored, and no sequence check is made here.
     */
    public static void handleDealerInteract(ServerPlayer player, DealerInteractPacket packet) {
        if (player == null) {
            return;
        }
        if (packet.action() == DealerInteractPacket.ACTION_OPEN) {
            DealerWagerService.open(player, packet.dealerEntityId());
        } else if (packet.action() == DealerInteractPacket.ACTION_CREATE) {
            DealerWagerService.create(player, packet.dealerEntityId());
        } else if (packet.action() == DealerInteractPacket.ACTION_START) {
            DealerWagerService.start(player, packet.dealerEntityId());
        } else if (packet.action() == DealerInteractPacket.ACTION_LEAVE) {
            DealerWagerService.leave(player, packet.dealerEntityId());
        }
    }

    public static void handleDealerBetOpenRequest(ServerPlayer player,
            DealerBetOpenRequestPacket packet) {
        if (player == null) {
            return;
        }
        if (RequestGuard.checkSequence(player, packet.sequence()) != null) {
            return;
        }
        DealerWagerService.openBetMenu(player, packet.dealerEntityId(), packet.targetId());
    }

    public static void handleMobListRequest(ServerPlayer player, MobListRequestPacket packet) {
        if (player == null) {
            return;
        }
        if (RequestGuard.checkSequence(player, packet.sequence()) != null) {
            return;
        }
        AltarMobScan.send(player);
    }

    public static void handleValueTableRefresh(ServerPlayer player, ValueTableRefreshRequestPacket packet) {
        if (player == null) {
            return;
        }
        if (RequestGuard.checkSequence(player, packet.sequence()) != null) {
            return;
        }
        // The stack from m_21205_ is tried first and the one from m_21206_ only when the first is
        // not an OfferingValueTableItem; if neither is, the request does nothing.
        ItemStack stack = player.m_21205_();
        if (!(stack.m_41720_() instanceof OfferingValueTableItem)) {
            stack = player.m_21206_();
        }
        if (stack.m_41720_() instanceof OfferingValueTableItem) {
            ValueTableBook.refreshSnapshot(stack, player);
        }
    }

    // ----- 后台 -----

    public static void handleAdminPanelRequest(ServerPlayer player, AdminPanelRequestPacket packet) {
        if (player == null) {
            return;
        }
        // Permission is checked before the sequence, so a refused request does not use up a
        // sequence number.
        if (!isManager(player)) {
            NotifySender.sendFailure(player, "no_permission");
            return;
        }
        if (RequestGuard.checkSequence(player, packet.sequence()) != null) {
            return;
        }
        if (!ServerConfigManager.isReady()) {
            NotifySender.sendFailure(player, "not_ready");
            return;
        }
        sendPanel(player);
    }

    public static void handleAdminEdit(ServerPlayer player, AdminEditPacket packet) {
        // Admin edits require canManageAdmins rather than isManager.
        if (player == null || !ServerConfigManager.canManageAdmins(player.m_36316_().getName())) {
            NotifySender.sendFailure(player, "no_permission");
            return;
        }
        if (RequestGuard.checkSequence(player, packet.sequence()) != null) {
            return;
        }
        // A null name becomes an empty string, and surrounding whitespace is trimmed before the
        // add or remove.
        String target = packet.name() == null ? "" : packet.name().trim();
        boolean accepted;
        if (packet.action() == AdminEditPacket.ACTION_ADD) {
            accepted = ServerConfigManager.addAdmin(target);
        } else if (packet.action() == AdminEditPacket.ACTION_REMOVE) {
            accepted = ServerConfigManager.removeAdmin(target);
        } else {
            // An unknown action counts as rejected.
            accepted = false;
        }
        if (!accepted) {
            NotifySender.sendFailure(player, "admin_edit_rejected");
        }
        // 无论成败都立刻回推，界面刷新即时反映名单。
        sendPanel(player);
    }

    private static boolean isManager(ServerPlayer player) {
        return player != null && ServerConfigManager.isManager(player.m_36316_().getName());
    }

    /** 发送面板元数据 + 全部配置 payload。 */
    public static void sendPanel(ServerPlayer target) {
        if (target == null) {
            return;
        }
        // When access() is null the panel gets an empty creator and an empty admin list; otherwise
        // the admin list is copied into a new ArrayList.
        ModNetwork.sendToPlayer(target, new AdminPanelDataPacket(
                ServerConfigManager.access() == null ? "" : ServerConfigManager.access().creatorOrEmpty(),
                ServerConfigManager.access() == null ? new ArrayList<>() : new ArrayList<>(ServerConfigManager.access().adminsOrEmpty()),
                ServerConfigManager.canManageAdmins(target.m_36316_().getName())));
        // Metadata is sent first, then prize_pool, then item_values.
        sendPayload(target, "prize_pool", ServerConfigManager.prizePoolJson());
        sendPayload(target, "item_values", ServerConfigManager.itemValuesJson());
    }

    /** 发送一个配置域的完整 payload：按 ConfigChunks 切片逐片发送。 */
    private static void sendPayload(ServerPlayer target, String domain, String json) {
        List<String> chunks = ConfigChunks.split(json);
        for (int i = 0; i < chunks.size(); i++) {
            // Each chunk carries its index and the total so the client can reassemble them; three
            // chunks go out as indices 0, 1 and 2, each with a count of 3.
            ModNetwork.sendToPlayer(target,
                    new ConfigPayloadPacket(domain, i, chunks.size(), chunks.get(i)));
        }
    }

    public static void handleConfigWrite(ServerPlayer player, ConfigWriteRequestPacket packet) {
        if (player == null) {
            return;
        }
        if (!isManager(player)) {
            // Failure replies report revision 0; a request that passes gets no reply until its
            // last chunk arrives.
            ModNetwork.sendToPlayer(player, new ConfigWriteResponsePacket(packet.sequence(), packet.domain(), 0, false, "no_permission"));
            return;
        }
        if (RequestGuard.checkSequence(player, packet.sequence()) != null) {
            ModNetwork.sendToPlayer(player, new ConfigWriteResponsePacket(packet.sequence(), packet.domain(), 0, false, "duplicate_request"));
            return;
        }
        // Only the expected chunk count is recorded here; the JSON itself arrives through
        // handleConfigPayload.
        ServerConfigPayloads.begin(player, packet.domain(), packet.revision(),
                packet.sequence(), packet.partCount());
    }

    public static void handleConfigPayload(ServerPlayer player, ConfigPayloadWritePacket packet) {
        // Chunks get no sequence check of their own; ServerConfigPayloads accepts them only after
        // a matching begin.
        if (player == null || !isManager(player)) {
            return;
        }
        ServerConfigPayloads.accept(player, packet);
    }

    /** 应用配置写入并回执请求者；成功后推送给全部在线管理员，版本冲突时回推最新配置。 */
    public static void applyConfigWrite(ServerPlayer player, int sequence, String domain, int revision, String json) {
        String result;
        int appliedRevision;
        // A null result means the write succeeded; any other value is the reason key sent back.
        if ("prize_pool".equals(domain)) {
            result = ServerConfigManager.applyPrizePoolWrite(revision, json);
            // The revision is read after the write, so the reply carries whatever the book holds
            // then, or 0 when there is no book.
            appliedRevision = ServerConfigManager.prizePoolBook() == null
                    ? 0 : ServerConfigManager.prizePoolBook().revisionOrZero();
        } else if ("item_values".equals(domain)) {
            result = ServerConfigManager.applyItemValuesWrite(revision, json);
            appliedRevision = ServerConfigManager.itemValues() == null
                    ? 0 : ServerConfigManager.itemValues().revisionOrZero();
        } else {
            result = "invalid_config";
            appliedRevision = 0;
        }
        // The success flag is result == null, and the reason is an empty string on success.
        ModNetwork.sendToPlayer(player, new ConfigWriteResponsePacket(sequence, domain,
                appliedRevision, result == null, result == null ? "" : result));
        // Success pushes the domain to every online manager; a revision conflict resends the
        // latest data only to the requester; other failures send nothing more.
        if (result == null) {
            broadcast(player, domain);
        } else if ("revision_conflict".equals(result)) {
            sendLatest(player, domain);
        }
    }

    // ----- 核心投掷处理 -----

    private static DrawResult handleDraw(ServerPlayer player, int sequence, String claimedName,
            String itemId, OfferingBundle offerings, boolean allowWager) {
        // A null player gets a failure result with no packet, since there is nobody to answer.
        if (player == null) {
            return DrawResult.failure("identity_mismatch");
        }
        // 声明身份必须匹配运行时身份
        if (!player.m_36316_().getName().equals(claimedName)) {
            DrawResult result = DrawResult.failure("identity_mismatch");
            respondDraw(player, sequence, itemId, result);
            return result;
        }
        // 请求防护（去重/频率/busy）。
        String guard = RequestGuard.checkDraw(player, sequence);
        if (guard != null) {
            DrawResult result = DrawResult.failure(guard);
            respondDraw(player, sequence, itemId, result);
            return result;
        }
        // 下注待定期间拒绝 Gambler's Dice 投掷。
        if (allowWager && WagerService.isGamblersDiceLocked(player)) {
            DrawResult result = DrawResult.failure("wager_locked");
            respondDraw(player, sequence, itemId, result);
            return result;
        }
        // 结算期间拒绝一切后续投掷（含挂机下注）。
        if (RequestGuard.isSettling(player)) {
            DrawResult result = DrawResult.failure("settling");
            respondDraw(player, sequence, itemId, result);
            return result;
        }
        // 下蹲时 Gambler's Dice 转为挂机下注
        if (allowWager && player.m_6144_()) {
            return handleWager(player, sequence, itemId);
        }
        // Offerings are handed to the engine together with the sequence.
        DrawResult result = DrawEngine.perform(player, itemId, offerings, sequence);
        respondDraw(player, sequence, itemId, result);
        return result;
    }

    /**
     * 下蹲挂机：需附近有其他玩家；消耗一枚骰子开局，开局失败则退还。
     */
    private static DrawResult handleWager(ServerPlayer player, int sequence, String itemId) {
        if (!WagerService.hasOtherPlayersNearby(player)) {
            DrawResult result = DrawResult.failure("no_player_nearby");
            respondDraw(player, sequence, itemId, result);
            return result;
        }
        // Both the presence check and the consumption must succeed; either failure is reported as
        // item_mismatch.
        if (!DrawEngine.hasDice(player, itemId)) {
            DrawResult result = DrawResult.failure("item_mismatch");
            respondDraw(player, sequence, itemId, result);
            return result;
        }
        if (!DrawEngine.consumeDice(player, itemId)) {
            DrawResult result = DrawResult.failure("item_mismatch");
            respondDraw(player, sequence, itemId, result);
            return result;
        }
        if (!WagerService.startWager(player)) {
            // One die is refunded because consumeDice has already taken it.
            DrawEngine.refundOneDice(player, itemId);
            DrawResult result = DrawResult.failure("wager_failed");
            respondDraw(player, sequence, itemId, result);
            return result;
        }
        DealerRewardService.recordDiceUse(player);
        // The accepted result has no response packet here, and respondDraw would skip it anyway.
        return DrawResult.accepted();
    }

    private static void respondDraw(ServerPlayer player, int sequence, String itemId,
            DrawResult result) {
        // A merely accepted result sends nothing from here.
        if (result.isAccepted()) {
            return;
        }
        // 只向拒绝/失败发送一条通知。
        if (!result.isSuccess()) {
            NotifySender.sendFailure(player, result.reasonKey());
        }
        ModNetwork.sendToPlayer(player, new DrawResultPacket(sequence,
                result.isSuccess(), result.reasonKey(), itemId, 1));
    }

    /** 写入成功后把最新配置推送给全部在线管理员。 */
    private static void broadcast(ServerPlayer source, String domain) {
        // With no server instance, only the source player receives the latest data.
        MinecraftServer server = source.m_20194_();
        if (server == null) {
            // 无服务端实例时只回推给来源玩家。
            sendLatest(source, domain);
            return;
        }
        // Each player in m_6846_().m_11314_() whom isManager accepts gets the data, the source
        // included when they are a manager.
        for (ServerPlayer online : server.m_6846_().m_11314_()) {
            if (isManager(online)) {
                sendLatest(online, domain);
            }
        }
    }

    private static void sendLatest(ServerPlayer target, String domain) {
        // Nothing is sent before the config manager is ready, and an unknown domain also sends
        // nothing.
        if (!ServerConfigManager.isReady()) {
            return;
        }
        if ("prize_pool".equals(domain)) {
            sendPayload(target, domain, ServerConfigManager.prizePoolJson());
        } else if ("item_values".equals(domain)) {
            sendPayload(target, domain, ServerConfigManager.itemValuesJson());
        }
    }
}
