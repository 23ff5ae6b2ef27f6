/*
 * Lets the player put together an offering at an altar: items in the menu's offering slots, mobs
 * picked from a list the server sends, and amounts of health and food chosen with two sliders,
 * plus an optional death-drop flag. The screen asks for the mob list during setup and every 20
 * ticks after that, and onMobList replaces the entries, drops stale selections and rebuilds the
 * table layout and scroll range. Each frame draws the panel, the mob table, the check boxes and
 * the labels, including a client-side value estimate taken from a pushed value table or one found
 * in the player's inventory. submit sends the chosen mobs, health, food and flags tagged with a
 * sequence number, sets submitting and then calls m_7379_, the same call the cancel button makes.
 * onDrawResult acts only on a reply that carries that sequence while submitting is set, and the
 * tick clears submitting after ten seconds.
 */
package com.fenlalin.client.gui;

import com.fenlalin.client.ClientActions;
import com.fenlalin.client.ClientNotices;
import com.fenlalin.client.ClientPacketHandler;
import com.fenlalin.draw.OfferingBundle;
import com.fenlalin.menu.AltarMenu;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.DevilsDiceRequestPacket;
import com.fenlalin.network.packet.DrawResultPacket;
import com.fenlalin.network.packet.MobListPacket;
import com.fenlalin.util.ModConstants;
import com.fenlalin.util.ValueTableBook;
import com.fenlalin.util.ValueTableSnapshot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Shapes and widgets are placed at f_97735_/f_97736_ plus the offsets below, while the text drawn
 * in m_280003_ uses the same offsets with nothing added.
 */
public class AltarScreen extends AbstractContainerScreen<AltarMenu> {

    /**
     * Stored into f_97726_ and f_97727_ by the constructor; the background fill and separator
     * heights are also derived from these.
     */
    private static final int PANEL_WIDTH = 400;
    private static final int PANEL_HEIGHT = 220;

    /**
     * Fill colours carry alpha in the top byte, so 0xC0101010 is a mostly opaque dark grey; the
     * text colours further down have no alpha byte and are passed straight to the text calls.
     */
    private static final int PANEL_COLOR = 0xC0101010;
    private static final int SLOT_COLOR = 0xFF373737;
    private static final int SLOT_SHADE = 0xFF2A2A2A;
    private static final int LIST_COLOR = 0x20000000;
    private static final int HEADER_COLOR = 0x30FFFFFF;
    private static final int ROW_HOVER_COLOR = 0x30FFFFFF;
    private static final int ROW_SELECTED_COLOR = 0x307FC97F;
    private static final int CHECK_COLOR = 0xFF7FC97F;
    private static final int SEPARATOR_COLOR = 0x40FFFFFF;
    private static final int TITLE_COLOR = 0xFFFFFF;
    private static final int LABEL_COLOR = 0xA0A0A0;
    private static final int HEADER_TEXT_COLOR = 0xC0C0C0;
    private static final int TEXT_COLOR = 0xE0E0E0;
    private static final int STATUS_COLOR = 0xFF8080;
    private static final int AUTHOR_COLOR = 0x707070;
    private static final int ESTIMATE_COLOR = 0xD8B860;
    /**
     * Once more than this many milliseconds pass after submit, the tick clears submitting and
     * shows the timeout message.
     */
    private static final long TIMEOUT_MS = 10_000L;

    /**
     * Text next to a check box starts this far right of the box's left edge, which clears the
     * 9-pixel box and leaves a small gap.
     */
    private static final int LABEL_OFFSET = 14;
    private static final int CHECK_SIZE = 9;
    private static final int MOB_X = 8;
    private static final int MOB_WIDTH = 110;
    /**
     * The table is 100 pixels wide, and the scroll bar sits at MOB_X + 100 + MOB_SCROLL_GAP = 110,
     * inside the 110-pixel MOB_WIDTH strip that insideMobList tests.
     */
    private static final int MOB_TABLE_WIDTH = MOB_WIDTH - 10;
    private static final int MOB_HEALTH_WIDTH = 40;
    /**
     * Rows are 12 pixels tall, so the list, header row included, spans 12 + 8 * 12 = 108 pixels
     * down from MOB_LIST_Y.
     */
    private static final int MOB_VISIBLE_ROWS = 8;

    private static final int MOB_LIST_Y = 20;
    private static final int MOB_SCROLL_GAP = 2;
    private static final int TITLE_Y = 6;
    private static final int MID_TEXT_X = 192;
    private static final int MID_TEXT_WIDTH = 106;
    private static final int SUMMARY_Y = 18;
    private static final int ESTIMATE_Y = 28;
    private static final int ALTAR_VALUE_Y = 38;
    private static final int HINT_Y = 54;
    private static final int HINT_LINE_HEIGHT = 10;
    private static final int OFFERING_LABEL_Y = 14;
    private static final int INVENTORY_LABEL_Y = 80;
    private static final int OFFER_BUTTON_X = 126;
    private static final int CANCEL_BUTTON_X = 216;
    private static final int BOTTOM_BUTTON_Y = 174;
    private static final int BOTTOM_BUTTON_WIDTH = 84;
    private static final int BOTTOM_BUTTON_HEIGHT = 20;
    private static final int STATUS_X = 132;
    /**
     * Works out to 174 + 20 + 2 = 196, which puts the author line at 196 + 10 + 1 = 207.
     */
    private static final int STATUS_Y = BOTTOM_BUTTON_Y + BOTTOM_BUTTON_HEIGHT + 2;
    private static final int STATUS_WIDTH = 168;
    private static final int AUTHOR_X = STATUS_X;
    private static final int AUTHOR_Y = STATUS_Y + HINT_LINE_HEIGHT + 1;
    private static final int VALUE_X = 308;
    private static final int VALUE_WIDTH = 84;
    private static final int VALUE_LABEL_Y = 18;
    private static final int SLIDER_HEIGHT = 20;
    private static final int HEALTH_Y = 30;
    /**
     * The right-hand column stacks downward: health box 30, slider 41, current value 62, food box
     * 73, slider 84, current value 105, experience 116, note 126.
     */
    private static final int HEALTH_SLIDER_Y = HEALTH_Y + 11;
    private static final int HEALTH_CURRENT_Y = HEALTH_SLIDER_Y + SLIDER_HEIGHT + 1;
    private static final int FOOD_Y = HEALTH_CURRENT_Y + 11;
    private static final int FOOD_SLIDER_Y = FOOD_Y + 11;
    private static final int FOOD_CURRENT_Y = FOOD_SLIDER_Y + SLIDER_HEIGHT + 1;
    private static final int EXPERIENCE_Y = FOOD_CURRENT_Y + 11;
    private static final int EXPERIENCE_NOTE_Y = EXPERIENCE_Y + 10;
    private static final int NOTE_LINE_HEIGHT = 9;
    /**
     * The note gets two 9-pixel lines, so the quick buttons sit at 146 and 161, and the death-drop
     * box lands at 146 + 15 + 16 = 177.
     */
    private static final int QUICK_BUTTON_Y = EXPERIENCE_NOTE_Y + NOTE_LINE_HEIGHT * 2 + 2;
    private static final int QUICK_BUTTON_STEP = 15;
    private static final int QUICK_BUTTON_WIDTH = 84;
    private static final int QUICK_BUTTON_HEIGHT = 14;
    private static final int DEATH_DROP_Y = QUICK_BUTTON_Y + QUICK_BUTTON_STEP + 16;
    /**
     * 84 - 14 = 70 pixels of wrap width for the death-drop label to the right of its box.
     */
    private static final int DEATH_DROP_WIDTH = VALUE_WIDTH - LABEL_OFFSET;
    private static final int DEATH_DROP_LINE_HEIGHT = 10;
    /**
     * The dividers sit at x 122 (just past the mob column) and x 304 (just before the value
     * column) and run from y 14 to 200.
     */
    private static final int SEPARATOR_LEFT_X = MOB_X + MOB_WIDTH + 4;
    private static final int SEPARATOR_RIGHT_X = VALUE_X - 4;
    private static final int SEPARATOR_TOP_Y = 14;
    private static final int SEPARATOR_BOTTOM_Y = PANEL_HEIGHT - 20;
    /**
     * In estimatedValue each offered health point adds 2, while each food point adds 1.
     */
    private static final int HEALTH_VALUE_FACTOR = 2;
    /**
     * Dividing the player's food level by this gives the food ratio used in experienceValue, so a
     * level of 20 yields 1.0.
     */
    private static final double FOOD_LEVEL_MAX = 20.0D;

    /**
     * Kept in the order the server sent, capped at ALTAR_MAX_MOB_ENTRIES; row indices from
     * mobRowAt and the scroll value index into this list.
     */
    private final List<MobListPacket.MobEntry> mobEntries = new ArrayList<>();
    /**
     * Selection is keyed by UUID rather than row index, so a refreshed list in a new order keeps
     * the same mobs selected; onMobList prunes ids that are no longer listed.
     */
    private final Set<UUID> selectedMobs = new HashSet<>();
    private final ScrollBar mobScrollBar = new ScrollBar();
    private final DelayedTooltip mobTooltip = new DelayedTooltip();
    /**
     * Stays null until rebuildMobTable runs with a non-null font; drawMobList and drawMobTooltip
     * both check for null before using it.
     */
    private TableLayout mobLayout;
    private IntSlider healthSlider;
    private IntSlider foodSlider;

    /**
     * Set by submit and cleared only by a matching onDrawResult or the tick timeout; while set,
     * submit, both quick-offer buttons, list and check-box clicks and wheel scrolling of the list
     * do nothing.
     */
    private boolean submitting;
    /**
     * Starts at -1 and is replaced with ClientActions.nextSequence() on each submit; onDrawResult
     * drops any reply whose sequence differs.
     */
    private int pendingSequence = -1;
    private long submitTime;
    /**
     * Shown on one line clipped to STATUS_WIDTH; written for validation failures, the mob cap,
     * timeouts and server reasons, and never cleared on success.
     */
    private String status = "";

    /**
     * When a box is unchecked, offeredHealth or offeredFood reports 0 whatever the slider shows.
     */
    private boolean healthChecked;
    private boolean foodChecked;
    /**
     * Forced back to false every tick while deathDropAvailable is false, so a flag ticked earlier
     * cannot linger after the slider moves off full health.
     */
    private boolean deathDropChecked;

    private int mobRefreshTicks;

    public AltarScreen(AltarMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = PANEL_WIDTH;
        this.f_97727_ = PANEL_HEIGHT;
    }

    /**
     * Adds the offer and cancel buttons, the two quick-offer buttons and the two sliders, places
     * the scroll bar, resets the refresh counter, rebuilds the mob table and requests a fresh mob
     * list.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Old slider values are read before new sliders replace the fields, so a repeat call keeps
        // the chosen amounts; on the first call both fields are null and 0 is used.
        int savedHealth = healthSlider == null ? 0 : healthSlider.value();
        int savedFood = foodSlider == null ? 0 : foodSlider.value();
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_(key("altar.offer")),
                        button -> this.submit())
                .m_252794_(this.f_97735_ + OFFER_BUTTON_X, this.f_97736_ + BOTTOM_BUTTON_Y)
                .m_253046_(BOTTOM_BUTTON_WIDTH, BOTTOM_BUTTON_HEIGHT)
                .m_253136_());
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_(key("altar.cancel")),
                        button -> this.m_7379_())
                .m_252794_(this.f_97735_ + CANCEL_BUTTON_X, this.f_97736_ + BOTTOM_BUTTON_Y)
                .m_253046_(BOTTOM_BUTTON_WIDTH, BOTTOM_BUTTON_HEIGHT)
                .m_253136_());
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_(key("altar.offer_all")),
                        button -> this.offerAll())
                .m_252794_(this.f_97735_ + VALUE_X, this.f_97736_ + QUICK_BUTTON_Y)
                .m_253046_(QUICK_BUTTON_WIDTH, QUICK_BUTTON_HEIGHT)
                .m_253136_());
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_(key("altar.offer_half")),
                        button -> this.offerHalf())
                .m_252794_(this.f_97735_ + VALUE_X, this.f_97736_ + QUICK_BUTTON_Y + QUICK_BUTTON_STEP)
                .m_253046_(QUICK_BUTTON_WIDTH, QUICK_BUTTON_HEIGHT)
                .m_253136_());
        // Each slider runs from 0 to the player's current amount, e.g. 0..14 with 13.2 health
        // because currentHealth rounds up.
        this.healthSlider = this.m_142416_(new IntSlider(this.f_97735_ + VALUE_X, this.f_97736_ + HEALTH_SLIDER_Y,
                VALUE_WIDTH, SLIDER_HEIGHT, Component.m_237115_(key("altar.health")), 0,
                this.currentHealth(), savedHealth));
        this.foodSlider = this.m_142416_(new IntSlider(this.f_97735_ + VALUE_X, this.f_97736_ + FOOD_SLIDER_Y,
                VALUE_WIDTH, SLIDER_HEIGHT, Component.m_237115_(key("altar.food")), 0,
                this.currentFood(), savedFood));
        // Header row plus the visible rows, 12 pixels each.
        this.mobScrollBar.setBounds(this.f_97735_ + MOB_X + MOB_TABLE_WIDTH + MOB_SCROLL_GAP,
                this.f_97736_ + MOB_LIST_Y, 12 + MOB_VISIBLE_ROWS * 12);
        // With 11 entries this allows scroll values 0 to 3 and shows 8 rows.
        this.mobScrollBar.setRange(this.maximumMobScroll(), MOB_VISIBLE_ROWS);
        this.mobRefreshTicks = 0;
        // rebuildMobTable returns early while f_96547_ is null, so calling it here builds
        // mobLayout for whatever entries are already held.
        this.rebuildMobTable();
        ClientActions.sendMobListRequest();
    }

    /**
     * Each tick this tracks the player's live health and food, refreshes the mob list and expires
     * a pending submission.
     */
    @Override
    protected void m_181908_() {
        super.m_181908_();
        if (this.healthSlider != null) {
            // The slider maximum follows the player every tick; e.g. if health falls from 20 to
            // 14, the range becomes 0..14.
            this.healthSlider.setRange(0, this.currentHealth());
        }
        if (this.foodSlider != null) {
            this.foodSlider.setRange(0, this.currentFood());
        }
        // Runs after the ranges are updated because availability compares the health slider's
        // value with current health.
        this.normalizeDeathDrop();
        // Mobs can appear, age, or die any time, so ask the server for a fresh
        // list once per second while the screen is open.
        if (++this.mobRefreshTicks >= 20) {
            this.mobRefreshTicks = 0;
            ClientActions.sendMobListRequest();
        }
        // e.g. with submitTime at 1,000 ms, the first tick after 11,000 ms re-enables the screen
        // and reports a timeout; a late reply is then ignored because submitting is false.
        if (this.submitting && System.currentTimeMillis() - this.submitTime > TIMEOUT_MS) {
            this.submitting = false;
            this.status = Component.m_237115_(key("altar.timeout")).getString();
        }
    }

    /**
     * The mob tooltip is drawn after the base render, and m_280072_ runs last.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.drawMobTooltip(graphics, mouseX, mouseY);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    /**
     * The panel fill goes first, then the separators, slot frames, mob list and check boxes, so
     * each later fill is drawn over the earlier ones.
     */
    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280509_(this.f_97735_, this.f_97736_,
                this.f_97735_ + PANEL_WIDTH, this.f_97736_ + PANEL_HEIGHT, PANEL_COLOR);
        this.drawSeparators(graphics);
        this.drawSlotFrames(graphics);
        this.drawMobList(graphics, mouseX, mouseY);
        this.drawChecks(graphics);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, MOB_X, TITLE_Y, TITLE_COLOR, false);
        // The first count is the number of non-empty offering slots and the second is the sum of
        // their stack sizes, e.g. two slots of 3 and 64 give 2 and 67.
        graphics.m_280056_(this.f_96547_, this.clip(Component.m_237110_(key("altar.summary"),
                        this.countEntries(), this.countItems()).getString(), MID_TEXT_WIDTH),
                MID_TEXT_X, SUMMARY_Y, TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, this.clip(Component.m_237110_(key("altar.estimate"),
                this.estimatedValue()).getString(), MID_TEXT_WIDTH), MID_TEXT_X, ESTIMATE_Y, ESTIMATE_COLOR, false);
        this.drawAltarValue(graphics);
        graphics.m_280614_(this.f_96547_, Component.m_237115_(key("altar.altar")),
                STATUS_X, OFFERING_LABEL_Y, LABEL_COLOR, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_(key("altar.backpack")),
                STATUS_X, INVENTORY_LABEL_Y, LABEL_COLOR, false);
        this.drawWrapped(graphics, Component.m_237115_(key("altar.hint")), MID_TEXT_X, HINT_Y,
                MID_TEXT_WIDTH, HINT_LINE_HEIGHT, LABEL_COLOR);
        this.drawValueLabels(graphics);
        graphics.m_280056_(this.f_96547_, this.clip(this.status, STATUS_WIDTH), STATUS_X, STATUS_Y, STATUS_COLOR, false);
        // Uses the same prefix that key() builds, written out in full.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.devil_bone_gambler.author"), AUTHOR_X, AUTHOR_Y, AUTHOR_COLOR, false);
    }

    /**
     * Draws nothing unless ClientActions.hasAltar() is true.
     */
    private void drawAltarValue(GuiGraphics graphics) {
        if (!ClientActions.hasAltar()) {
            return;
        }
        graphics.m_280056_(this.f_96547_, this.clip(Component.m_237110_(key("altar.altar_value"),
                ClientActions.altarValue()).getString(), MID_TEXT_WIDTH), MID_TEXT_X, ALTAR_VALUE_Y, TEXT_COLOR, false);
    }

    /**
     * f_97734_ is checked for null before its index is read; any slot index below OFFERING_SLOTS
     * counts as an offering slot, so those stacks get a subtotal line rather than a unit line.
     */
    @Override
    protected List<Component> m_280553_(ItemStack stack) {
        List<Component> lines = super.m_280553_(stack);
        boolean insideOffering = this.f_97734_ != null && this.f_97734_.f_40219_ < AltarMenu.OFFERING_SLOTS;
        this.appendValueLine(lines, stack, insideOffering);
        return lines;
    }

    /**
     * Adds nothing when no value table is found, when the stack is empty or when the item has no
     * registry key.
     */
    private void appendValueLine(List<Component> lines, ItemStack stack, boolean insideOffering) {
        // Appended to the vanilla slot tooltip.
        ValueTableSnapshot snapshot = this.currentSnapshot();
        if (snapshot == null || stack.m_41619_()) {
            return;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) {
            return;
        }
        int unit = snapshot.valueOf(id.toString());
        if (insideOffering) {
            // e.g. a unit value of 5 on a stack of 12 reads 5, 12 and 60.
            lines.add(Component.m_237110_(key("value.subtotal"), unit, stack.m_41613_(), unit * stack.m_41613_()));
        } else {
            lines.add(Component.m_237110_(key("value.line"), unit));
        }
    }

    /**
     * Moving both sliders to the current maxima makes allHealthSelected true, which also makes the
     * death-drop box available unless the game rule read by keepInventory is on.
     */
    private void offerAll() {
        if (this.submitting) {
            return;
        }
        // Checks both boxes and moves each slider to its maximum.
        this.healthChecked = true;
        this.foodChecked = true;
        if (this.healthSlider != null) {
            this.healthSlider.setValue(this.currentHealth());
        }
        if (this.foodSlider != null) {
            this.foodSlider.setValue(this.currentFood());
        }
    }

    /**
     * Integer halving rounds down, e.g. 17 health becomes 8 and 20 food becomes 10; at 1 health
     * the slider drops to 0, and submit then reports the numeric offering as empty.
     */
    private void offerHalf() {
        if (this.submitting) {
            return;
        }
        this.healthChecked = true;
        this.foodChecked = true;
        if (this.healthSlider != null) {
            this.healthSlider.setValue(Math.max(0, this.currentHealth() / 2));
        }
        if (this.foodSlider != null) {
            this.foodSlider.setValue(Math.max(0, this.currentFood() / 2));
        }
    }

    /**
     * Clicks are offered in order to the scroll bar, a mob row, the health box, the food box and
     * the death-drop box, and the first hit consumes the click; while submitting, all of these are
     * skipped and the click goes straight to the base screen.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!this.submitting) {
            // The scroll bar is tried before rows because the row hit area spans the full
            // MOB_WIDTH, scroll-bar strip included, so a click on the bar would otherwise toggle a
            // row.
            if (this.mobScrollBar.mouseClicked(mouseX, mouseY, button)) {
                this.mobTooltip.reset();
                return true;
            }
            int mobRow = this.mobRowAt(mouseX, mouseY);
            if (mobRow >= 0) {
                this.toggleMob(mobRow);
                return true;
            }

            if (this.insideCheck(mouseX, mouseY, this.f_97735_ + VALUE_X, this.f_97736_ + HEALTH_Y)) {
                this.healthChecked = !this.healthChecked;
                return true;
            }
            if (this.insideCheck(mouseX, mouseY, this.f_97735_ + VALUE_X, this.f_97736_ + FOOD_Y)) {
                this.foodChecked = !this.foodChecked;
                return true;
            }
            // Clickable only while deathDropAvailable holds, which matches when drawChecks draws
            // the box.
            if (this.deathDropAvailable() && this.insideCheck(mouseX, mouseY, this.f_97735_ + VALUE_X, this.f_97736_ + DEATH_DROP_Y)) {
                this.deathDropChecked = !this.deathDropChecked;
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Scroll-bar drags are honoured even while submitting, and they reset the pending tooltip
     * delay.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.mobScrollBar.mouseDragged(mouseX, mouseY, button)) {
            this.mobTooltip.reset();
            return true;
        }
        // Forward only to the slider actually being dragged.
        if (this.m_7222_() instanceof IntSlider slider
                && slider.isDraggingValue() && slider.m_7979_(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Releasing always calls stopDraggingValue on a slider returned by m_7222_, then still passes
     * the release to the base screen.
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (this.mobScrollBar.mouseReleased(mouseX, mouseY, button)) {
            return true;
        }
        if (this.m_7222_() instanceof IntSlider slider) {
            slider.stopDraggingValue();
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (!this.submitting && this.insideMobList(mouseX, mouseY) && this.mobScrollBar.isActive()) {
            // A positive delta scrolls up one row and a negative one down one row, one step per
            // wheel event whatever its size.
            this.mobScrollBar.scrollBy(delta > 0.0D ? -1 : 1);
            this.mobTooltip.reset();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    // ------------------------------------------------------------------ //
    // Dynamic properties fed in from client packet handling.
    // ------------------------------------------------------------------ //

    public void onMobList(List<MobListPacket.MobEntry> entries) {
        this.mobEntries.clear();
        Set<UUID> present = new HashSet<>();
        if (entries != null) {
            for (MobListPacket.MobEntry entry : entries) {
                if (this.mobEntries.size() >= ModConstants.ALTAR_MAX_MOB_ENTRIES) {
                    // Tell the user why mobs past the cap are missing instead
                    // of silently truncating.
                    this.status = Component.m_237115_(key("altar.mob_limit")).getString();
                    break;
                }
                this.mobEntries.add(entry);
                present.add(entry.id());
            }
        }
        // Drop selections of mobs that are no longer listed.
        this.selectedMobs.retainAll(present);
        this.rebuildMobTable();
        this.mobScrollBar.setRange(this.maximumMobScroll(), MOB_VISIBLE_ROWS);
    }

    /**
     * Leaves submitting set on an unrelated reply; on success it calls m_7379_, on failure it
     * shows the text under "reason." plus the reason key.
     */
    public void onDrawResult(DrawResultPacket message) {
        if (!this.submitting || message.sequence() != this.pendingSequence) {
            return;
        }
        this.submitting = false;
        if (message.success()) {
            this.m_7379_();
            return;
        }
        // A throttled request leaves the status unchanged.
        if (ModConstants.REASON_TOO_FREQUENT.equals(message.reasonKey())) {
            return;
        }
        this.status = Component.m_237115_(key("reason." + message.reasonKey())).getString();
    }

    // ------------------------------------------------------------------ //
    // Selection toggles.
    // ------------------------------------------------------------------ //

    private void toggleMob(int index) {
        if (index < 0 || index >= this.mobEntries.size()) {
            return;
        }
        UUID id = this.mobEntries.get(index).id();
        if (!this.selectedMobs.remove(id)) {
            this.selectedMobs.add(id);
        }
    }

    /**
     * Sends only if something is offered: items in the slots, a selected mob, positive health or
     * food, or a full-health offering.
     */
    private void submit() {
        if (this.submitting) {
            return;
        }
        Minecraft minecraft = this.f_96541_;
        if (minecraft == null || minecraft.f_91074_ == null) {
            return;
        }
        List<UUID> mobs = this.selectedMobIds();
        int health = this.offeredHealth();
        int food = this.offeredFood();
        boolean allHealth = this.allHealthSelected();
        // Only send the death-drop flag while it is available.
        boolean deathDrop = this.deathDropChecked && this.deathDropAvailable();
        // e.g. with the health box checked but its slider at 0 and nothing else chosen,
        // numericOfferingEmpty is true and the status asks for an amount via altar.no_offering
        // instead of the generic altar.empty.
        if (this.offeringEmpty() && mobs.isEmpty() && health <= 0 && food <= 0 && !allHealth) {
            this.status = Component.m_237115_(key(this.numericOfferingEmpty()
                    ? "altar.no_offering" : "altar.empty")).getString();
            return;
        }

        // The sequence is stored before sending so the reply can be matched in onDrawResult.
        this.pendingSequence = ClientActions.nextSequence();
        this.submitting = true;
        this.submitTime = System.currentTimeMillis();
        // The bundle's first list is a new, empty ArrayList; it is followed by the mob ids,
        // health, food and the two flags.
        ModNetwork.sendToServer(new DevilsDiceRequestPacket(this.pendingSequence,
                minecraft.f_91074_.m_36316_().getName(),
                ClientActions.devilsDiceId(),
                new OfferingBundle(new ArrayList<>(), mobs, health, food, allHealth, deathDrop)));
        ClientNotices.sendThrottled(key("altar.waiting"));
        this.m_7379_();
    }

    /**
     * Walking mobEntries rather than the set returns ids in list order and leaves out any selected
     * id that is not currently listed.
     */
    private List<UUID> selectedMobIds() {
        List<UUID> result = new ArrayList<>();
        for (MobListPacket.MobEntry entry : this.mobEntries) {
            if (this.selectedMobs.contains(entry.id())) {
                result.add(entry.id());
            }
        }
        return result;
    }

    // ------------------------------------------------------------------ //
    // Rendering details.
    // ------------------------------------------------------------------ //

    private void rebuildMobTable() {
        if (this.f_96547_ == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        List<String> healths = new ArrayList<>();
        for (MobListPacket.MobEntry entry : this.mobEntries) {
            names.add(entry.name().getString());
            healths.add(mobHealth(entry));
        }
        this.mobLayout = new TableLayout(this.f_96547_, MOB_TABLE_WIDTH);
        this.mobLayout.addColumn(Component.m_237115_(key("altar.mobs")), 0, names, 1);
        this.mobLayout.addColumn(Component.m_237115_(key("altar.column_health")), MOB_HEALTH_WIDTH, healths);
        this.mobLayout.compute();
    }

    private void drawSeparators(GuiGraphics graphics) {
        int top = this.f_97736_ + SEPARATOR_TOP_Y;
        int bottom = this.f_97736_ + SEPARATOR_BOTTOM_Y;
        graphics.m_280509_(this.f_97735_ + SEPARATOR_LEFT_X, top,
                this.f_97735_ + SEPARATOR_LEFT_X + 1, bottom, SEPARATOR_COLOR);
        graphics.m_280509_(this.f_97735_ + SEPARATOR_RIGHT_X, top,
                this.f_97735_ + SEPARATOR_RIGHT_X + 1, bottom, SEPARATOR_COLOR);
    }

    /**
     * Each slot gets an 18 by 18 shade square with a 16 by 16 fill on top, leaving a one-pixel
     * border.
     */
    private void drawSlotFrames(GuiGraphics graphics) {
        for (Slot slot : this.m_6262_().f_38839_) {
            int x = this.f_97735_ + slot.f_40220_;
            int y = this.f_97736_ + slot.f_40221_;
            graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, SLOT_SHADE);
            graphics.m_280509_(x, y, x + 16, y + 16, SLOT_COLOR);
        }
    }

    private void drawMobList(GuiGraphics graphics, int mouseX, int mouseY) {
        if (this.mobLayout == null) {
            return;
        }
        int listX = this.f_97735_ + MOB_X;
        int headerY = this.f_97736_ + MOB_LIST_Y;
        int columnHeaderY = headerY + 12;
        int hovered = this.mobRowAt(mouseX, mouseY);
        // Never more than the rows that remain after the scroll value, e.g. 11 entries scrolled to
        // 3 show indices 3 to 10, and 5 entries show 5 rows.
        int visible = Math.min(MOB_VISIBLE_ROWS,
                Math.max(0, this.mobEntries.size() - this.mobScrollBar.value()));
        graphics.m_280509_(listX, headerY, listX + MOB_TABLE_WIDTH, headerY + 12, HEADER_COLOR);
        this.mobLayout.drawHeader(graphics, listX, headerY + 2, HEADER_TEXT_COLOR);
        for (int line = 0; line < visible; line++) {
            int index = this.mobScrollBar.value() + line;
            int y = columnHeaderY + line * 12;
            MobListPacket.MobEntry entry = this.mobEntries.get(index);
            boolean selected = this.selectedMobs.contains(entry.id());
            // Hover colour wins over the selected colour, so a hovered selected row shows only the
            // hover shade until the mouse leaves.
            int background = index == hovered ? ROW_HOVER_COLOR : selected ? ROW_SELECTED_COLOR : LIST_COLOR;
            // Each fill is 11 pixels tall inside a 12-pixel row, leaving a one-pixel gap between
            // rows.
            graphics.m_280509_(listX, y, listX + MOB_TABLE_WIDTH, y + 12 - 1, background);
            this.mobLayout.drawCell(graphics, 0, entry.name().getString(), listX, y + 2,
                    selected ? TEXT_COLOR : LABEL_COLOR);
            this.mobLayout.drawCell(graphics, 1, mobHealth(entry), listX, y + 2,
                    selected ? TEXT_COLOR : LABEL_COLOR);
            // The check box sits at listX + 100 - 9 - 1 = listX + 90, one pixel in from the
            // table's right edge.
            this.drawCheck(graphics, listX + MOB_TABLE_WIDTH - CHECK_SIZE - 1, y + 1, selected);
        }
        this.mobScrollBar.render(graphics);
    }

    /**
     * Runs every frame; when no row is hovered it still calls render, passing null for the key and
     * the lines.
     */
    private void drawMobTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // A row clips either its name or its health string against the column
        // border; hold a delayed tooltip carrying just the clipped values.
        int index = this.mobRowAt(mouseX, mouseY);
        if (index < 0 || index >= this.mobEntries.size() || this.mobLayout == null) {
            this.mobTooltip.render(graphics, this.f_96547_, null, null, mouseX, mouseY);
            return;
        }
        MobListPacket.MobEntry entry = this.mobEntries.get(index);
        String name = entry.name().getString();
        String health = mobHealth(entry);
        List<Component> lines = new ArrayList<>();
        if (this.mobLayout.isClipped(0, name)) {
            lines.add(Component.m_237113_(name));
        }
        if (this.mobLayout.isClipped(1, health)) {
            lines.add(Component.m_237113_(health));
        }
        // Registry id of the mob type.
        lines.add(ItemLabels.idTooltip(entry.typeId()));
        // The mob's UUID string is passed as the key along with the lines.
        this.mobTooltip.render(graphics, this.f_96547_, entry.id().toString(), lines, mouseX, mouseY);
    }

    /**
     * The death-drop box and its wrapped label appear only while deathDropAvailable holds.
     */
    private void drawChecks(GuiGraphics graphics) {
        this.drawCheck(graphics, this.f_97735_ + VALUE_X, this.f_97736_ + HEALTH_Y, this.healthChecked);
        this.drawCheck(graphics, this.f_97735_ + VALUE_X, this.f_97736_ + FOOD_Y, this.foodChecked);
        if (this.deathDropAvailable()) {
            this.drawCheck(graphics, this.f_97735_ + VALUE_X, this.f_97736_ + DEATH_DROP_Y, this.deathDropChecked);
            this.drawWrapped(graphics, Component.m_237115_(key("altar.death_drop")),
                    this.f_97735_ + VALUE_X + LABEL_OFFSET, this.f_97736_ + DEATH_DROP_Y,
                    DEATH_DROP_WIDTH, DEATH_DROP_LINE_HEIGHT, TEXT_COLOR);
        }
    }

    /**
     * An 11 by 11 shade, a 9 by 9 box, and when checked a 5 by 5 mark from two pixels in to two
     * pixels short of the far edge.
     */
    private void drawCheck(GuiGraphics graphics, int x, int y, boolean checked) {
        graphics.m_280509_(x - 1, y - 1, x + CHECK_SIZE + 1, y + CHECK_SIZE + 1, SLOT_SHADE);
        graphics.m_280509_(x, y, x + CHECK_SIZE, y + CHECK_SIZE, SLOT_COLOR);
        if (checked) {
            graphics.m_280509_(x + 2, y + 2, x + CHECK_SIZE - 2, y + CHECK_SIZE - 2, CHECK_COLOR);
        }
    }

    private void drawValueLabels(GuiGraphics graphics) {
        graphics.m_280614_(this.f_96547_, Component.m_237115_(key("altar.values")),
                VALUE_X, VALUE_LABEL_Y, LABEL_COLOR, false);
        graphics.m_280614_(this.f_96547_, Component.m_237110_(key("altar.current"), this.currentHealth()),
                VALUE_X + LABEL_OFFSET, HEALTH_CURRENT_Y, TEXT_COLOR, false);
        graphics.m_280614_(this.f_96547_, Component.m_237110_(key("altar.current"), this.currentFood()),
                VALUE_X + LABEL_OFFSET, FOOD_CURRENT_Y, TEXT_COLOR, false);
        Component experience = Component.m_237115_(key("altar.experience"));
        graphics.m_280614_(this.f_96547_, experience, VALUE_X, EXPERIENCE_Y, LABEL_COLOR, false);
        // The level number is placed 3 pixels past the measured width of the experience label, so
        // it follows the label in any language.
        graphics.m_280056_(this.f_96547_, Integer.toString(this.currentLevel()),
                VALUE_X + this.f_96547_.m_92852_(experience) + 3, EXPERIENCE_Y, TEXT_COLOR, false);
        this.drawWrapped(graphics, Component.m_237115_(key("altar.experience_note")),
                VALUE_X, EXPERIENCE_NOTE_Y, VALUE_WIDTH, NOTE_LINE_HEIGHT, LABEL_COLOR);
    }

    /**
     * Splits text to the given width and draws each line lineHeight below the previous one, e.g.
     * three lines at y, y + 10 and y + 20 for a height of 10.
     */
    private void drawWrapped(GuiGraphics graphics, Component text, int x, int y, int width,
                             int lineHeight, int color) {
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(text, width);
        for (int index = 0; index < lines.size(); index++) {
            graphics.m_280649_(this.f_96547_, lines.get(index), x, y + index * lineHeight, color, false);
        }
    }

    // ------------------------------------------------------------------ //
    // Value accounting shown next to the relevant numbers.
    // ------------------------------------------------------------------ //

    private ValueTableSnapshot currentSnapshot() {
        ValueTableSnapshot pushed = ClientPacketHandler.valueTable();
        if (pushed != null) {
            return pushed;
        }
        Minecraft minecraft = this.f_96541_;
        return minecraft == null || minecraft.f_91074_ == null
                ? null : ValueTableBook.findInInventory(minecraft.f_91074_);
    }

    /**
     * e.g. 10 items worth 4 (40), one selected mob worth 25, 6 health (12), 5 food (5), and with
     * level 10 at full health and food an experience bonus of 20 give 102, which is then capped at
     * MAX_TOTAL_VALUE.
     */
    private long estimatedValue() {
        // Client-side estimate of the offering's value.
        Minecraft minecraft = this.f_96541_;
        if (minecraft == null || minecraft.f_91074_ == null) {
            return 0L;
        }
        ValueTableSnapshot snapshot = this.currentSnapshot();
        if (snapshot == null) {
            return 0L;
        }
        long total = 0L;
        for (ItemStack stack : this.offeringStacks()) {
            if (stack.m_41619_()) {
                continue;
            }
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (id != null) {
                // The value is cast to long before multiplying by the stack count, so the product
                // is computed in long.
                total += (long) snapshot.valueOf(id.toString()) * stack.m_41613_();
            }
        }
        for (MobListPacket.MobEntry entry : this.mobEntries) {
            if (this.selectedMobs.contains(entry.id())) {
                total += snapshot.entityValueOf(entry.typeId());
            }
        }
        total += this.offeredHealth() * (long) HEALTH_VALUE_FACTOR;
        total += this.offeredFood();
        // The experience bonus is added only when health or food is offered, matching
        // numericOfferingSelected.
        if (this.numericOfferingSelected()) {
            total += this.experienceValue();
        }
        return Math.min(total, ModConstants.MAX_TOTAL_VALUE);
    }

    /**
     * Level times (1 + health ratio times food ratio), truncated; e.g. level 10 with half health
     * and food 10 of 20 gives 10 * 1.25 = 12.5, so 12.
     */
    private long experienceValue() {
        Minecraft minecraft = this.f_96541_;
        if (minecraft == null || minecraft.f_91074_ == null) {
            return 0L;
        }
        // A maximum health of zero or less yields a ratio of 0 instead of dividing by it.
        double healthRatio = minecraft.f_91074_.m_21233_() <= 0.0F
                ? 0.0D : (double) minecraft.f_91074_.m_21223_() / minecraft.f_91074_.m_21233_();
        double foodRatio = minecraft.f_91074_.m_36324_().m_38702_() / FOOD_LEVEL_MAX;
        return (long) (minecraft.f_91074_.f_36078_ * (1.0D + healthRatio * foodRatio));
    }

    /**
     * Takes the first min(OFFERING_SLOTS, container size) slots of the menu's offerings container,
     * empty stacks included.
     */
    private List<ItemStack> offeringStacks() {
        List<ItemStack> stacks = new ArrayList<>();
        Container container = this.m_6262_().offerings();
        int size = Math.min(AltarMenu.OFFERING_SLOTS, container.m_6643_());
        for (int index = 0; index < size; index++) {
            stacks.add(container.m_8020_(index));
        }
        return stacks;
    }

    private boolean offeringEmpty() {
        for (ItemStack stack : this.offeringStacks()) {
            if (!stack.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    private int countEntries() {
        int result = 0;
        for (ItemStack stack : this.offeringStacks()) {
            if (!stack.m_41619_()) {
                result++;
            }
        }
        return result;
    }

    private int countItems() {
        int result = 0;
        for (ItemStack stack : this.offeringStacks()) {
            result += stack.m_41613_();
        }
        return result;
    }

    /**
     * Rounded up, so 13.2 health reads 14; this is also the health slider's maximum and the value
     * that allHealthSelected compares against.
     */
    private int currentHealth() {
        Minecraft minecraft = this.f_96541_;
        return minecraft == null || minecraft.f_91074_ == null ? 0 : (int) Math.ceil(minecraft.f_91074_.m_21223_());
    }

    private int currentFood() {
        Minecraft minecraft = this.f_96541_;
        return minecraft == null || minecraft.f_91074_ == null ? 0 : minecraft.f_91074_.m_36324_().m_38702_();
    }

    private int currentLevel() {
        Minecraft minecraft = this.f_96541_;
        return minecraft == null || minecraft.f_91074_ == null ? 0 : minecraft.f_91074_.f_36078_;
    }

    private int offeredHealth() {
        return this.healthChecked && this.healthSlider != null ? this.healthSlider.value() : 0;
    }

    private int offeredFood() {
        return this.foodChecked && this.foodSlider != null ? this.foodSlider.value() : 0;
    }

    /**
     * Requires positive current health so a player at 0 never counts as offering all health; the
     * slider must be at or past the current amount, e.g. 14 of 14.
     */
    private boolean allHealthSelected() {
        return this.healthChecked && this.healthSlider != null && this.currentHealth() > 0
                && this.healthSlider.value() >= this.currentHealth();
    }

    private boolean numericOfferingSelected() {
        // The XP bonus applies when health or food was offered, including an
        // all-health offering.
        return this.offeredHealth() > 0 || this.offeredFood() > 0 || this.allHealthSelected();
    }

    /**
     * True when either checked slider sits at 0 or below, even if the other one has a positive
     * amount.
     */
    private boolean numericOfferingEmpty() {
        return this.healthChecked && this.healthSlider != null && this.healthSlider.value() <= 0
                || this.foodChecked && this.foodSlider != null && this.foodSlider.value() <= 0;
    }

    /**
     * Needs all health selected and the game rule read by keepInventory to be off.
     */
    private boolean deathDropAvailable() {
        return !this.keepInventory() && this.allHealthSelected();
    }

    private void normalizeDeathDrop() {
        if (!this.deathDropAvailable()) {
            this.deathDropChecked = false;
        }
    }

    /**
     * Reads the boolean rule GameRules.f_46133_ from f_91073_'s rules; with no f_91073_ it returns
     * false, which leaves death drop available if all health is selected.
     */
    private boolean keepInventory() {
        Minecraft minecraft = this.f_96541_;
        if (minecraft == null || minecraft.f_91073_ == null) {
            return false;
        }
        return minecraft.f_91073_.m_46469_().m_46207_(GameRules.f_46133_);
    }

    // ------------------------------------------------------------------ //
    // Small helpers.
    // ------------------------------------------------------------------ //

    private static String key(String suffix) {
        return "gui.devil_bone_gambler." + suffix;
    }

    /**
     * Health columns use the mob's current value over its maximum. Whole
     * numbers carry no decimal residue, while fractional values keep one place.
     */
    private static String mobHealth(MobListPacket.MobEntry entry) {
        return Component.m_237110_(key("altar.mob_health"),
                        formatNumber(entry.health()), formatNumber(entry.maxHealth())).getString();
    }

    private static String formatNumber(float value) {
        // Whole values drop the decimals, so 20.0 gives 20; others keep one place with a dot
        // whatever the locale, so 3.14 gives 3.1.
        return value == Math.floor(value) ? Integer.toString((int) value) : String.format(Locale.ROOT, "%.1f", value);
    }

    private int maximumMobScroll() {
        // e.g. 11 entries allow scrolling to 3, while 5 entries give 0, so nothing scrolls.
        return Math.max(0, this.mobEntries.size() - MOB_VISIBLE_ROWS);
    }

    private boolean insideMobList(double mouseX, double mouseY) {
        // Bounds are inclusive and cover the header row plus all visible rows, 108 pixels in all.
        return mouseX >= this.f_97735_ + MOB_X && mouseX <= this.f_97735_ + MOB_X + MOB_WIDTH
                && mouseY >= this.f_97736_ + MOB_LIST_Y
                && mouseY <= this.f_97736_ + MOB_LIST_Y + 12
                + MOB_VISIBLE_ROWS * 12;
    }

    private boolean insideCheck(double mouseX, double mouseY, int x, int y) {
        // Half-open 9 by 9 square, so a point exactly on the right or bottom edge misses.
        return mouseX >= x && mouseX < x + CHECK_SIZE && mouseY >= y && mouseY < y + CHECK_SIZE;
    }

    /**
     * The header row returns -1, and so does a point exactly on the list's bottom edge: (108 - 12)
     * / 12 = 8, which is not below MOB_VISIBLE_ROWS.
     */
    private int mobRowAt(double mouseX, double mouseY) {
        if (!this.insideMobList(mouseX, mouseY)) {
            return -1;
        }
        int rowsY = this.f_97736_ + MOB_LIST_Y + 12;
        if (mouseY < rowsY) {
            return -1;
        }
        int line = (int) Math.floor((mouseY - rowsY) / 12.0);
        if (line < 0 || line >= MOB_VISIBLE_ROWS) {
            return -1;
        }
        int index = this.mobScrollBar.value() + line;
        // Rows past the end of a short list return -1, e.g. with 5 entries the sixth line is not a
        // row.
        return index >= 0 && index < this.mobEntries.size() ? index : -1;
    }

    private String clip(String text, int maxWidth) {
        if (this.f_96547_.m_92895_(text) <= maxWidth) {
            return text;
        }
        // Text that does not fit is cut to the width left after the "..." suffix, never below 1
        // pixel, and the suffix is then appended.
        return this.f_96547_.m_92834_(text, Math.max(1, maxWidth - this.f_96547_.m_92895_("..."))) + "...";
    }

}
