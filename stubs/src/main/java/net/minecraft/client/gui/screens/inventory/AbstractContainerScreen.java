// Stand-in for the host's AbstractContainerScreen: a menu's slots drawn and clicked inside a panel.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** titleLabelX */
    protected int f_97728_;
    /** titleLabelY */
    protected int f_97729_;
    /** inventoryLabelX */
    protected int f_97730_;
    /** inventoryLabelY */
    protected int f_97731_;
    /** menu */
    protected final T f_97732_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** hoveredSlot */
    protected Slot f_97734_;
    /** leftPos */
    protected int f_97735_;
    /** topPos */
    protected int f_97736_;

    public AbstractContainerScreen(final T menu, final Inventory inventory, final Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = inventory.m_5446_();
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = this.f_97727_ - 94;
    }

    /** getMenu */
    public T m_6262_() {
        return this.f_97732_;
    }

    /** getGuiLeft */
    public int getGuiLeft() {
        return this.f_97735_;
    }

    /** getGuiTop */
    public int getGuiTop() {
        return this.f_97736_;
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    /** render: background, widgets, slots and items, hover highlight, labels, carried stack. */
    @Override
    public void m_88315_(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        int left = this.f_97735_;
        int top = this.f_97736_;
        this.m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85837_(left, top, 0.0D);
        this.f_97734_ = null;
        for (Slot slot : this.f_97732_.f_38839_) {
            if (!slot.m_6659_()) {
                continue;
            }
            this.m_280092_(graphics, slot);
            if (this.m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) {
                this.f_97734_ = slot;
                m_280359_(graphics, slot.f_40220_, slot.f_40221_, 0);
            }
        }
        this.m_280003_(graphics, mouseX, mouseY);
        ItemStack carried = this.f_97732_.m_142621_();
        if (!carried.m_41619_()) {
            graphics.m_280480_(carried, mouseX - left - 8, mouseY - top - 8);
            graphics.m_280370_(this.f_96547_, carried, mouseX - left - 8, mouseY - top - 8);
        }
        graphics.m_280168_().m_85849_();
    }

    /** renderSlotHighlight */
    public static void m_280359_(final GuiGraphics graphics, final int x, final int y, final int z) {
        graphics.m_280024_(x, y, x + 16, y + 16, 0x80FFFFFF, 0x80FFFFFF);
    }

    /** renderSlot: the slot's item and its count. */
    protected void m_280092_(final GuiGraphics graphics, final Slot slot) {
        ItemStack stack = slot.m_7993_();
        graphics.m_280480_(stack, slot.f_40220_, slot.f_40221_);
        graphics.m_280370_(this.f_96547_, stack, slot.f_40220_, slot.f_40221_);
    }

    /** renderTooltip: the hovered slot's item tooltip, when nothing is carried. */
    protected void m_280072_(final GuiGraphics graphics, final int mouseX, final int mouseY) {
        if (this.f_97732_.m_142621_().m_41619_() && this.f_97734_ != null && this.f_97734_.m_6657_()) {
            ItemStack stack = this.f_97734_.m_7993_();
            graphics.m_280666_(this.f_96547_, this.m_280553_(stack), mouseX, mouseY);
        }
    }

    /** getTooltipFromContainerItem */
    protected List<Component> m_280553_(final ItemStack stack) {
        return m_280152_(this.f_96541_, stack);
    }

    /** renderLabels: the title and the inventory title, relative to the panel. */
    protected void m_280003_(final GuiGraphics graphics, final int mouseX, final int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** isHovering(x, y, width, height, mouseX, mouseY): relative to the panel, 1 px of slack. */
    protected boolean m_6774_(final int x, final int y, final int width, final int height, final double mouseX,
            final double mouseY) {
        double relX = mouseX - this.f_97735_;
        double relY = mouseY - this.f_97736_;
        return relX >= x - 1 && relX < x + width + 1 && relY >= y - 1 && relY < y + height + 1;
    }

    /** findSlot: the active slot under the mouse, or null. */
    private Slot m_97744_(final double mouseX, final double mouseY) {
        for (Slot slot : this.f_97732_.f_38839_) {
            if (slot.m_6659_() && this.m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) {
                return slot;
            }
        }
        return null;
    }

    /** hasClickedOutside */
    protected boolean m_7467_(final double mouseX, final double mouseY, final int left, final int top, final int button) {
        return mouseX < left || mouseY < top || mouseX >= left + this.f_97726_ || mouseY >= top + this.f_97727_;
    }

    /** mouseClicked: widgets first, then a slot click; outside the panel the carried stack is thrown. */
    @Override
    public boolean m_6375_(final double mouseX, final double mouseY, final int button) {
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        if (button != 0 && button != 1) {
            return false;
        }
        Slot slot = this.m_97744_(mouseX, mouseY);
        boolean outside = this.m_7467_(mouseX, mouseY, this.f_97735_, this.f_97736_, button);
        int slotId = -1;
        if (slot != null) {
            slotId = slot.f_40219_;
        }
        if (outside) {
            slotId = -999;
        }
        if (slotId == -1) {
            return false;
        }
        if (slotId == -999) {
            this.m_6597_(null, slotId, button, ClickType.PICKUP);
        } else if (m_96638_()) {
            this.m_6597_(slot, slotId, button, ClickType.QUICK_MOVE);
        } else {
            this.m_6597_(slot, slotId, button, ClickType.PICKUP);
        }
        return true;
    }

    /** slotClicked: runs on the local menu, passed on to the linked server menu. */
    protected void m_6597_(final Slot slot, final int slotId, final int button, final ClickType clickType) {
        int id = slot != null ? slot.f_40219_ : slotId;
        this.f_97732_.m_150399_(id, button, clickType, this.f_96541_.f_91074_);
    }

    /** keyPressed: Escape or the inventory key (E) closes, after the focused widget had its turn. */
    @Override
    public boolean m_7933_(final int keyCode, final int scanCode, final int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (keyCode == 69) {
            this.m_7379_();
            return true;
        }
        return false;
    }

    /** tick: containerTick while the player lives, else the container closes. */
    @Override
    public final void m_86600_() {
        super.m_86600_();
        if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_6084_() && !this.f_96541_.f_91074_.m_213877_()) {
            this.m_181908_();
        } else if (this.f_96541_.f_91074_ != null) {
            this.f_96541_.f_91074_.m_6915_();
        }
    }

    /** containerTick */
    protected void m_181908_() {
    }

    /** removed: the menu is told, as the local player. */
    @Override
    public void m_7861_() {
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            this.f_97732_.m_6877_(this.f_96541_.f_91074_);
        }
    }

    /** onClose: the local player closes the container, then the screen goes. */
    @Override
    public void m_7379_() {
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            this.f_96541_.f_91074_.m_6915_();
        }
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
