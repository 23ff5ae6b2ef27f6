/*
 * Shows a value-table snapshot as a scrollable, filterable table inside a centred panel. At setup,
 * every item and entity entry becomes a Row, and all rows are sorted by name. Each search-box edit
 * or chapter change runs applyFilter, which replaces filtered, rebuilds the column layout to fit
 * it and resets the scroll bar and tooltip. Drawing reads filtered from the scroll bar's offset.
 * Pointer input goes to the scroll bar first, and anything it does not consume falls through to
 * Screen.
 */
package com.fenlalin.client.gui;

import com.fenlalin.util.ModConstants;
import com.fenlalin.util.ValueTableSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 在 GUI 中查看价值表快照，并在内置搜索框和物品 / 生物 / 全部 分类下按名称或 ID 筛选。
 */
public class ValueTableScreen extends Screen {

    private static final int PANEL_WIDTH = 340;
    private static final int PANEL_HEIGHT = 216;
    private static final int SLOT = 16;

    private static final int PANEL_COLOR = 0xC0101010;
    private static final int SLOT_SHADE = 0xFF2A2A2A;
    private static final int LIST_COLOR = 0x20000000;
    private static final int HEADER_COLOR = 0x30FFFFFF;
    private static final int ROW_HOVER_COLOR = 0x30FFFFFF;
    private static final int TITLE_COLOR = 0xFFFFFF;
    private static final int LABEL_COLOR = 0xA0A0A0;
    private static final int AUTHOR_COLOR = 0x707070;
    private static final int TEXT_COLOR = 0xE0E0E0;
    private static final int HEADER_TEXT_COLOR = 0xC0C0C0;
    private static final int ENTITY_COLOR = 0xB0C4DE;

    /** 搜索框位于第一行左侧。 */
    private static final int SEARCH_X = 8;
    private static final int SEARCH_Y = 20;
    private static final int SEARCH_WIDTH = 148;
    private static final int SEARCH_HEIGHT = 16;

    /** 章节按钮和关闭按钮与搜索框位于同一行。 */
    private static final int BUTTON_HEIGHT = 18;
    private static final int CHAPTER_X = 162;
    private static final int CHAPTER_WIDTH = 78;
    private static final int CLOSE_WIDTH = 50;

    /**
     * 列表位置（相对于 topPos）：表头，然后 11 个数据行，然后是页脚。
     */
    private static final int LIST_X = SEARCH_X;
    private static final int LIST_Y = 44;
    /**
     * 340 - 40 = 300 pixels, which leaves room on the right for the scroll bar placed at LIST_X +
     * LIST_WIDTH + 2 = 310.
     */
    private static final int LIST_WIDTH = PANEL_WIDTH - 40;

    /** 用于物品图标栏的固定宽度；名称和数值列会填充剩余空间。 */
    private static final int ICON_WIDTH = 18;
    /**
     * The match count sits 2 pixels below the last data row, whether or not that row is filled;
     * the hint line is 12 pixels lower, and the author credit shares the hint's row.
     */
    private static final int MATCHES_Y = LIST_Y + ModConstants.TABLE_HEADER_HEIGHT
            + ModConstants.VALUE_TABLE_SCREEN_ROWS * ModConstants.TABLE_ROW_HEIGHT + 2;
    private static final int HINT_Y = MATCHES_Y + 12;
    private static final int AUTHOR_Y = HINT_Y;

    private static final String KEY_PREFIX = "gui.devil_bone_gambler.value.";

    /** 一行可显示项。 */
    private record Row(ItemStack stack, String name, String id, int value, boolean entity) {}

    private final ValueTableSnapshot snapshot;
    private final List<Row> rows = new ArrayList<>();

    private final ScrollBar scrollBar = new ScrollBar();
    private final DelayedTooltip tooltip = new DelayedTooltip();

    /** 当前筛选后的行；驱动列布局和滚动器长度的单一数据源。 */
    private List<Row> filtered = new ArrayList<>();

    /** 根据当前筛选结果计算的列布局。 */
    private TableLayout layout;

    private int chapter;
    private int leftPos;
    private int topPos;

    private EditBox search;
    private Button chapterButton;

    public ValueTableScreen(ValueTableSnapshot snapshot) {
        super(Component.m_237115_("gui.devil_bone_gambler.value.book_title"));
        // A null snapshot is swapped for an empty one, so buildRows can always iterate both maps.
        this.snapshot = snapshot == null ? ValueTableSnapshot.empty() : snapshot;
    }

    @Override
    protected void m_7856_() {
        // Centres the panel; for example, an 854-wide screen gives leftPos (854 - 340) / 2 = 257,
        // and every later position is an offset from leftPos and topPos.
        this.leftPos = (this.f_96543_ - PANEL_WIDTH) / 2;
        this.topPos = (this.f_96544_ - PANEL_HEIGHT) / 2;

        buildRows();

        this.search = new EditBox(this.f_96547_, this.leftPos + SEARCH_X, this.topPos + SEARCH_Y,
                SEARCH_WIDTH, SEARCH_HEIGHT, Component.m_237115_(KEY_PREFIX + "search"));
        this.search.m_94199_(ModConstants.VALUE_TABLE_SEARCH_MAX);
        this.search.m_257771_(Component.m_237115_(KEY_PREFIX + "search"));
        // Each text change re-filters immediately with the box's current contents.
        this.search.m_94151_(this::applyFilter);
        this.m_142416_(this.search);

        // The added widget is returned and kept, so cycleChapter can relabel the button later.
        this.chapterButton = this.m_142416_(Button.m_253074_(
                chapterLabel(), b -> cycleChapter())
                .m_252987_(this.leftPos + CHAPTER_X, this.topPos + SEARCH_Y,
                        CHAPTER_WIDTH, BUTTON_HEIGHT)
                .m_253136_());
        this.m_142416_(Button.m_253074_(
                Component.m_237115_(KEY_PREFIX + "close"), b -> m_7379_())
                .m_252987_(this.leftPos + PANEL_WIDTH - SEARCH_X - CLOSE_WIDTH,
                        this.topPos + SEARCH_Y - 1, CLOSE_WIDTH, BUTTON_HEIGHT)
                .m_253136_());

        // The bar starts below the header and is as tall as all data rows together, even when
        // fewer rows match.
        this.scrollBar.setBounds(this.leftPos + LIST_X + LIST_WIDTH + 2,
                this.topPos + LIST_Y + ModConstants.TABLE_HEADER_HEIGHT,
                ModConstants.VALUE_TABLE_SCREEN_ROWS * ModConstants.TABLE_ROW_HEIGHT);
        // Builds the layout and scroll range before the first draw; drawTable dereferences layout
        // and would fail if this call were skipped.
        applyFilter("");
        this.m_264313_(this.search);
    }

    private void buildRows() {
        this.rows.clear();
        for (Map.Entry<String, Integer> e : this.snapshot.values().entrySet()) {
            ItemStack stack = ItemLabels.itemStackOf(e.getKey());
            this.rows.add(new Row(stack, ItemLabels.itemName(e.getKey()), e.getKey(), e.getValue(), false));
        }
        for (Map.Entry<String, Integer> e : this.snapshot.entities().entrySet()) {
            EntityType<?> type = ItemLabels.entityTypeOf(e.getKey());
            this.rows.add(new Row(spawnEggOf(type), ItemLabels.entityName(e.getKey()), e.getKey(),
                    e.getValue(), true));
        }
        // 按名称升序排列（忽略大小写）。
        this.rows.sort((a, b) -> a.name().compareToIgnoreCase(b.name()));
    }

    /** 每个实体的生成蛋（可能不存在）用作其行图标。 */
    private ItemStack spawnEggOf(EntityType<?> type) {
        if (type == null) {
            return ItemStack.f_41583_;
        }
        ResourceLocation entityKey = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (entityKey == null) {
            return ItemStack.f_41583_;
        }
        // The egg id is the entity's namespace with "_spawn_egg" appended to its path; an egg is
        // returned only when a non-null key of that form is registered as an item, and every other
        // case falls back to the same stack constant.
        ResourceLocation eggKey = ResourceLocation.m_214293_(entityKey.m_135827_(),
                entityKey.m_135815_() + "_spawn_egg");
        if (eggKey != null && ForgeRegistries.ITEMS.containsKey(eggKey)) {
            return new ItemStack(ForgeRegistries.ITEMS.getValue(eggKey));
        }
        return ItemStack.f_41583_;
    }

    /**
     * 根据当前筛选结果重建表格布局，使列宽始终适合筛选后的行。
     */
    private void rebuildLayout() {
        List<String> names = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (Row r : this.filtered) {
            names.add(r.name());
            values.add(Integer.toString(r.value()));
        }

        // The layout is recreated from the filtered names and values, so column widths follow only
        // the rows now shown; the icon column has a fixed ICON_WIDTH and no text.
        this.layout = new TableLayout(this.f_96547_, LIST_WIDTH);
        this.layout.addColumn(Component.m_237119_(), ICON_WIDTH, new ArrayList<>());
        this.layout.addColumn(Component.m_237115_(KEY_PREFIX + "column_name"), 0, names, 1);
        this.layout.addColumn(Component.m_237115_(KEY_PREFIX + "column_value"), 0, values, 0);
        this.layout.compute();
    }

    /** 应用搜索查询和章节过滤，然后重建布局并重置滚动位置。 */
    private void applyFilter(String query) {
        // Trimming and lower-casing with Locale.ROOT make matching case-insensitive and
        // independent of the system locale; a null or blank query leaves only the chapter test.
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<Row> out = new ArrayList<>();
        for (Row row : this.rows) {
            if (!chapterAllows(row)) {
                continue;
            }
            // A row survives when the needle occurs in either its display name or its id, so
            // "wolf" would match an id like "minecraft:wolf" even when the name is translated.
            if (!needle.isEmpty() && !row.name().toLowerCase(Locale.ROOT).contains(needle)
                    && !row.id().toLowerCase(Locale.ROOT).contains(needle)) {
                continue;
            }
            out.add(row);
        }
        this.filtered = out;
        rebuildLayout();
        // The maximum start offset is the surplus over one page; for example, 25 matches with 11
        // visible rows give a range of 0 to 14, and 5 matches give 0, so no scrolling is possible.
        this.scrollBar.setRange(Math.max(0, this.filtered.size() - ModConstants.VALUE_TABLE_SCREEN_ROWS),
                ModConstants.VALUE_TABLE_SCREEN_ROWS);
        // Scrolling returns to the top so the old offset never points past the shorter list.
        this.scrollBar.setValue(0);
        this.tooltip.reset();
    }

    private boolean chapterAllows(Row row) {
        if (this.chapter == ModConstants.VALUE_TABLE_CHAPTER_ALL) {
            return true;
        }
        // The item chapter keeps non-entity rows, and every other chapter apart from "all" keeps
        // entity rows.
        return this.chapter == ModConstants.VALUE_TABLE_CHAPTER_ITEM ? !row.entity() : row.entity();
    }

    private void cycleChapter() {
        // The modulo wraps the chapter back to the first value after the last one.
        this.chapter = (this.chapter + 1) % ModConstants.VALUE_TABLE_CHAPTER_COUNT;
        this.chapterButton.m_93666_(chapterLabel());
        // Re-filters with the text already typed, so switching chapters keeps the search.
        applyFilter(this.search == null ? "" : this.search.m_94155_());
    }

    private Component chapterLabel() {
        // Any chapter value other than item or entity is labelled as "all".
        String sub = this.chapter == ModConstants.VALUE_TABLE_CHAPTER_ITEM ? "chapter_item"
                : this.chapter == ModConstants.VALUE_TABLE_CHAPTER_ENTITY ? "chapter_entity" : "chapter_all";
        return Component.m_237115_(KEY_PREFIX + sub);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // 先绘制背景，然后是面板。
        this.m_280273_(guiGraphics);
        guiGraphics.m_280509_(this.leftPos, this.topPos, this.leftPos + PANEL_WIDTH,
                this.topPos + PANEL_HEIGHT, PANEL_COLOR);
        guiGraphics.m_280430_(this.f_96547_, this.f_96539_, this.leftPos + SEARCH_X,
                this.topPos + 8, TITLE_COLOR);

        drawTable(guiGraphics, mouseX, mouseY);
        drawFooter(guiGraphics);

        // The widgets are drawn after the table so they sit on top, and the tooltip is drawn last
        // so it covers everything.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        drawTooltip(guiGraphics, mouseX, mouseY);
    }

    private void drawTable(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = this.leftPos + LIST_X;
        int headerY = this.topPos + LIST_Y;
        int bodyY = headerY + ModConstants.TABLE_HEADER_HEIGHT;
        // Caps the loop when fewer rows match than fit, so it never reads past the end of
        // filtered.
        int visible = Math.min(ModConstants.VALUE_TABLE_SCREEN_ROWS, this.filtered.size());

        guiGraphics.m_280509_(x, headerY, x + LIST_WIDTH, headerY + ModConstants.TABLE_HEADER_HEIGHT, HEADER_COLOR);
        this.layout.drawHeader(guiGraphics, x, headerY + 2, HEADER_TEXT_COLOR);

        guiGraphics.m_280509_(x, bodyY, x + LIST_WIDTH,
                bodyY + ModConstants.VALUE_TABLE_SCREEN_ROWS * ModConstants.TABLE_ROW_HEIGHT, LIST_COLOR);
        for (int i = 0; i < visible; i++) {
            Row row = this.filtered.get(this.scrollBar.value() + i);
            int rowY = bodyY + i * ModConstants.TABLE_ROW_HEIGHT;

            // hoveredRow returns an index into filtered, so it is compared with the row's absolute
            // index (offset + i), not with i.
            if (hoveredRow(x, bodyY, mouseX, mouseY) == this.scrollBar.value() + i) {
                guiGraphics.m_280509_(x, rowY, x + LIST_WIDTH, rowY + ModConstants.TABLE_ROW_HEIGHT, ROW_HOVER_COLOR);
            }

            // 图标框位于第一列内，紧靠其左边缘。
            if (!row.stack().m_41619_()) {
                // The icon box starts one pixel inside column 0; the item is drawn one pixel above
                // the row top.
                int iconX = x + layout.x(0) + 1;
                guiGraphics.m_280509_(iconX, rowY, iconX + SLOT, rowY + SLOT - 1, SLOT_SHADE);
                guiGraphics.m_280480_(row.stack(), iconX, rowY - 1);
            }

            layout.drawCell(guiGraphics, 1, row.name(), x, rowY + 2,
                    row.entity() ? ENTITY_COLOR : TEXT_COLOR);
            layout.drawCell(guiGraphics, 2, Integer.toString(row.value()), x, rowY + 2, TEXT_COLOR);
        }
        this.scrollBar.render(guiGraphics);
    }

    /** 指针下的可见行，未悬停则为 -1。 */
    private int hoveredRow(int x, int bodyY, int mouseX, int mouseY) {
        // Only the horizontal span and the top edge are tested here; rows below the body are
        // rejected by the row-count check.
        if (mouseX < x || mouseX >= x + LIST_WIDTH || mouseY < bodyY) {
            return -1;
        }
        // Integer division maps the pointer to a slot; for example, with a 12-pixel row height, a
        // pointer 25 pixels below bodyY falls in slot 2.
        int row = (mouseY - bodyY) / ModConstants.TABLE_ROW_HEIGHT;
        if (row < 0 || row >= ModConstants.VALUE_TABLE_SCREEN_ROWS) {
            return -1;
        }
        int idx = this.scrollBar.value() + row;
        // The result is an index into filtered, or -1 when the slot is empty because fewer rows
        // match than fit.
        return idx < this.filtered.size() ? idx : -1;
    }

    private void drawTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = this.leftPos + LIST_X;
        int bodyY = this.topPos + LIST_Y + ModConstants.TABLE_HEADER_HEIGHT;
        int idx = hoveredRow(x, bodyY, mouseX, mouseY);
        if (idx < 0) {
            // Null id and lines are still passed, so the delayed tooltip is told that nothing is
            // hovered.
            this.tooltip.render(guiGraphics, this.f_96547_, null, null, mouseX, mouseY);
            return;
        }
        Row row = this.filtered.get(idx);

        List<Component> lines = new ArrayList<>();
        // The full name is added only when the name column truncates it; the id line is always
        // shown.
        if (layout.isClipped(1, row.name())) {
            lines.add(Component.m_237113_(row.name()));
        }
        lines.add(ItemLabels.idTooltip(row.id()));

        // The row id is passed alongside the lines, so the tooltip can tell which row is being
        // hovered.
        this.tooltip.render(guiGraphics, this.f_96547_, row.id(), lines, mouseX, mouseY);
    }

    private void drawFooter(GuiGraphics guiGraphics) {
        Component count = Component.m_237110_(KEY_PREFIX + "matches", this.filtered.size());
        guiGraphics.m_280430_(this.f_96547_, count, this.leftPos + SEARCH_X, this.topPos + MATCHES_Y,
                LABEL_COLOR);
        guiGraphics.m_280430_(this.f_96547_, Component.m_237115_(KEY_PREFIX + "search_hint"),
                this.leftPos + SEARCH_X, this.topPos + HINT_Y, LABEL_COLOR);
        // 右对齐的页脚署名。
        Component author = Component.m_237115_("gui.devil_bone_gambler.author");
        guiGraphics.m_280430_(this.f_96547_, author,
                this.leftPos + PANEL_WIDTH - SEARCH_X - this.f_96547_.m_92852_(author),
                this.topPos + AUTHOR_Y, AUTHOR_COLOR);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // When the scroll bar is inactive, the wheel event goes to the default handling instead of
        // being consumed.
        if (!this.scrollBar.isActive()) {
            return super.m_6050_(mouseX, mouseY, delta);
        }
        // A positive delta (wheel up) moves one row toward the top; any other delta moves one row
        // down.
        this.scrollBar.scrollBy(delta > 0 ? -1 : 1);
        this.tooltip.reset();
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The scroll bar gets the click first; resetting the tooltip stops a delayed tooltip from
        // staying attached to a row that has moved.
        if (this.scrollBar.mouseClicked(mouseX, mouseY, button)) {
            this.tooltip.reset();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.scrollBar.mouseDragged(mouseX, mouseY, button)) {
            this.tooltip.reset();
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Releases consumed by the scroll bar leave the tooltip alone, because nothing under the
        // pointer has changed.
        if (this.scrollBar.mouseReleased(mouseX, mouseY, button)) {
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * 单人游戏中打开此界面时不暂停游戏。
     */
    @Override
    public boolean m_7043_() {
        return false;
    }
}
