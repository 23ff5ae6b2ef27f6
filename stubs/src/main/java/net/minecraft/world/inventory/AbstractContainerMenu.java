// Stand-in for the host's AbstractContainerMenu (Minecraft/Forge are not served here): slots, data and clicks of an open container.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft, where the server menu sends slot, carried-stack and data changes to the client
 * as packets and the client menu sends its clicks as packets, this stub links the two menus
 * directly. linkClientView pairs them. A click on the client menu runs on the server menu.
 * syncClientView then copies slot stacks, the carried stack and data values across after each such
 * click or broadcastChanges.
 */
public abstract class AbstractContainerMenu {
    public static final int f_150389_ = -999;

    public final List<Slot> f_38839_ = new ArrayList<>();
    private final MenuType<?> f_38843_;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private int quickcraftType = -1;
    private int quickcraftStatus;
    private final Set<Slot> quickcraftSlots = new LinkedHashSet<>();

    /** The client-side copy of this (server) menu, kept in step by syncClientView. */
    private AbstractContainerMenu clientView;
    /** For a client-side menu: the server menu its clicks go to, and the server player. */
    private AbstractContainerMenu serverMenu;
    private Player serverPlayer;

    /**
     * The containerId argument is ignored here, while Minecraft keeps it as the menu's window id.
     */
    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.f_38843_ = menuType;
    }

    /** getType. */
    public MenuType<?> m_6772_() {
        if (this.f_38843_ == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return this.f_38843_;
    }

    /** stillValid. */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack: what shift-click on the slot moves; EMPTY when nothing more moves. */
    public abstract ItemStack m_7648_(Player player, int index);

    /** addSlot. */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = this.f_38839_.size();
        this.f_38839_.add(slot);
        return slot;
    }

    /** addDataSlots. */
    protected void m_38884_(ContainerData data) {
        this.dataSlots.add(data);
    }

    /** getSlot. */
    public Slot m_38853_(int index) {
        return this.f_38839_.get(index);
    }

    /** getCarried. */
    public ItemStack m_142621_() {
        return this.carried;
    }

    /** setCarried. */
    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

    /** setData: sets the flattened data slot (the data slots of every added ContainerData in order). */
    public void m_7511_(int id, int value) {
        int index = id;
        for (ContainerData data : this.dataSlots) {
            if (index < data.m_6499_()) {
                data.m_8050_(index, value);
                return;
            }
            index -= data.m_6499_();
        }
    }

    /** The value of a flattened data slot (plain accessor). */
    public int dataValue(int id) {
        int index = id;
        for (ContainerData data : this.dataSlots) {
            if (index < data.m_6499_()) {
                return data.m_6413_(index);
            }
            index -= data.m_6499_();
        }
        return 0;
    }

    /** The number of flattened data slots (plain accessor). */
    public int dataCount() {
        int count = 0;
        for (ContainerData data : this.dataSlots) {
            count += data.m_6499_();
        }
        return count;
    }

    /** canTakeItemForPickAll. */
    public boolean m_5882_(ItemStack stack, Slot slot) {
        return true;
    }

    /** canDragTo. */
    public boolean m_5622_(Slot slot) {
        return true;
    }

    /** removed: the menu closes; a carried stack goes back to the player. */
    public void m_6877_(Player player) {
        if (player.m_9236_().f_46443_) {
            return;
        }
        ItemStack stack = this.m_142621_();
        if (!stack.m_41619_()) {
            if (player.m_6084_()) {
                player.m_150109_().m_36054_(stack);
            }
            if (!stack.m_41619_()) {
                player.m_36176_(stack, false);
            }
            this.m_142503_(ItemStack.f_41583_);
        }
    }

    /** clearContainer: gives every stack of the container back to the player. */
    protected void m_150411_(Player player, Container container) {
        // In Minecraft, only a server player gets the stacks back, and a dead or disconnected
        // player has all of them dropped. This stub empties the container on either side and drops
        // only what the inventory does not take.
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8016_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            if (player.m_6084_()) {
                player.m_150109_().m_36054_(stack);
            }
            if (!stack.m_41619_()) {
                player.m_36176_(stack, false);
            }
        }
    }

    /** broadcastChanges: brings the client-side copy of this menu up to date. */
    public void m_38946_() {
        this.syncClientView();
    }

    /** Pairs this server menu with the client menu of the same window. */
    public void linkClientView(AbstractContainerMenu client, Player player) {
        this.clientView = client;
        client.serverMenu = this;
        client.serverPlayer = player;
        this.syncClientView();
    }

    /** Copies to the client menu what the game would send. */
    public void syncClientView() {
        AbstractContainerMenu client = this.clientView;
        if (client == null) {
            return;
        }
        int count = Math.min(this.f_38839_.size(), client.f_38839_.size());
        for (int i = 0; i < count; i++) {
            Slot server = this.f_38839_.get(i);
            Slot view = client.f_38839_.get(i);
            // Slots backed by the same container object already show the same stacks, so copying
            // them would be redundant.
            if (view.f_40218_ == server.f_40218_) {
                continue;
            }
            ItemStack serverStack = server.m_7993_();
            if (!ItemStack.m_41728_(view.m_7993_(), serverStack)) {
                view.f_40218_.m_6836_(view.m_40219_(), serverStack.m_41777_());
            }
        }
        client.carried = this.carried.m_41777_();
        int data = Math.min(this.dataCount(), client.dataCount());
        for (int i = 0; i < data; i++) {
            // The game sends each data slot as a short.
            client.m_7511_(i, (short) this.dataValue(i));
        }
    }

    /** clicked: a click on a slot (slotId -999 is outside the window). */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (this.serverMenu != null) {
            // A client-side menu: the click runs on the server menu, which then updates this one.
            this.serverMenu.m_150399_(slotId, button, clickType, this.serverPlayer);
            this.serverMenu.syncClientView();
            return;
        }
        try {
            this.doClick(slotId, button, clickType, player);
        } catch (RuntimeException e) {
            // Minecraft turns a failed click into a crash report and throws a ReportedException.
            // This stub throws an IllegalStateException naming the slot, button and click type
            // instead.
            throw new IllegalStateException("Container click failed: slot " + slotId + ", button " + button
                    + ", type " + clickType + " in " + this.getClass().getName(), e);
        }
    }

    private void doClick(int slotId, int button, ClickType clickType, Player player) {
        Inventory inventory = player.m_150109_();
        if (clickType == ClickType.QUICK_CRAFT) {
            this.quickCraft(slotId, button, player);
        } else if (this.quickcraftStatus != 0) {
            this.resetQuickCraft();
        } else if ((clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE)
                && (button == 0 || button == 1)) {
            if (slotId == f_150389_) {
                if (!this.m_142621_().m_41619_()) {
                    if (button == 0) {
                        player.m_36176_(this.m_142621_(), true);
                        this.m_142503_(ItemStack.f_41583_);
                    } else {
                        player.m_36176_(this.m_142621_().m_41620_(1), true);
                    }
                }
            } else if (clickType == ClickType.QUICK_MOVE) {
                if (slotId < 0) {
                    return;
                }
                Slot slot = this.f_38839_.get(slotId);
                if (!slot.m_8010_(player)) {
                    return;
                }
                ItemStack moved = this.m_7648_(player, slotId);
                while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) {
                    moved = this.m_7648_(player, slotId);
                }
            } else {
                if (slotId < 0) {
                    return;
                }
                this.pickup(this.f_38839_.get(slotId), button, player);
            }
        } else if (clickType == ClickType.SWAP) {
            // Minecraft accepts SWAP only for hotbar buttons 0 to 8 and the offhand button 40,
            // while here any button value reaches the inventory lookup.
            this.swap(this.f_38839_.get(slotId), button, inventory, player);
        } else if (clickType == ClickType.CLONE && player.m_150110_().f_35937_
                && this.m_142621_().m_41619_() && slotId >= 0) {
            Slot slot = this.f_38839_.get(slotId);
            if (slot.m_6657_()) {
                ItemStack copy = slot.m_7993_().m_41777_();
                copy.m_41764_(copy.m_41741_());
                this.m_142503_(copy);
            }
        } else if (clickType == ClickType.THROW && this.m_142621_().m_41619_() && slotId >= 0) {
            Slot slot = this.f_38839_.get(slotId);
            int amount = button == 0 ? 1 : slot.m_7993_().m_41613_();
            ItemStack thrown = slot.m_150647_(amount, Integer.MAX_VALUE, player);
            if (!thrown.m_41619_()) {
                player.m_36176_(thrown, true);
            }
        } else if (clickType == ClickType.PICKUP_ALL && slotId >= 0) {
            this.pickupAll(this.f_38839_.get(slotId), button, player);
        }
    }

    /**
     * Unlike Minecraft, no item or slot override, such as bundle behaviour, gets a chance to
     * handle the click before these plain pickup rules run.
     */
    private void pickup(Slot slot, int button, Player player) {
        ItemStack inSlot = slot.m_7993_();
        ItemStack held = this.m_142621_();
        if (inSlot.m_41619_()) {
            if (!held.m_41619_()) {
                int amount = button == 0 ? held.m_41613_() : 1;
                this.m_142503_(slot.m_150656_(held, amount));
            }
        } else if (slot.m_8010_(player)) {
            if (held.m_41619_()) {
                int amount = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                Optional<ItemStack> taken = slot.m_150641_(amount, Integer.MAX_VALUE, player);
                taken.ifPresent(stack -> {
                    this.m_142503_(stack);
                    slot.m_142406_(player, stack);
                });
            } else if (slot.m_5857_(held)) {
                if (ItemStack.m_150942_(inSlot, held)) {
                    int amount = button == 0 ? held.m_41613_() : 1;
                    this.m_142503_(slot.m_150656_(held, amount));
                } else if (held.m_41613_() <= slot.m_5866_(held)) {
                    this.m_142503_(inSlot);
                    slot.m_269060_(held);
                }
            } else if (ItemStack.m_150942_(inSlot, held)) {
                Optional<ItemStack> taken = slot.m_150641_(inSlot.m_41613_(),
                        held.m_41741_() - held.m_41613_(), player);
                taken.ifPresent(stack -> {
                    held.m_41769_(stack.m_41613_());
                    slot.m_142406_(player, stack);
                });
            }
        }
        slot.m_6654_();
    }

    private void swap(Slot slot, int button, Inventory inventory, Player player) {
        ItemStack fromInventory = inventory.m_8020_(button);
        ItemStack inSlot = slot.m_7993_();
        if (fromInventory.m_41619_() && inSlot.m_41619_()) {
            return;
        }
        if (fromInventory.m_41619_()) {
            if (slot.m_8010_(player)) {
                inventory.m_6836_(button, inSlot);
                slot.m_269060_(ItemStack.f_41583_);
                slot.m_142406_(player, inSlot);
            }
        } else if (inSlot.m_41619_()) {
            if (slot.m_5857_(fromInventory)) {
                int max = slot.m_5866_(fromInventory);
                if (fromInventory.m_41613_() > max) {
                    slot.m_269060_(fromInventory.m_41620_(max));
                } else {
                    inventory.m_6836_(button, ItemStack.f_41583_);
                    slot.m_269060_(fromInventory);
                }
            }
        } else if (slot.m_8010_(player) && slot.m_5857_(fromInventory)) {
            int max = slot.m_5866_(fromInventory);
            if (fromInventory.m_41613_() > max) {
                slot.m_269060_(fromInventory.m_41620_(max));
                slot.m_142406_(player, inSlot);
                if (!inventory.m_36054_(inSlot)) {
                    player.m_36176_(inSlot, true);
                }
            } else {
                inventory.m_6836_(button, inSlot);
                slot.m_269060_(fromInventory);
                slot.m_142406_(player, inSlot);
            }
        }
    }

    private void pickupAll(Slot clicked, int button, Player player) {
        ItemStack held = this.m_142621_();
        if (held.m_41619_() || clicked.m_6657_() && clicked.m_8010_(player)) {
            return;
        }
        int start = button == 0 ? 0 : this.f_38839_.size() - 1;
        int step = button == 0 ? 1 : -1;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = start; i >= 0 && i < this.f_38839_.size() && held.m_41613_() < held.m_41741_(); i += step) {
                Slot slot = this.f_38839_.get(i);
                if (slot.m_6657_() && m_38899_(slot, held, true) && slot.m_8010_(player) && this.m_5882_(held, slot)) {
                    ItemStack stack = slot.m_7993_();
                    if (pass != 0 || stack.m_41613_() != stack.m_41741_()) {
                        ItemStack taken = slot.m_150647_(stack.m_41613_(), held.m_41741_() - held.m_41613_(), player);
                        held.m_41769_(taken.m_41613_());
                    }
                }
            }
        }
    }

    private void quickCraft(int slotId, int button, Player player) {
        int previous = this.quickcraftStatus;
        this.quickcraftStatus = button & 3;
        if ((previous != 1 || this.quickcraftStatus != 2) && previous != this.quickcraftStatus) {
            this.resetQuickCraft();
        } else if (this.m_142621_().m_41619_()) {
            this.resetQuickCraft();
        } else if (this.quickcraftStatus == 0) {
            this.quickcraftType = button >> 2 & 3;
            boolean valid = this.quickcraftType == 0 || this.quickcraftType == 1
                    || this.quickcraftType == 2 && player.m_150110_().f_35937_;
            if (valid) {
                this.quickcraftStatus = 1;
                this.quickcraftSlots.clear();
            } else {
                this.resetQuickCraft();
            }
        } else if (this.quickcraftStatus == 1) {
            if (slotId < 0 || slotId >= this.f_38839_.size()) {
                return;
            }
            Slot slot = this.f_38839_.get(slotId);
            ItemStack held = this.m_142621_();
            if (m_38899_(slot, held, true) && slot.m_5857_(held)
                    && (this.quickcraftType == 2 || held.m_41613_() > this.quickcraftSlots.size())
                    && this.m_5622_(slot)) {
                this.quickcraftSlots.add(slot);
            }
        } else if (this.quickcraftStatus == 2) {
            if (!this.quickcraftSlots.isEmpty()) {
                if (this.quickcraftSlots.size() == 1) {
                    int index = this.quickcraftSlots.iterator().next().f_40219_;
                    int type = this.quickcraftType;
                    this.resetQuickCraft();
                    this.doClick(index, type, ClickType.PICKUP, player);
                    return;
                }
                ItemStack source = this.m_142621_().m_41777_();
                int left = this.m_142621_().m_41613_();
                for (Slot slot : this.quickcraftSlots) {
                    ItemStack held = this.m_142621_();
                    if (m_38899_(slot, held, true) && slot.m_5857_(held)
                            && (this.quickcraftType == 2 || held.m_41613_() >= this.quickcraftSlots.size())
                            && this.m_5622_(slot)) {
                        int already = slot.m_6657_() ? slot.m_7993_().m_41613_() : 0;
                        int max = Math.min(source.m_41741_(), slot.m_5866_(source));
                        int placed = Math.min(m_278794_(this.quickcraftSlots, this.quickcraftType, source) + already, max);
                        left -= placed - already;
                        ItemStack put = source.m_41777_();
                        put.m_41764_(placed);
                        slot.m_269060_(put);
                    }
                }
                source.m_41764_(left);
                this.m_142503_(source);
            }
            this.resetQuickCraft();
        } else {
            this.resetQuickCraft();
        }
    }

    /** getQuickCraftPlaceCount. */
    public static int m_278794_(Set<Slot> slots, int type, ItemStack stack) {
        return switch (type) {
            case 0 -> (int) Math.floor((float) stack.m_41613_() / (float) slots.size());
            case 1 -> 1;
            case 2 -> stack.m_41741_();
            default -> stack.m_41613_();
        };
    }

    /** resetQuickCraft. */
    protected void resetQuickCraft() {
        this.quickcraftStatus = 0;
        this.quickcraftSlots.clear();
    }

    /** canItemQuickReplace. */
    public static boolean m_38899_(Slot slot, ItemStack stack, boolean stackSizeMatters) {
        boolean empty = slot == null || !slot.m_6657_();
        if (!empty && ItemStack.m_150942_(stack, slot.m_7993_())) {
            return slot.m_7993_().m_41613_() + (stackSizeMatters ? 0 : stack.m_41613_()) <= stack.m_41741_();
        }
        return empty;
    }

    /** moveItemStackTo: merges into slots start..end-1, then fills an empty one. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.m_41753_()) {
            while (!stack.m_41619_()) {
                if (reverse ? i < start : i >= end) {
                    break;
                }
                Slot slot = this.f_38839_.get(i);
                ItemStack held = slot.m_7993_();
                if (!held.m_41619_() && ItemStack.m_150942_(stack, held)) {
                    int total = held.m_41613_() + stack.m_41613_();
                    int max = Math.min(slot.m_6641_(), stack.m_41741_());
                    if (total <= max) {
                        stack.m_41764_(0);
                        held.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (held.m_41613_() < max) {
                        stack.m_41774_(max - held.m_41613_());
                        held.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = this.f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    if (stack.m_41613_() > slot.m_6641_()) {
                        slot.m_269060_(stack.m_41620_(slot.m_6641_()));
                    } else {
                        slot.m_269060_(stack.m_41620_(stack.m_41613_()));
                    }
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
