/*
 * Runs the betting screen for a dealer wager: a 3-by-3 grid of bet slots backed by a DealerBetBox,
 * shown above the player's inventory, plus six synced integers describing the session. On the
 * server, BetMenuProvider calls createServer, which wires in SessionData. SessionData derives the
 * phase, countdown, bet value, item count and per-viewer permission flags from the live session
 * whenever they are read. The client builds the menu from a buffer holding the dealer entity id
 * and reads the same values from a plain data array filled by sync. Placing, taking,
 * shift-clicking and clicking in the bet grid all check the FLAG_EDITABLE bit first.
 */
package com.fenlalin.menu;

import com.fenlalin.config.ServerConfigManager;
import com.fenlalin.dealer.DealerBetBox;
import com.fenlalin.dealer.DealerWagerService;
import com.fenlalin.dealer.DealerWagerSession;
import com.fenlalin.registry.ModMenus;
import com.fenlalin.util.ModConstants;

import java.util.UUID;
import java.util.function.LongSupplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class DealerBetMenu extends AbstractContainerMenu {
    public static final int BET_SLOTS = 9;
    /**
     * Menu indices are 0–8 for bet slots, 9–35 for the main inventory and 36–44 for the hotbar, so
     * TOTAL_SLOTS is 45.
     */
    public static final int INVENTORY_FIRST = BET_SLOTS;
    public static final int HOTBAR_FIRST = INVENTORY_FIRST + 27;
    public static final int TOTAL_SLOTS = HOTBAR_FIRST + 9;

    public static final int SLOT_SIZE = 18;
    public static final int BET_COLUMNS = 3;
    public static final int BET_X = 61;
    public static final int BET_Y = 18;
    public static final int INVENTORY_X = 8;
    public static final int INVENTORY_Y = 100;
    public static final int HOTBAR_Y = 158;
    public static final int PANEL_WIDTH = 176;
    public static final int PANEL_HEIGHT = 234;

    /**
     * A client reads PHASE_NONE before any sync arrives, because its data array starts zeroed;
     * SessionData itself reports only RECRUIT or RUNNING.
     */
    public static final int PHASE_NONE = 0;
    public static final int PHASE_RECRUIT = 1;
    public static final int PHASE_RUNNING = 2;
    /**
     * Bit flags are combined into the DATA_FLAGS value. For example, the owner of a recruiting
     * session with enough members, in an editable menu, gets 1 | 2 | 4 | 16 = 23.
     */
    public static final int FLAG_OWNER = 1;
    public static final int FLAG_MEMBER = 2;
    public static final int FLAG_CAN_START = 4;
    public static final int FLAG_CAN_CREATE = 8;
    public static final int FLAG_EDITABLE = 16;
    public static final int FLAG_VIEW_ONLY = 32;

    /**
     * These are indices into the six-entry data array that SessionData fills and the public
     * getters read.
     */
    private static final int DATA_PHASE = 0;
    private static final int DATA_REMAINING = 1;
    private static final int DATA_VALUE_LOW = 2;
    private static final int DATA_VALUE_HIGH = 3;
    private static final int DATA_COUNT = 4;
    private static final int DATA_FLAGS = 5;
    private static final int DATA_SIZE = 6;
    /**
     * This dealer entity id is used when a menu is built without a buffer.
     */
    private static final int NO_DEALER = -1;
    /** Data slots reach the client as 16-bit shorts, so the value goes out in 16-bit halves. */
    private static final long LOW_MASK = 0xFFFFL;

    private static final int INVENTORY_ROWS = 3;
    private static final int INVENTORY_COLUMNS = 9;

    private final DealerBetBox box;
    private final int dealerEntityId;
    private final ContainerData data;

    public DealerBetMenu(int windowId, Inventory inventory, FriendlyByteBuf data) {
        // Reads the dealer entity id as a var-int from the opening buffer. The bet box and data
        // array start empty and are filled by slot and data sync.
        this(windowId, inventory, data.m_130242_(), new DealerBetBox(), new SimpleContainerData(DATA_SIZE));
    }

    public DealerBetMenu(int windowId, Inventory inventory) {
        this(windowId, inventory, NO_DEALER, new DealerBetBox(), new SimpleContainerData(DATA_SIZE));
    }

    private DealerBetMenu(int windowId, Inventory inventory, int dealerEntityId,
            DealerBetBox box, ContainerData data) {
        super(ModMenus.DEALER_BET.get(), windowId);
        this.box = box;
        this.dealerEntityId = dealerEntityId;
        this.data = data;

        // Bet slot n sits at column n % 3 and row n / 3, so slot 5 lands at x 61 + 36 = 97, y 18 +
        // 18 = 36.
        for (int slot = 0; slot < BET_SLOTS; slot++) {
            this.m_38897_(new BetSlot(box, slot,
                    BET_X + (slot % BET_COLUMNS) * SLOT_SIZE,
                    BET_Y + (slot / BET_COLUMNS) * SLOT_SIZE));
        }

        for (int row = 0; row < INVENTORY_ROWS; row++) {
            for (int column = 0; column < INVENTORY_COLUMNS; column++) {
                // The inventory index 9 + row * 9 + column skips the hotbar's indices 0–8.
                this.m_38897_(new Slot(inventory,
                        INVENTORY_COLUMNS + row * INVENTORY_COLUMNS + column,
                        INVENTORY_X + column * SLOT_SIZE,
                        INVENTORY_Y + row * SLOT_SIZE));
            }
        }

        for (int column = 0; column < INVENTORY_COLUMNS; column++) {
            this.m_38897_(new Slot(inventory, column, INVENTORY_X + column * SLOT_SIZE, HOTBAR_Y));
        }

        // Registers the six values for syncing to the client; on the server, reading them goes
        // through SessionData.
        this.m_38884_(data);
    }

    public static DealerBetMenu createServer(int windowId, Inventory inventory, int dealerEntityId,
            DealerBetBox box, DealerWagerSession session, UUID viewerId, boolean editable,
            LongSupplier nowTicks) {
        return new DealerBetMenu(windowId, inventory, dealerEntityId, box,
                new SessionData(box, session, viewerId, editable, nowTicks));
    }

    public static MenuProvider provider(int dealerEntityId, DealerBetBox box,
            DealerWagerSession session, Component displayName, boolean editable,
            LongSupplier nowTicks) {
        return new BetMenuProvider(dealerEntityId, box, session, displayName, editable, nowTicks);
    }

    public int dealerEntityId() {
        return this.dealerEntityId;
    }

    public int phase() {
        return this.data.m_6413_(DATA_PHASE);
    }

    public int remainingSeconds() {
        return this.data.m_6413_(DATA_REMAINING);
    }

    public long betValue() {
        // Reassembles the value from its halves. For example, 70000 sent as high 1 and low 4464
        // gives 65536 + 4464 = 70000. Masking the low half undoes sign extension, so a low half of
        // 0x8000 read as -32768 becomes 32768.
        return ((long) this.data.m_6413_(DATA_VALUE_HIGH) << 16)
                | (this.data.m_6413_(DATA_VALUE_LOW) & LOW_MASK);
    }

    public int betCount() {
        return this.data.m_6413_(DATA_COUNT);
    }

    public int flags() {
        return this.data.m_6413_(DATA_FLAGS);
    }

    private boolean canEditBet() {
        // Reads the flags through the data array, so the server decides from the live session and
        // the client from the last synced value.
        return (this.flags() & FLAG_EDITABLE) != 0;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot source = index >= 0 && index < this.f_38839_.size() ? this.f_38839_.get(index) : null;
        if (source == null || !source.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = source.m_7993_();
        ItemStack original = stack.m_41777_();
        // Both directions require edit permission. Bet slots empty into player slots 9–44 from the
        // hotbar end, and player slots feed only the bet grid, with no shuffle between inventory
        // and hotbar.
        if (index < BET_SLOTS) {
            if (!this.canEditBet() || !this.m_38903_(stack, INVENTORY_FIRST, TOTAL_SLOTS, true)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.canEditBet() || !this.m_38903_(stack, 0, BET_SLOTS, false)) {
            return ItemStack.f_41583_;
        }

        if (stack.m_41619_()) {
            source.m_269060_(ItemStack.f_41583_);
        } else {
            source.m_6654_();
        }
        // No change in count means nothing moved, and returning empty stops the repeated
        // shift-click.
        if (stack.m_41613_() == original.m_41613_()) {
            return ItemStack.f_41583_;
        }
        source.m_142406_(player, stack);
        return original;
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType,
            Player player) {
        // Any click on a bet slot is dropped while editing is off. Clicks elsewhere, including
        // negative ids, still reach the normal handling.
        if (!this.canEditBet() && slotId >= 0 && slotId < BET_SLOTS) {
            return;
        }
        super.m_150399_(slotId, button, clickType, player);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Every player is always reported as in range, so the menu is not closed for distance.
        return true;
    }

    /**
     * The slot is non-static so it can read the enclosing menu's flags. Both placement and pickup
     * need FLAG_EDITABLE, and placement also needs DealerBetBox to accept the stack.
     */
    private final class BetSlot extends Slot {
        private BetSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return canEditBet() && DealerBetBox.isAllowedBet(stack);
        }

        @Override
        public boolean m_8010_(Player player) {
            return canEditBet();
        }
    }

    private static final class SessionData implements ContainerData {
        private final DealerBetBox box;
        private final DealerWagerSession session;
        private final UUID viewerId;
        private final boolean editable;
        private final LongSupplier nowTicks;
        /**
         * The value -1 forces the first refresh to compute, as long as the tick supplier never
         * returns -1.
         */
        private long cachedTick = -1L;
        private long cachedValue;
        private int cachedCount;

        private SessionData(DealerBetBox box, DealerWagerSession session, UUID viewerId,
                boolean editable, LongSupplier nowTicks) {
            this.box = box;
            this.session = session;
            this.viewerId = viewerId;
            this.editable = editable;
            this.nowTicks = nowTicks;
        }

        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case DATA_PHASE -> this.session.phase() == DealerWagerSession.Phase.RECRUIT
                        ? PHASE_RECRUIT : PHASE_RUNNING;
                // The countdown is reported only while recruiting and reads 0 in any other phase.
                case DATA_REMAINING -> this.session.phase() == DealerWagerSession.Phase.RECRUIT
                        ? DealerWagerService.remainingSeconds(this.session, this.nowTicks.getAsLong()) : 0;
                // The low and high halves come from the same cached total, so they always match
                // within one tick.
                case DATA_VALUE_LOW -> (int) (this.refresh() & LOW_MASK);
                case DATA_VALUE_HIGH -> (int) (this.refresh() >>> 16);
                // Refreshes first so the count belongs to the same tick as the reported value.
                case DATA_COUNT -> {
                    this.refresh();
                    yield this.cachedCount;
                }
                case DATA_FLAGS -> this.flags();
                default -> 0;
            };
        }

        /**
         * Writes are ignored, because every value is recomputed from the session when read.
         */
        @Override
        public void m_8050_(int index, int value) {
        }

        @Override
        public int m_6499_() {
            return DATA_SIZE;
        }

        /**
         * Recomputes the total value, using the configured item values, and the item count at most
         * once per game tick. This matters because the low, high and count entries are each read
         * separately.
         */
        private long refresh() {
            long now = this.nowTicks.getAsLong();
            if (now != this.cachedTick) {
                this.cachedTick = now;
                var values = ServerConfigManager.itemValues();
                this.cachedValue = this.box.totalValue(values);
                this.cachedCount = this.box.itemCount();
            }
            return this.cachedValue;
        }

        private int flags() {
            boolean recruit = this.session.phase() == DealerWagerSession.Phase.RECRUIT;
            // Every viewer gets FLAG_MEMBER. Only the session owner gets FLAG_OWNER, plus
            // FLAG_CAN_START while recruiting with at least DEALER_WAGER_MIN_PLAYERS members.
            int flags = FLAG_MEMBER;
            if (this.session.ownerId().equals(this.viewerId)) {
                flags |= FLAG_OWNER;
                if (recruit && this.session.memberCount() >= ModConstants.DEALER_WAGER_MIN_PLAYERS) {
                    flags |= FLAG_CAN_START;
                }
            }
            // A non-editable menu is always view-only. An editable one gets FLAG_EDITABLE only
            // during recruitment, so once the session runs it carries neither bit.
            if (!this.editable) {
                flags |= FLAG_VIEW_ONLY;
            } else if (recruit) {
                flags |= FLAG_EDITABLE;
            }
            return flags;
        }
    }

    /**
     * Captures the dealer, box, session and settings so each player who opens the menu gets a
     * server menu bound to the same state.
     */
    private static final class BetMenuProvider implements MenuProvider {
        private final int dealerEntityId;
        private final DealerBetBox box;
        private final DealerWagerSession session;
        private final Component displayName;
        private final boolean editable;
        private final LongSupplier nowTicks;

        private BetMenuProvider(int dealerEntityId, DealerBetBox box, DealerWagerSession session,
                Component displayName, boolean editable, LongSupplier nowTicks) {
            this.dealerEntityId = dealerEntityId;
            this.box = box;
            this.session = session;
            this.displayName = displayName;
            this.editable = editable;
            this.nowTicks = nowTicks;
        }

        @Override
        public Component m_5446_() {
            return this.displayName;
        }

        @Override
        public AbstractContainerMenu m_7208_(int windowId,
                Inventory inventory, Player player) {
            // Each opener's UUID becomes the viewer id, so owner flags are worked out per player
            // while every menu from this provider shares one box and session.
            return createServer(windowId, inventory, this.dealerEntityId, this.box,
                    this.session, player.m_20148_(), this.editable, this.nowTicks);
        }
    }
}
