/*
 * Client-side admin panel for editing a book of prize pools and a table of item and entity values,
 * then writing them back to the server. Server data arrives through applyServerData, onConfigSync
 * and applyAccess; each parses JSON with Gson into local copies and rebuilds the flat row lists
 * and their column layouts. All widgets are built once, and refreshFields shows or hides them and
 * fills the edit fields from the primary selected row. applyFieldsToSelection moves typed values
 * back into the model before any selection change, tab or chapter switch, toggle, add or submit. A
 * submit normalizes and validates locally, sets waiting, then sends a request header and the
 * payload in chunks; onWriteResponse clears waiting. The command editor, admin and pool windows
 * cover the list and take the keyboard and mouse input while open.
 */
package com.fenlalin.client.gui;

import com.fenlalin.client.ClientActions;
import com.fenlalin.commands.CommandRunner;
import com.fenlalin.config.ItemValueConfig;
import com.fenlalin.config.NotifyConfig;
import com.fenlalin.config.PrizeEntry;
import com.fenlalin.config.PrizePoolBook;
import com.fenlalin.config.PrizePoolConfig;
import com.fenlalin.config.PrizeRegion;
import com.fenlalin.network.ConfigChunks;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.ConfigPayloadWritePacket;
import com.fenlalin.network.packet.ConfigWriteRequestPacket;
import com.fenlalin.network.packet.ConfigWriteResponsePacket;
import com.fenlalin.util.ModConstants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A single Screen subclass holds the model copies, the selection state and every widget; the two
 * nested Row types give the prize list its region and entry rows.
 */
public class AdminConfigScreen extends Screen {
  /**
   * One shared Gson handles parsing incoming JSON and serializing the book or value table for
   * upload.
   */
  private static final Gson GSON = new Gson();
  /**
   * Offsets are relative to leftPos/topPos and colours are ARGB. Some values are derived:
   * ADMIN_FIELD_Y = 22 + 12 + 6*12 + 6 = 112 and ADMIN_CLOSE_Y = 132. POOL_LIST_WIDTH = 280 - 12 =
   * 268, POOL_DESC_Y = 116, POOL_BUTTON_Y = 140 and POOL_CLOSE_Y = 166. COMMAND_FIELD_WIDTH = 146
   * - 20 = 126, which leaves room for the 18 px "..." button and a 2 px gap.
   */
  private static final int PANEL_WIDTH = 380,
          PANEL_PADDING = 6, PANEL_PADDING_Y = 3, PANEL_MARGIN = 3,
          PANEL_COLOR = 0xC0101010, PANEL_BORDER_COLOR = 0xF03C3C3C,
          ROW_COLOR = 0x20FFFFFF, ROW_SELECTED_COLOR = 0x60FFFFFF,
          HEADER_COLOR = 0x30FFFFFF, TITLE_Y = 8, ADMIN_BUTTON_Y = 18, TAB_Y = 32,
          LIST_X = 8, LIST_WIDTH = 210, PRIZE_LIST_Y = 50, VALUE_LIST_Y = 72, FILTER_Y = 54, SCROLL_GAP = 2,
          EDIT_X = 226, EDIT_WIDTH = 146, FIELD_HEIGHT = 14,
          CONTENT_ROW_HEIGHT = 24, LABEL_GAP = 10, TOGGLE_WIDTH = 70,
          CHAPTER_ALL = 0, CHAPTER_ITEMS = 1, CHAPTER_ENTITIES = 2, CHAPTER_COUNT = 3,
          ROW_REGION_Y = PRIZE_LIST_Y, ROW_COLOR_Y = 74, ROW_NAME_Y = 100,
          ROW_WEIGHT_Y = 124, ROW_COMMAND_Y = 148, ROW_NOTIFY_Y = 172,
          ROW_TOGGLE_Y = 196, COLUMN_BOTTOM = 212,
          ROW_VALUE_Y = ROW_COLOR_Y, ROW_VALUE_SLIDER_Y = 94,
          VALUE_MAX = 100000, VALUE_STEP = 100,
          BUTTON_ROW_HEIGHT = 18, BUTTON_ROW_MARGIN = 6,
          BUTTON_PADDING_X = 5, BUTTON_GAP = 4, BUTTON_ROW_START_X = LIST_X,
          BUTTON_ROW_FROM_BOTTOM = BUTTON_ROW_MARGIN + BUTTON_ROW_HEIGHT,
          FOOTER_FROM_BOTTOM = 38,
          BASE_CONTENT_HEIGHT = 254,
          LIST_MIN_ROWS = 5, LIST_MAX_ROWS = 10, LIST_DEFAULT_ROWS = 9, LIST_BOTTOM_GAP = 4,
          COMMAND_FIELD_WIDTH = EDIT_WIDTH - 18 - 2,
          COMMAND_WINDOW_X = 80,
          COMMAND_WINDOW_Y = 89,
          COMMAND_WINDOW_WIDTH = 220, COMMAND_WINDOW_HEIGHT = 96,
          COMMAND_EDITOR_HEIGHT = 52,
          WINDOW_COLOR = 0xFF141414, SUBPAGE_SCRIM_COLOR = 0xFF0E0E0E,
          WINDOW_BORDER_COLOR = 0xFF707070,
          TITLE_COLOR = 0xFFFFFF, LABEL_COLOR = 0xA0A0A0, TEXT_COLOR = 0xE0E0E0,
          MUTED_COLOR = 0x808080, HEADER_TEXT_COLOR = 0xC0C0C0, STATUS_COLOR = 0x80C0FF,
          CREATOR_COLOR = 0xD8B860,
          ADMIN_WINDOW_X = 60,
          ADMIN_WINDOW_Y = 56,
          ADMIN_WINDOW_WIDTH = 260, ADMIN_WINDOW_HEIGHT = 152,
          ADMIN_LIST_X = 5, ADMIN_LIST_WIDTH = 236,
          ADMIN_LIST_Y = 22, ADMIN_VISIBLE_ROWS = 6,
          ADMIN_FIELD_Y = ADMIN_LIST_Y + 12 + ADMIN_VISIBLE_ROWS * 12 + 6,
          ADMIN_FIELD_WIDTH = 142,
          ADMIN_CLOSE_Y = ADMIN_FIELD_Y + 20,
          POOL_WINDOW_X = 28,
          POOL_WINDOW_Y = 34,
          POOL_WINDOW_WIDTH = 280, POOL_WINDOW_HEIGHT = 190,
          POOL_LIST_X = 6, POOL_LIST_WIDTH = POOL_WINDOW_WIDTH - POOL_LIST_X * 2,
          POOL_LIST_Y = 22, POOL_VISIBLE_ROWS = 5,
          POOL_NAME_Y = 94,
          POOL_DESC_Y = POOL_NAME_Y + 22, POOL_BUTTON_Y = POOL_DESC_Y + 24,
          POOL_CLOSE_Y = POOL_BUTTON_Y + 26;

  /**
   * Flat prize list: each region row is followed by that region's entry rows, with regions in
   * sortedRegions() order. Selection indices point into this list, so they go stale whenever it is
   * rebuilt.
   */
  private final List<Row> prizeRows = new ArrayList<>();
  /**
   * Keys of the current value chapter that pass the filter, in TreeMap (sorted) order.
   * selectedValueIndices point into this list.
   */
  private final List<String> valueKeys = new ArrayList<>();
  /**
   * Selected indices in click order, with no duplicates because selectRow removes an index before
   * adding it again. The last element is the primary row shown in the edit fields.
   */
  private final List<Integer> selectedPrizeIndices = new ArrayList<>();
  private final List<Integer> selectedValueIndices = new ArrayList<>();
  /**
   * Its value is the index of the first visible list row, shared by both tabs. Every tab, chapter
   * or filter change resets it to 0.
   */
  private final ScrollBar scrollBar = new ScrollBar();
  private final DelayedTooltip tooltip = new DelayedTooltip();

  /**
   * Local working copy. Edits change it in place until a submit sends it whole or a server sync
   * replaces it.
   */
  private PrizePoolBook poolBook = PrizePoolBook.empty();

  // The active pool of the book, or an empty pool when there is none.
  private PrizePoolConfig prizePool() {
    // A null active pool falls back to a fresh empty pool. Adding regions to that fallback changes
    // nothing the book keeps.
    PrizePoolConfig active = poolBook.active();
    return active == null ? PrizePoolConfig.empty() : active;
  }

  /**
   * Holds two maps, items and entities. The value tab's chapter chooses which map the list shows
   * and edits.
   */
  private ItemValueConfig itemValues = ItemValueConfig.empty();
  private int leftPos;
  private int topPos;
  private boolean valueTab;
  /**
   * Set when a write is sent and cleared only by onWriteResponse. While it is set, submit and the
   * pool actions return without doing anything.
   */
  private boolean waiting;
  /**
   * Drawn from ClientActions.nextSequence() on each send and placed in the request header packet.
   */
  private int pendingSequence = -1;
  // The primary entry's fields as last shown or applied. Other selected entries only
  // receive a field when it differs from this baseline.
  private boolean entryBaselineReady;
  /**
   * Baselines are written by refreshFields and by applyFieldsToSelection. entryBaselineReady is
   * false whenever no entry row is primary.
   */
  private double baselineWeight;
  private boolean baselineRed;
  private boolean baselineMajor;
  private boolean baselineEnabled;
  private String baselineCommand = "";
  private String baselineNotifyText = "";
  // The value shown for the selection; selected keys are only written when it changes.
  private boolean valueBaselineReady;
  private int baselineValue;
  // Keeps the value field and the slider from updating each other in a loop.
  private boolean syncingValue;

  private String status = "";
  /**
   * Stays false until the widget-building method has run. Sync callbacks that arrive before then
   * skip refreshFields, which would otherwise reach widget fields that are still null.
   */
  private boolean widgetsReady;
  private TableLayout prizeLayout;
  private TableLayout valueLayout;
  private TableLayout adminLayout;
  private EditBox fieldTier;
  private Button colorButton;
  private Button majorEventButton;
  /**
   * One of CHAPTER_ALL, CHAPTER_ITEMS or CHAPTER_ENTITIES. It decides which map the value list
   * reads and which map writes go to.
   */
  private int valueChapter;
  private EditBox fieldId;
  private EditBox fieldWeight;
  private EditBox fieldCommand;
  private EditBox fieldNotifyText;
  private EditBox fieldValue;
  private IntSlider valueSlider;
  private EditBox fieldFilter;
  private Button notifyModeButton;
  private Button enabledButton;
  private Button tabPrizeButton;
  private Button tabValueButton;
  private Button addRegionButton;
  private Button addEntryButton;
  private Button refreshButton;
  private Button submitButton;
  private Button closeButton;
  private ConfirmButton removeButton;
  private Button commandEditButton;
  private MultiLineEditBox commandEditor;
  private Button commandApplyButton;
  private Button commandCancelButton;
  private boolean commandEditorOpen;
  private String creatorName = "";
  /**
   * Kept as a private copy of the list the server sent. addAdmin and removeSelectedAdmin never
   * change it; only the next applyAccess or applyServerData does.
   */
  private List<String> admins = new ArrayList<>();
  private boolean canManageAdmins;
  private boolean adminWindowOpen;
  /**
   * Index into adminDisplayRows(), or -1 for no selection. Row 0 is the creator whenever
   * creatorName is non-empty.
   */
  private int selectedAdminRow = -1;
  private EditBox fieldAdminName;
  private Button adminButton;
  private Button adminAddButton;
  private ConfirmButton adminRemoveButton;
  private Button adminCloseButton;
  private boolean poolWindowOpen;
  /**
   * Index into poolBook.poolsOrEmpty(), or -1. poolScroll is the index of the first pool row
   * drawn.
   */
  private int selectedPoolRow = -1;
  private EditBox fieldPoolName;
  private EditBox fieldPoolDescription;
  private Button poolButton;
  private Button poolApplyButton;
  private Button poolAddButton;
  private ConfirmButton poolRemoveButton;
  private Button poolCloseButton;
  /**
   * Gives each pool created in this session a distinct number, so ids stay unique even when two
   * are created in the same millisecond.
   */
  private int poolCounter;
  private int poolScroll;
  // Id of the pool to select again once the server answers a pool write.
  private String pendingPoolSelection = "";

  /**
   * Parses the initial data and sets the idle status. The widgets do not exist yet, so the table
   * rebuilds return early while f_96547_ is null and refreshFields is skipped.
   */
  public AdminConfigScreen(
          String prizePoolJson,
          String itemValuesJson,
          String creatorName,
          List<String> admins,
          boolean canManageAdmins) {
    super(Component.m_237115_(key("admin.title")));
    applyServerData(prizePoolJson, itemValuesJson, creatorName, admins, canManageAdmins);
    status = Component.m_237115_(key("admin.status_idle")).getString();
  }

  /**
   * Replaces everything with a fresh server snapshot. Every selection is cleared and the list
   * scrolls to the top, because the old indices belong to the old row lists.
   */
  public void applyServerData(
          String prizePoolJson,
          String itemValuesJson,
          String creatorName,
          List<String> admins,
          boolean canManageAdmins) {
    poolBook = parsePoolBook(prizePoolJson);
    itemValues = parseItemValues(itemValuesJson);
    this.creatorName = creatorName == null ? "" : creatorName;
    this.admins = admins == null ? new ArrayList<>() : new ArrayList<>(admins);
    this.canManageAdmins = canManageAdmins;
    selectedPrizeIndices.clear();
    selectedValueIndices.clear();
    selectedAdminRow = -1;
    scrollBar.setValue(0);
    if (poolWindowOpen) {
      int keep = poolIndexOf(pendingPoolSelection);
      pendingPoolSelection = "";
      // Chooses the pool to keep selected in an open pool window. For example, if the pending id
      // is gone (-1) and the active id is also missing (-1), selection falls to row 0.
      selectedPoolRow = keep >= 0 ? keep : Math.max(0, poolIndexOf(poolBook.activeId));
      revealSelectedPool();
    }
    rebuildPrizeRows();
    rebuildValueKeys();
    rebuildAdminTable();
    if (widgetsReady) refreshFields();
  }

  /**
   * Clears waiting on every response, so a new submit is possible. A failure reason is shown by
   * translating "reason." plus the reason key and inserting it into the failed-status text.
   */
  public void onWriteResponse(ConfigWriteResponsePacket message) {
    waiting = false;
    if (message.success()) {
      status = Component.m_237115_(key("admin.status_saved")).getString();
      return;
    }
    if ("revision_conflict".equals(message.reasonKey())) {
      status = Component.m_237115_(key("admin.status_conflict")).getString();
      return;
    }
    status = Component.m_237110_(
            key("admin.status_failed"), Component.m_237115_(key("reason." + message.reasonKey()))).getString();
  }

  /**
   * Updates only who may manage admins. The pool book and value table are left alone, and so are
   * the row selections.
   */
  public void applyAccess(String creator, List<String> names, boolean canManage) {
    creatorName = creator == null ? "" : creator;
    admins = names == null ? new ArrayList<>() : new ArrayList<>(names);
    canManageAdmins = canManage;
    rebuildAdminTable();
    if (widgetsReady) refreshFields();
  }

  // Replaces the copy of one config domain and rebuilds the rows built from it.
  public void onConfigSync(String domain, String payload) {
    // Selections are not cleared here. rebuildPrizeRows or rebuildValueKeys only drops indices
    // that now fall past the end of the list. Any other domain string just rebuilds the admin
    // table and refreshes the fields.
    if (ModConstants.CONFIG_DOMAIN_PRIZE_POOL.equals(domain)) {
      poolBook = parsePoolBook(payload);
      rebuildPrizeRows();
    } else if (ModConstants.CONFIG_DOMAIN_ITEM_VALUES.equals(domain)) {
      itemValues = parseItemValues(payload);
      rebuildValueKeys();
    }
    rebuildAdminTable();
    if (widgetsReady) refreshFields();
  }

  @Override
  protected void m_7856_() {
    super.m_7856_();
    // Centres the 380 px panel horizontally in f_96543_ with a margin of at least 6. For example,
    // f_96543_ = 500 gives (500 - 380) / 2 = 60.
    leftPos = Math.max(6, (f_96543_ - PANEL_WIDTH) / 2);
    // Centres vertically the same way, using contentHeight(), which itself depends on f_96544_
    // through listRows().
    topPos = Math.max(6, (f_96544_ - contentHeight()) / 2);
    // The prize tab button passes false to switchTab. The value tab button goes through
    // onValueTabClicked, which also cycles chapters when clicked a second time.
    tabPrizeButton = m_142416_(Button.m_253074_(
                    Component.m_237115_(key("admin.tab_prize")), button -> switchTab(false))
            .m_252794_(leftPos + LIST_X, topPos + TAB_Y).m_253046_(88, 16).m_253136_());
    tabValueButton = m_142416_(Button.m_253074_(
            Component.m_237115_(key("admin.tab_value")), button -> onValueTabClicked())
            .m_252794_(leftPos + LIST_X + 92, topPos + TAB_Y).m_253046_(88, 16).m_253136_());
    // The region tier field accepts at most 6 characters. applyFieldsToSelection parses it and
    // keeps the old tier if the text is not an integer.
    fieldTier = addField(ROW_REGION_Y, Component.m_237115_(key("admin.label_region")), 6);
    colorButton = m_142416_(Button.m_253074_(Component.m_237119_(), button -> toggleColor())
            .m_252794_(leftPos + EDIT_X, topPos + ROW_COLOR_Y).m_253046_(TOGGLE_WIDTH, 16).m_253136_());
    majorEventButton = m_142416_(Button.m_253074_(Component.m_237119_(), button -> toggleMajorEvent())
            .m_252794_(leftPos + EDIT_X + TOGGLE_WIDTH + 6, topPos + ROW_COLOR_Y)
            .m_253046_(TOGGLE_WIDTH, 16).m_253136_());
    fieldId = addField(ROW_NAME_Y, Component.m_237115_(key("admin.label_entry_name")),
            ModConstants.MAX_ENTRY_ID_LENGTH);
    fieldWeight = addField(ROW_WEIGHT_Y, Component.m_237115_(key("admin.label_weight")), 12);
    // The field shows the command on one line with newlines escaped; the button next to it
    // opens a multi-line editor.
    fieldCommand = new EditBox(f_96547_, leftPos + EDIT_X, topPos + ROW_COMMAND_Y,
            COMMAND_FIELD_WIDTH, FIELD_HEIGHT, Component.m_237115_(key("admin.label_command")));
    fieldCommand.m_94199_(ModConstants.MAX_COMMAND_LENGTH);
    m_142416_(fieldCommand);
    commandEditButton = m_142416_(Button.m_253074_(Component.m_237113_("..."), button -> openCommandEditor())
            .m_252794_(leftPos + EDIT_X + COMMAND_FIELD_WIDTH + 2, topPos + ROW_COMMAND_Y)
            .m_253046_(18, FIELD_HEIGHT).m_253136_());
    // The multi-line editor lives inside the command window, 18 px below the window's top edge (12
    // + 6), leaving room for the title.
    commandEditor = new MultiLineEditBox(f_96547_, leftPos + COMMAND_WINDOW_X + PANEL_PADDING,
            topPos + COMMAND_WINDOW_Y + 12 + 6,
            COMMAND_WINDOW_WIDTH - PANEL_PADDING * 2, COMMAND_EDITOR_HEIGHT,
            Component.m_237115_(key("admin.label_command")),
            Component.m_237115_(key("admin.label_command")));
    commandEditor.m_239313_(ModConstants.MAX_COMMAND_LENGTH);
    m_142416_(commandEditor);
    commandApplyButton = m_142416_(Button.m_253074_(Component.m_237115_(key("admin.apply")),
                    button -> closeCommandEditor(true))
            .m_252794_(leftPos + COMMAND_WINDOW_X + PANEL_PADDING,
                    topPos + COMMAND_WINDOW_Y + COMMAND_WINDOW_HEIGHT - 22)
            .m_253046_(100, 16).m_253136_());
    commandCancelButton = m_142416_(Button.m_253074_(Component.m_237115_(key("admin.cancel")),
                    button -> closeCommandEditor(false))
            .m_252794_(leftPos + COMMAND_WINDOW_X + 114,
                    topPos + COMMAND_WINDOW_Y + COMMAND_WINDOW_HEIGHT - 22)
            .m_253046_(100, 16)
            .m_253136_());
    fieldNotifyText = addField(ROW_NOTIFY_Y, Component.m_237115_(key("admin.label_notify_text")),
            ModConstants.MAX_NOTIFY_TEXT_LENGTH);
    notifyModeButton = m_142416_(Button.m_253074_(Component.m_237119_(), button -> cycleNotifyMode())
            .m_252794_(leftPos + EDIT_X, topPos + ROW_TOGGLE_Y).m_253046_(TOGGLE_WIDTH, 16).m_253136_());
    enabledButton = m_142416_(Button.m_253074_(Component.m_237119_(), button -> toggleEnabled())
            .m_252794_(leftPos + EDIT_X + EDIT_WIDTH - TOGGLE_WIDTH, topPos + ROW_TOGGLE_Y)
            .m_253046_(TOGGLE_WIDTH, 16).m_253136_());
    // The value field allows 6 characters, enough for VALUE_MAX = 100000.
    fieldValue = addField(ROW_VALUE_Y, Component.m_237115_(key("admin.label_value")), 6);
    // The filter accepts empty text or 1 to 6 digits whose value is at most VALUE_MAX. "100000"
    // passes, while "123456" is rejected even though it has six digits.
    fieldValue.m_94153_(text -> text.isEmpty()
            || text.matches("\\d{1,6}") && parseInt(text, -1) <= VALUE_MAX);
    fieldValue.m_94151_(text -> onValueTyped(text));
    // The slider covers 0..VALUE_MAX in steps of VALUE_STEP = 100. It and the field echo each
    // other through onValueTyped and onValueSliderMoved.
    valueSlider = m_142416_(new IntSlider(leftPos + EDIT_X, topPos + ROW_VALUE_SLIDER_Y,
            EDIT_WIDTH, 16, Component.m_237115_(key("admin.label_value")), 0, VALUE_MAX, 0, VALUE_STEP));
    valueSlider.setValueListener(value -> onValueSliderMoved(value));
    fieldFilter = new EditBox(f_96547_, leftPos + LIST_X, topPos + FILTER_Y,
            LIST_WIDTH, FIELD_HEIGHT, Component.m_237115_(key("admin.filter")));
    // Each filter change flushes edits, rebuilds the key list and scrolls to the top. As on a
    // chapter change, the selection is cleared because its indices belong to the previous key list.
    fieldFilter.m_94151_(value -> {
      applyFieldsToSelection();
      selectedValueIndices.clear();
      rebuildValueKeys();
      refreshFields();
      scrollBar.setValue(0);
    });
    m_142416_(fieldFilter);
    // The bottom button row sits BUTTON_ROW_FROM_BOTTOM = 24 px above the content bottom. Each
    // button is sized to its label, and x then moves on by the width plus the 4 px gap.
    int buttonY = topPos + contentHeight() - BUTTON_ROW_FROM_BOTTOM;
    int buttonX = leftPos + BUTTON_ROW_START_X;
    Component addRegionLabel = Component.m_237115_(key("admin.add_region"));
    int addRegionWidth = fitWidth(addRegionLabel);
    addRegionButton = m_142416_(Button.m_253074_(addRegionLabel, button -> addRegion())
            .m_252794_(buttonX, buttonY).m_253046_(addRegionWidth, BUTTON_ROW_HEIGHT).m_253136_());
    buttonX += addRegionWidth + BUTTON_GAP;
    Component addEntryLabel = Component.m_237115_(key("admin.add_entry"));
    int addEntryWidth = fitWidth(addEntryLabel);
    addEntryButton = m_142416_(Button.m_253074_(addEntryLabel, button -> addEntry())
            .m_252794_(buttonX, buttonY).m_253046_(addEntryWidth, BUTTON_ROW_HEIGHT).m_253136_());
    buttonX += addEntryWidth + BUTTON_GAP;
    Component removeLabel = Component.m_237115_(key("admin.remove"));
    Component removeConfirmLabel = Component.m_237115_(key("admin.remove_confirm"));
    // Sized to the wider of its two labels, so the button keeps its size when it switches to the
    // confirm text.
    int removeWidth = fitWidth(removeLabel, removeConfirmLabel);
    removeButton = m_142416_(new ConfirmButton(buttonX, buttonY, removeWidth, BUTTON_ROW_HEIGHT,
            removeLabel, removeConfirmLabel, this::removeSelected));
    buttonX += removeWidth + BUTTON_GAP;
    Component refreshLabel = Component.m_237115_(key("admin.refresh"));
    int refreshWidth = fitWidth(refreshLabel);
    // Refresh asks the server for a new panel snapshot. The reply's data is expected to come back
    // through applyServerData.
    refreshButton = m_142416_(Button.m_253074_(refreshLabel, button -> ClientActions.sendAdminPanelRequest())
            .m_252794_(buttonX, buttonY).m_253046_(refreshWidth, BUTTON_ROW_HEIGHT).m_253136_());
    buttonX += refreshWidth + BUTTON_GAP;
    Component submitLabel = Component.m_237115_(key("admin.submit"));
    int submitWidth = fitWidth(submitLabel);
    submitButton = m_142416_(Button.m_253074_(submitLabel, button -> submit())
            .m_252794_(buttonX, buttonY).m_253046_(submitWidth, BUTTON_ROW_HEIGHT).m_253136_());
    buttonX += submitWidth + BUTTON_GAP;
    Component closeLabel = Component.m_237115_(key("admin.close"));
    int closeWidth = fitWidth(closeLabel);
    closeButton = m_142416_(Button.m_253074_(closeLabel, button -> m_7379_())
            .m_252794_(buttonX, buttonY).m_253046_(closeWidth, BUTTON_ROW_HEIGHT).m_253136_());
    // Right-aligned: leftPos + 380 - 8 - 72 = leftPos + 300. The pool button further down sits 2
    // px to its left, at leftPos + 234.
    adminButton = m_142416_(Button.m_253074_(Component.m_237115_(key("admin.manage_admins")),
                    button -> toggleAdminWindow())
            .m_252794_(leftPos + PANEL_WIDTH - LIST_X - 72, topPos + ADMIN_BUTTON_Y)
            .m_253046_(72, 16).m_253136_());
    fieldAdminName = new EditBox(f_96547_, leftPos + ADMIN_WINDOW_X + PANEL_PADDING,
            topPos + ADMIN_WINDOW_Y + ADMIN_FIELD_Y, ADMIN_FIELD_WIDTH, FIELD_HEIGHT,
            Component.m_237115_(key("admin.label_admin_name")));
    // The admin name field is capped at 32 characters.
    fieldAdminName.m_94199_(32);
    m_142416_(fieldAdminName);
    adminAddButton = m_142416_(Button.m_253074_(Component.m_237115_(key("admin.admin_add")),
                    button -> addAdmin())
            .m_252794_(leftPos + ADMIN_WINDOW_X + PANEL_PADDING + ADMIN_FIELD_WIDTH + 4,
                    topPos + ADMIN_WINDOW_Y + ADMIN_FIELD_Y - 1)
            .m_253046_(46, 16).m_253136_());
    // Placed right of the add button: field width 142, a 4 px gap, the 46 px add button, and
    // another 4 px gap.
    adminRemoveButton = m_142416_(new ConfirmButton(
            leftPos + ADMIN_WINDOW_X + PANEL_PADDING + ADMIN_FIELD_WIDTH + 4 + 46 + 4,
            topPos + ADMIN_WINDOW_Y + ADMIN_FIELD_Y - 1, 50,
            16, Component.m_237115_(key("admin.remove")), Component.m_237115_(key("admin.remove_confirm")),
            this::removeSelectedAdmin));
    adminCloseButton = m_142416_(Button.m_253074_(Component.m_237115_(key("admin.close")),
                    button -> closeAdminWindow())
            .m_252794_(leftPos + ADMIN_WINDOW_X + PANEL_PADDING, topPos + ADMIN_WINDOW_Y + ADMIN_CLOSE_Y)
            .m_253046_(64, 16).m_253136_());
    poolButton = m_142416_(Button.m_253074_(Component.m_237115_(key("admin.manage_pools")),
                    button -> togglePoolWindow())
            .m_252794_(leftPos + PANEL_WIDTH - LIST_X - 72 - 2 - 64,
                    topPos + ADMIN_BUTTON_Y)
            .m_253046_(64, 16).m_253136_());
    fieldPoolName = new EditBox(f_96547_, leftPos + POOL_WINDOW_X + PANEL_PADDING,
            topPos + POOL_WINDOW_Y + POOL_NAME_Y, POOL_WINDOW_WIDTH - PANEL_PADDING * 2, FIELD_HEIGHT,
            Component.m_237115_(key("admin.pool_name")));
    fieldPoolName.m_94199_(ModConstants.MAX_POOL_NAME_LENGTH);
    m_142416_(fieldPoolName);
    fieldPoolDescription = new EditBox(f_96547_, leftPos + POOL_WINDOW_X + PANEL_PADDING,
            topPos + POOL_WINDOW_Y + POOL_DESC_Y, POOL_WINDOW_WIDTH - PANEL_PADDING * 2, FIELD_HEIGHT,
            Component.m_237115_(key("admin.pool_description")));
    fieldPoolDescription.m_94199_(ModConstants.MAX_POOL_DESCRIPTION_LENGTH);
    m_142416_(fieldPoolDescription);
    poolApplyButton = m_142416_(Button.m_253074_(Component.m_237115_(key("admin.pool_apply")),
                    button -> applyPoolSelection())
            .m_252794_(leftPos + POOL_WINDOW_X + PANEL_PADDING,
                    topPos + POOL_WINDOW_Y + POOL_BUTTON_Y)
            .m_253046_(86, 16).m_253136_());
    poolAddButton = m_142416_(Button.m_253074_(Component.m_237115_(key("admin.pool_add")),
                    button -> addPool())
            .m_252794_(leftPos + POOL_WINDOW_X + 96,
                    topPos + POOL_WINDOW_Y + POOL_BUTTON_Y)
            .m_253046_(60, 16).m_253136_());
    poolRemoveButton = m_142416_(new ConfirmButton(
            leftPos + POOL_WINDOW_X + 160,
            topPos + POOL_WINDOW_Y + POOL_BUTTON_Y, 84, 16,
            Component.m_237115_(key("admin.pool_remove")),
            Component.m_237115_(key("admin.pool_remove_confirm")), this::removePool));
    poolCloseButton = m_142416_(Button.m_253074_(Component.m_237115_(key("admin.close")),
                    button -> closePoolWindow())
            .m_252794_(leftPos + POOL_WINDOW_X + PANEL_PADDING,
                    topPos + POOL_WINDOW_Y + POOL_CLOSE_Y)
            .m_253046_(60, 16).m_253136_());
    adminLayout = null;
    // The flag is set before the table rebuilds and refreshFields, so callbacks fired from here on
    // see the widgets. The layouts are built now because f_96547_ is available at this point.
    widgetsReady = true;
    rebuildPrizeTable();
    rebuildValueTable();
    rebuildAdminTable();
    refreshFields();
  }

  // Width of the widest label plus padding on both sides.
  private int fitWidth(Component... labels) {
    int widest = 0;
    for (Component label : labels) widest = Math.max(widest, f_96547_.m_92852_(label));
    return widest + BUTTON_PADDING_X * 2;
  }

  @Override
  public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    // Draw order matters: the border rectangle, 1 px larger, goes first so the panel fill covers
    // all but its edge. super draws the widgets, and field labels and tooltips come after so they
    // sit on top of them.
    m_280273_(graphics);
    graphics.m_280509_(panelLeft() - 1, panelTop() - 1, panelRight() + 1, panelBottom() + 1, PANEL_BORDER_COLOR);
    graphics.m_280509_(panelLeft(), panelTop(), panelRight(), panelBottom(), PANEL_COLOR);
    graphics.m_280614_(f_96547_, f_96539_, leftPos + LIST_X, topPos + TITLE_Y, TITLE_COLOR, false);
    // tickConfirm runs once per frame on each of the three confirm buttons, including the ones
    // that are currently hidden.
    removeButton.tickConfirm();
    adminRemoveButton.tickConfirm();
    poolRemoveButton.tickConfirm();
    // While a sub-window is open the list is covered by a scrim instead of being drawn.
    if (subpageOpen()) drawSubPageScrim(graphics);
    else {
      drawList(graphics, mouseX, mouseY);
    }
    if (commandEditorOpen) drawCommandWindow(graphics);
    if (adminWindowOpen) drawAdminWindow(graphics, mouseX, mouseY);
    if (poolWindowOpen) drawPoolWindow(graphics);
    // The footer line sits 38 px above the content bottom. The status text is cut to LIST_WIDTH so
    // it does not run under the author text at EDIT_X.
    int footerY = topPos + contentHeight() - FOOTER_FROM_BOTTOM;
    graphics.m_280056_(f_96547_, f_96547_.m_92834_(status, LIST_WIDTH),
            leftPos + LIST_X, footerY, STATUS_COLOR, false);
    graphics.m_280614_(f_96547_, Component.m_237115_("gui.devil_bone_gambler.author"),
            leftPos + EDIT_X, footerY, LABEL_COLOR, false);
    super.m_88315_(graphics, mouseX, mouseY, partialTick);
    if (!subpageOpen()) {
      drawFieldLabels(graphics);
      drawRowTooltip(graphics, mouseX, mouseY);
    }
  }

  private void drawSubPageScrim(GuiGraphics graphics) {
    graphics.m_280509_(panelLeft(), panelTop(), panelRight(), panelBottom(), SUBPAGE_SCRIM_COLOR);
  }

  /**
   * The panel extends PANEL_PADDING sideways and PANEL_PADDING_Y vertically beyond the content
   * area starting at leftPos/topPos.
   */
  private int panelLeft() {
    return leftPos - PANEL_PADDING;
  }

  private int panelTop() {
    return topPos - PANEL_PADDING_Y;
  }

  private int panelRight() {
    return leftPos + PANEL_WIDTH + PANEL_PADDING;
  }

  private int panelBottom() {
    return topPos + contentHeight() + PANEL_PADDING_Y;
  }

  /**
   * Rows the list may use: the default count, grown or shrunk by the screen height left over,
   * clamped between the minimum and maximum.
   */
  private int listRows() {
    // Each spare half content row (12 px) of height adds one row, and each missing 12 px removes
    // one. Example: f_96544_ = 300 gives spare = 34, so 9 + 2 = 11, clamped to 10. f_96544_ = 240
    // gives spare = -26, so 9 - 2 = 7 (integer division truncates toward zero).
    int spare = f_96544_ - PANEL_PADDING * 2 - BASE_CONTENT_HEIGHT;
    int rows = LIST_DEFAULT_ROWS + spare / (CONTENT_ROW_HEIGHT / 2);
    return Math.max(LIST_MIN_ROWS, Math.min(LIST_MAX_ROWS, rows));
  }

  /**
   * Rows that fit between the list header and the footer, at least one.
   */
  private int visibleRows() {
    // Measured from the list header to 4 px above the footer, minus the 12 px header row. At
    // contentHeight 254 the list bottom is 212, giving (212 - 50 - 12) / 12 = 12 prize rows or
    // (212 - 72 - 12) / 12 = 10 value rows.
    int listTop = valueTab ? VALUE_LIST_Y : PRIZE_LIST_Y;
    int listBottom = contentHeight() - FOOTER_FROM_BOTTOM - LIST_BOTTOM_GAP;
    return Math.max(1, (listBottom - listTop - 12) / 12);
  }

  /**
   * Panel height, growing with the list rows beyond the default count.
   */
  private int contentHeight() {
    // Grows 12 px per row above the default. It never shrinks below BASE_CONTENT_HEIGHT: listRows
    // 10 gives 266, while listRows 7 gives max(254, 230) = 254.
    return Math.max(BASE_CONTENT_HEIGHT, BASE_CONTENT_HEIGHT + (listRows() - LIST_DEFAULT_ROWS) * 12);
  }

  private void drawCommandWindow(GuiGraphics graphics) {
    int windowX = leftPos + COMMAND_WINDOW_X;
    int windowY = topPos + COMMAND_WINDOW_Y;
    graphics.m_280509_(windowX - 1, windowY - 1, windowX + COMMAND_WINDOW_WIDTH + 1,
            windowY + COMMAND_WINDOW_HEIGHT + 1, WINDOW_BORDER_COLOR);
    graphics.m_280509_(windowX, windowY, windowX + COMMAND_WINDOW_WIDTH,
            windowY + COMMAND_WINDOW_HEIGHT, WINDOW_COLOR);
    graphics.m_280614_(f_96547_, Component.m_237115_(key("admin.label_command")),
            windowX + PANEL_PADDING, windowY + PANEL_PADDING, TITLE_COLOR, false);
  }

  /**
   * Draws up to ADMIN_VISIBLE_ROWS rows with no scrolling; further admins are not drawn. The
   * creator row uses CREATOR_COLOR for the name and the creator role text.
   */
  private void drawAdminWindow(GuiGraphics graphics, int mouseX, int mouseY) {
    int windowX = leftPos + ADMIN_WINDOW_X;
    int windowY = topPos + ADMIN_WINDOW_Y;
    graphics.m_280509_(windowX - 1, windowY - 1,
            windowX + ADMIN_WINDOW_WIDTH + 1, windowY + ADMIN_WINDOW_HEIGHT + 1, WINDOW_BORDER_COLOR);
    graphics.m_280509_(windowX, windowY,
            windowX + ADMIN_WINDOW_WIDTH, windowY + ADMIN_WINDOW_HEIGHT, WINDOW_COLOR);
    graphics.m_280614_(f_96547_, Component.m_237115_(key("admin.manage_admins")),
            windowX + PANEL_PADDING, windowY + PANEL_PADDING, TITLE_COLOR, false);

    int listX = windowX + ADMIN_LIST_X;
    int headerY = windowY + ADMIN_LIST_Y;
    int rowsY = headerY + 12;
    int visible = Math.min(ADMIN_VISIBLE_ROWS, adminDisplayRows().size());

    graphics.m_280509_(listX, headerY, listX + ADMIN_LIST_WIDTH, headerY + 12, HEADER_COLOR);
    adminLayout.drawHeader(graphics, listX, headerY + 2, HEADER_TEXT_COLOR);
    for (int row = 0; row < visible; row++) {
      int y = rowsY + row * 12;
      boolean selected = row == selectedAdminRow;
      graphics.m_280509_(listX, y, listX + ADMIN_LIST_WIDTH, y + 12 - 1,
              selected ? ROW_SELECTED_COLOR : ROW_COLOR);
      String name = adminDisplayRows().get(row);
      boolean creatorRow = isCreatorRow(row);
      adminLayout.drawCell(graphics, 0, name, listX, y + 2,
              creatorRow ? CREATOR_COLOR : TEXT_COLOR);
      adminLayout.drawCell(graphics, 1, Component.m_237115_(
              key(creatorRow ? "admin.role_creator" : "admin.role_admin")).getString(),
              listX, y + 2, LABEL_COLOR);
    }
  }

  /**
   * Unlike the admin window, this list scrolls: row on screen r shows pool poolScroll + r. The
   * entries column shows totalEntryCount(), and the active pool gets a marker in the last column.
   */
  private void drawPoolWindow(GuiGraphics graphics) {
    int windowX = leftPos + POOL_WINDOW_X;
    int windowY = topPos + POOL_WINDOW_Y;
    graphics.m_280509_(windowX - 1, windowY - 1,
            windowX + POOL_WINDOW_WIDTH + 1, windowY + POOL_WINDOW_HEIGHT + 1, WINDOW_BORDER_COLOR);
    graphics.m_280509_(windowX, windowY,
            windowX + POOL_WINDOW_WIDTH, windowY + POOL_WINDOW_HEIGHT, WINDOW_COLOR);
    graphics.m_280614_(f_96547_, Component.m_237115_(key("admin.manage_pools")),
            windowX + PANEL_PADDING, windowY + PANEL_PADDING, TITLE_COLOR, false);

    int listX = windowX + POOL_LIST_X;
    int headerY = windowY + POOL_LIST_Y;
    int rowsY = headerY + 12;
    int visible = Math.min(POOL_VISIBLE_ROWS, poolBook.poolsOrEmpty().size());

    graphics.m_280509_(listX, headerY, listX + POOL_LIST_WIDTH, headerY + 12, HEADER_COLOR);
    graphics.m_280056_(f_96547_, Component.m_237115_(key("admin.pool_column_name")).getString(),
            listX + 4, headerY + 2, HEADER_TEXT_COLOR, false);
    graphics.m_280056_(f_96547_, Component.m_237115_(key("admin.pool_column_entries")).getString(),
            listX + POOL_LIST_WIDTH - 82, headerY + 2, HEADER_TEXT_COLOR, false);
    graphics.m_280056_(f_96547_, Component.m_237115_(key("admin.pool_column_active")).getString(),
            listX + POOL_LIST_WIDTH - 38, headerY + 2, HEADER_TEXT_COLOR, false);

    for (int row = 0; row < visible; row++) {
      int poolIndex = poolScroll + row;
      // Stops if the scroll offset plus the row number goes past the end of the pool list, for
      // example right after a pool was removed.
      if (poolIndex >= poolBook.poolsOrEmpty().size()) break;
      PrizePoolConfig pool = poolBook.poolsOrEmpty().get(poolIndex);
      int y = rowsY + row * 12;
      boolean selected = poolIndex == selectedPoolRow;
      graphics.m_280509_(listX, y, listX + POOL_LIST_WIDTH, y + 12 - 1,
              selected ? ROW_SELECTED_COLOR : ROW_COLOR);
      // Long names are cut so they do not run into the next column.
      String name = f_96547_.m_92834_(pool.nameOrEmpty(), POOL_LIST_WIDTH - 92);
      graphics.m_280056_(f_96547_, name,
              listX + 4, y + 2, TEXT_COLOR, false);
      graphics.m_280056_(f_96547_, Integer.toString(pool.totalEntryCount()),
              listX + POOL_LIST_WIDTH - 78, y + 2, LABEL_COLOR, false);
      if (pool.idOrEmpty().equals(poolBook.activeId))
        graphics.m_280056_(f_96547_,
                Component.m_237115_(key("admin.pool_active")).getString(),
                listX + POOL_LIST_WIDTH - 34, y + 2, CREATOR_COLOR, false);
    }
  }

  /** Creator first, then the other non-blank admins, without repeating the creator. */
  private List<String> adminDisplayRows() {
    List<String> rows = new ArrayList<>();
    if (!creatorName.isEmpty()) rows.add(creatorName);
    for (String admin : admins) {
      if (admin == null || admin.trim().isEmpty()) continue;
      if (admin.equalsIgnoreCase(creatorName)) continue;
      rows.add(admin);
    }
    return rows;
  }

  private boolean isCreatorRow(int row) {
    return row == 0 && !creatorName.isEmpty();
  }

  /**
   * Fails without manage rights, with no selection, on the creator row, or when the index has gone
   * past the current rows.
   */
  private boolean canRemoveSelectedAdmin() {
    return canManageAdmins
            && selectedAdminRow >= 0
            && !isCreatorRow(selectedAdminRow)
            && selectedAdminRow < adminDisplayRows().size();
  }

  /**
   * Maps a click to a visible admin row. Example: a click 30 px below the first row's top gives
   * (int)(30 / 12.0) = 2, accepted only if at least 3 rows are shown.
   */
  private int adminRowAt(double mouseX, double mouseY) {
    int listX = leftPos + ADMIN_WINDOW_X + ADMIN_LIST_X;
    int listY = topPos + ADMIN_WINDOW_Y + ADMIN_LIST_Y + 12;
    int rows = Math.min(ADMIN_VISIBLE_ROWS, adminDisplayRows().size());
    if (mouseX < listX || mouseX > listX + ADMIN_LIST_WIDTH || mouseY < listY) return -1;
    int row = (int) ((mouseY - listY) / 12.0);
    return row >= 0 && row < rows ? row : -1;
  }

  /** True while a sub-window covers the main panel. */
  private boolean subpageOpen() {
    // Any of the three flags hides the main list and its editing widgets in refreshFields and
    // render.
    return adminWindowOpen || commandEditorOpen || poolWindowOpen;
  }

  private void toggleAdminWindow() {
    if (adminWindowOpen) {
      closeAdminWindow();
      return;
    }
    openAdminWindow();
  }

  /**
   * Only one sub-window is open at a time. The command editor is closed without applying, and the
   * admin selection starts empty.
   */
  private void openAdminWindow() {
    closePoolWindow();
    closeCommandEditor(false);
    adminWindowOpen = true;
    selectedAdminRow = -1;
    rebuildAdminTable();
    refreshFields();
    // Focus goes to the name field; character and key input are routed to it directly while this
    // window is open.
    m_264313_(fieldAdminName);
  }

  /**
   * Clears focus through m_7522_(null) so no hidden field keeps keyboard input, then refreshFields
   * hides the window's widgets.
   */
  private void closeAdminWindow() {
    adminWindowOpen = false;
    m_7522_(null);
    refreshFields();
  }

  /**
   * Index of the pool with the given id, or -1 when there is none.
   */
  private int poolIndexOf(String poolId) {
    List<PrizePoolConfig> pools = poolBook.poolsOrEmpty();
    for (int index = 0; index < pools.size(); index++)
      if (pools.get(index).idOrEmpty().equals(poolId == null ? "" : poolId)) return index;
    return -1;
  }

  private PrizePoolConfig selectedPool() {
    List<PrizePoolConfig> pools = poolBook.poolsOrEmpty();
    return selectedPoolRow >= 0 && selectedPoolRow < pools.size() ? pools.get(selectedPoolRow) : null;
  }

  private void togglePoolWindow() {
    if (poolWindowOpen) {
      closePoolWindow();
      return;
    }
    openPoolWindow();
  }

  private void openPoolWindow() {
    closeAdminWindow();
    closeCommandEditor(false);
    poolWindowOpen = true;
    // Opens on the active pool, or on row 0 when the active id matches no pool.
    selectedPoolRow = Math.max(0, poolIndexOf(poolBook.activeId));
    revealSelectedPool();
    refreshFields();
    m_264313_(fieldPoolName);
  }

  private void closePoolWindow() {
    poolWindowOpen = false;
    m_7522_(null);
    refreshFields();
  }

  /**
   * Adds poolScroll to the on-screen row. Example: with poolScroll 3, a click on the second row
   * returns 4 if that pool exists.
   */
  private int poolRowAt(double mouseX, double mouseY) {
    int listX = leftPos + POOL_WINDOW_X + POOL_LIST_X;
    int listY = topPos + POOL_WINDOW_Y + POOL_LIST_Y + 12;
    int rows = Math.min(POOL_VISIBLE_ROWS, poolBook.poolsOrEmpty().size());
    if (mouseX < listX || mouseX > listX + POOL_LIST_WIDTH || mouseY < listY) return -1;
    int poolIndex = poolScroll + (int) ((mouseY - listY) / 12.0);
    return poolIndex < poolBook.poolsOrEmpty().size() && poolIndex - poolScroll < rows ? poolIndex : -1;
  }

  private void selectPoolRow(int row) {
    selectedPoolRow = row;
    revealSelectedPool();
    refreshFields();
  }

  /**
   * Scrolls just enough to show the selected row, then clamps to 0..size - 5. Example: 8 pools,
   * scroll 0, selected 7 gives scroll = 7 - 5 + 1 = 3, which the clamp keeps.
   */
  private void revealSelectedPool() {
    if (selectedPoolRow < poolScroll) poolScroll = selectedPoolRow;
    else if (selectedPoolRow >= poolScroll + POOL_VISIBLE_ROWS) poolScroll = selectedPoolRow - POOL_VISIBLE_ROWS + 1;
    poolScroll = Math.max(0, Math.min(poolScroll, Math.max(0, poolBook.poolsOrEmpty().size() - POOL_VISIBLE_ROWS)));
  }

  /**
   * Stores the typed name and description on the selected pool, makes it the active
   * pool and sends the whole book.
   */
  private void applyPoolSelection() {
    // The name and description are written into the book before submitBook validates it. If
    // validation fails, the edits stay in the local copy and nothing is sent.
    if (waiting) return;
    PrizePoolConfig pool = selectedPool();
    if (pool == null) return;
    String name = fieldPoolName.m_94155_() == null ? "" : fieldPoolName.m_94155_().trim();
    if (name.isEmpty()) {
      status = Component.m_237115_(key("admin.pool_name_required")).getString();
      return;
    }
    pool.name = name;
    pool.description = fieldPoolDescription.m_94155_() == null
            ? "" : fieldPoolDescription.m_94155_().trim();
    poolBook.activeId = pool.idOrEmpty();
    // Remembered so that applyServerData can reselect this pool when the server's answer replaces
    // the book.
    pendingPoolSelection = pool.idOrEmpty();
    submitBook();
  }

  private void addPool() {
    if (waiting) return;
    PrizePoolConfig pool = PrizePoolConfig.empty();
    // Id format "pool-<counter>-<hex millis>". The counter separates pools made within the same
    // millisecond.
    pool.id = "pool-" + (++poolCounter) + "-" + Long.toHexString(System.currentTimeMillis());
    pool.name = Component.m_237115_(key("admin.pool_default_name")).getString();
    pool.description = "";
    // A new pool starts with a single tier-1 region.
    pool.regions.add(new PrizeRegion(ModConstants.MIN_REGION_TIER));
    // The pool is added and made active locally before the send. submitBook may still refuse it if
    // validation fails.
    poolBook.poolsOrEmpty().add(pool);
    poolBook.activeId = pool.id;
    selectedPoolRow = poolBook.poolsOrEmpty().size() - 1;
    pendingPoolSelection = pool.id;
    revealSelectedPool();
    refreshFields();
    submitBook();
  }

  private void removePool() {
    if (waiting) return;
    List<PrizePoolConfig> pools = poolBook.poolsOrEmpty();
    PrizePoolConfig removed = selectedPool();
    if (removed == null) return;
    boolean wasActive = removed.idOrEmpty().equals(poolBook.activeId);
    int row = selectedPoolRow;
    pools.remove(row);
    if (pools.isEmpty()) {
      // Never send a book with no pools at all.
      PrizePoolConfig blank = PrizePoolConfig.empty();
      blank.id = "pool-" + (++poolCounter) + "-" + Long.toHexString(System.currentTimeMillis());
      blank.name = Component.m_237115_(key("admin.pool_default_name")).getString();
      blank.regions.add(new PrizeRegion(ModConstants.MIN_REGION_TIER));
      pools.add(blank);
      poolBook.activeId = blank.id;
      selectedPoolRow = 0;
    } else {
      // Keeps the same row number, which now holds the next pool, and wraps to row 0 when the last
      // row was removed. Example: 3 pools, remove row 2, then 2 % 2 = 0; remove row 1 and row 1
      // now holds the former third pool.
      selectedPoolRow = row % pools.size();
      if (wasActive)
        // Keeps the active pool pointing at a pool that still exists.
        poolBook.activeId = pools.get(selectedPoolRow).idOrEmpty();
    }
    pendingPoolSelection = pools.get(selectedPoolRow).idOrEmpty();
    refreshFields();
    submitBook();
  }

  /**
   * Pool-window actions send the whole book under the prize-pool domain, whichever tab is showing.
   * Unlike submit, this path does not first flush the edit fields.
   */
  private void submitBook() {
    if (waiting) return;
    poolBook.normalize();
    List<String> problems = poolBook.validate();
    if (!problems.isEmpty()) {
      status = Component.m_237115_(key("admin.status_local_invalid")).getString();
      return;
    }
    waiting = true;
    pendingSequence = ClientActions.nextSequence();
    status = Component.m_237115_(key("admin.status_waiting")).getString();
    sendConfigWrite(ModConstants.CONFIG_DOMAIN_PRIZE_POOL, poolBook.revisionOrZero(), GSON.toJson(poolBook));
  }

  /**
   * The header packet carrying the sequence, revision and part count goes first. Then one packet
   * per chunk carries its index and the total, so the receiver can put the payload back together.
   */
  private void sendConfigWrite(String domain, int revision, String payload) {
    List<String> parts = ConfigChunks.split(payload);
    ModNetwork.sendToServer(new ConfigWriteRequestPacket(
            pendingSequence, domain, revision, parts.size()));
    for (int index = 0; index < parts.size(); index++) {
      ModNetwork.sendToServer(new ConfigPayloadWritePacket(
              domain, index, parts.size(), parts.get(index)));
    }
  }

  /**
   * Checks locally, then only sends the request and clears the field. The shown list changes when
   * the server answers through applyAccess.
   */
  private void addAdmin() {
    String name = fieldAdminName.m_94155_() == null ? "" : fieldAdminName.m_94155_().trim();
    if (name.isEmpty()) {
      status = Component.m_237115_(key("admin.admin_name_required")).getString();
      return;
    }
    if (name.equalsIgnoreCase(creatorName)) {
      status = Component.m_237115_(key("admin.admin_exists")).getString();
      return;
    }
    // The comparison against the shown rows ignores case, so "Steve" and "steve" count as the same
    // admin. The creator is checked above with its own message.
    if (adminDisplayRows().contains(name) || containsIgnoreCase(adminDisplayRows(), name)) {
      status = Component.m_237115_(key("admin.admin_exists")).getString();
      return;
    }
    ClientActions.sendAdminEdit(true, name);
    fieldAdminName.m_94144_("");
    status = Component.m_237115_(key("admin.status_idle")).getString();
  }

  private static boolean containsIgnoreCase(List<String> names, String name) {
    for (String candidate : names) {
      if (candidate != null && candidate.equalsIgnoreCase(name)) return true;
    }
    return false;
  }

  private void removeSelectedAdmin() {
    // Any failed check (no rights, no selection, creator row) shows the creator_protected message.
    if (!canRemoveSelectedAdmin()) {
      status = Component.m_237115_(key("admin.creator_protected")).getString();
      return;
    }
    ClientActions.sendAdminEdit(false, adminDisplayRows().get(selectedAdminRow));
  }

  @Override
  public boolean m_5534_(char codePoint, int modifiers) {
    if (commandEditorOpen) {
      return commandEditor.m_5534_(codePoint, modifiers);
    }
    if (adminWindowOpen) {
      return fieldAdminName.m_5534_(codePoint, modifiers);
    }
    if (poolWindowOpen) {
      return super.m_5534_(codePoint, modifiers);
    }
    return super.m_5534_(codePoint, modifiers);
  }

  @Override
  public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
    // With the command editor open, every other key goes to the editor, so the screen's own key
    // handling does not run.
    if (commandEditorOpen) {
      if (keyCode == 256) {
        // ESC cancels the edit instead of closing the whole screen.
        closeCommandEditor(false);
        return true;
      }
      return commandEditor.m_7933_(keyCode, scanCode, modifiers);
    }
    if (adminWindowOpen) {
      if (keyCode == 256) {
        closeAdminWindow();
        return true;
      }
      return fieldAdminName.m_7933_(keyCode, scanCode, modifiers);
    }
    if (poolWindowOpen) {
      if (keyCode == 256) {
        closePoolWindow();
        return true;
      }
      return super.m_7933_(keyCode, scanCode, modifiers);
    }
    return super.m_7933_(keyCode, scanCode, modifiers);
  }

  @Override
  public boolean m_6375_(double mouseX, double mouseY, int button) {
    // While the command editor is open, super still gets the click so the editor and its buttons
    // work, but the click is always reported as handled.
    if (commandEditorOpen) {
      super.m_6375_(mouseX, mouseY, button);
      return true;
    }
    if (adminWindowOpen) {
      int adminRow = adminRowAt(mouseX, mouseY);
      // A click on an admin row only changes the selection; refreshFields then updates the remove
      // button's active state.
      if (adminRow >= 0) {
        selectedAdminRow = adminRow;
        refreshFields();
        return true;
      }
      super.m_6375_(mouseX, mouseY, button);
      return true;
    }
    if (poolWindowOpen) {
      int poolRow = poolRowAt(mouseX, mouseY);
      if (poolRow >= 0) {
        selectPoolRow(poolRow);
        return true;
      }
      super.m_6375_(mouseX, mouseY, button);
      return true;
    }
    // The scroll bar gets the click before the rows, so a click on it never selects a row.
    if (scrollBar.mouseClicked(mouseX, mouseY, button)) {
      tooltip.reset();
      return true;
    }
    int row = listRowAt(mouseX, mouseY);
    if (row >= 0) {
      // Edits are flushed before the selection changes, because refreshFields in selectRow
      // overwrites every field with the new primary row's values.
      applyFieldsToSelection();
      // With the control key held the row is added to the selection.
      selectRow(row, Screen.m_96637_());
      return true;
    }
    return super.m_6375_(mouseX, mouseY, button);
  }

  @Override
  public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
    if (!subpageOpen() && scrollBar.mouseDragged(mouseX, mouseY, button)) {
      tooltip.reset();
      return true;
    }
    return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
  }

  @Override
  public boolean m_6348_(double mouseX, double mouseY, int button) {
    // The scroll bar always gets the release first, even while a sub-window is open, so a drag
    // that started on it can end.
    if (scrollBar.mouseReleased(mouseX, mouseY, button)) return true;
    return super.m_6348_(mouseX, mouseY, button);
  }

  @Override
  public boolean m_6050_(double mouseX, double mouseY, double delta) {
    if (commandEditorOpen) {
      return commandEditor.m_6050_(mouseX, mouseY, delta);
    }
    if (adminWindowOpen) {
      // Swallowed so the hidden list behind the window does not scroll.
      return true;
    }
    if (poolWindowOpen) {
      // One row per wheel notch, with the direction taken only from the sign of delta, clamped to
      // 0..size - 5.
      int maximum = Math.max(0, poolBook.poolsOrEmpty().size() - POOL_VISIBLE_ROWS);
      poolScroll = Math.max(0, Math.min(maximum, poolScroll + (delta > 0 ? -1 : 1)));
      return true;
    }
    // Moves one row per notch. The event is reported as handled even when the list is too short to
    // scroll.
    if (scrollBar.isActive()) {
      scrollBar.scrollBy(delta > 0 ? -1 : 1);
      tooltip.reset();
    }
    return true;
  }

  @Override
  public boolean m_7043_() {
    return false;
  }

  /**
   * Adds a standard-width field in the edit column at the given offset below topPos, with the
   * given character limit.
   */
  private EditBox addField(int offsetY, Component message, int maxLength) {
    EditBox box = new EditBox(f_96547_, leftPos + EDIT_X, topPos + offsetY,
            EDIT_WIDTH, FIELD_HEIGHT, message);
    box.m_94199_(maxLength);
    m_142416_(box);
    return box;
  }

  private void switchTab(boolean valueTab) {
    // The flush must run before valueTab changes: selectedRegionRow and selectedEntryRow return
    // null while valueTab is true, so flushing afterwards would drop the prize edits.
    applyFieldsToSelection();
    this.valueTab = valueTab;
    scrollBar.setValue(0);
    tooltip.reset();
    refreshFields();
    updateTabMessages();
  }

  /**
   * Moves the slider to a typed value when it is a valid amount.
   */
  private void onValueTyped(String text) {
    // syncingValue blocks the echo: moving the slider here fires its listener, which would write
    // the field again. Text that is not a number or is out of range leaves the slider where it is.
    if (syncingValue || valueSlider == null) return;
    int typed = parseInt(text, -1);
    if (typed < 0 || typed > VALUE_MAX) return;
    syncingValue = true;
    valueSlider.setValue(typed);
    syncingValue = false;
  }

  /**
   * Writes the slider's value into the value field.
   */
  private void onValueSliderMoved(int value) {
    // The same guard stops the field's responder from setting the slider back while this write is
    // in progress.
    if (syncingValue || fieldValue == null) return;
    syncingValue = true;
    fieldValue.m_94144_(Integer.toString(value));
    syncingValue = false;
  }

  /**
   * The first click switches to the value tab; a click while already on it cycles the chapter.
   */
  private void onValueTabClicked() {
    if (!valueTab) {
      switchTab(true);
      return;
    }
    cycleValueChapter();
  }

  private void cycleValueChapter() {
    applyFieldsToSelection();
    // Cycles All → Items → Entities → All. The selection is cleared because its indices belong to
    // the previous chapter's key list.
    valueChapter = (valueChapter + 1) % CHAPTER_COUNT;
    selectedValueIndices.clear();
    scrollBar.setValue(0);
    rebuildValueKeys();
    refreshFields();
    updateTabMessages();
  }

  private void updateTabMessages() {
    if (tabValueButton == null) return;
    tabValueButton.m_93666_(Component.m_237115_(key(chapterKey())));
  }

  private String chapterKey() {
    if (valueChapter == CHAPTER_ITEMS) return "admin.chapter_item";
    if (valueChapter == CHAPTER_ENTITIES) return "admin.chapter_entity";
    return "admin.chapter_all";
  }

  @Override
  public void m_7379_() {
    // Resets the value chapter, selection and filter before closing.
    valueChapter = CHAPTER_ALL;
    selectedValueIndices.clear();
    if (fieldFilter != null) fieldFilter.m_94144_("");
    super.m_7379_();
  }

  private void drawList(GuiGraphics graphics, int mouseX, int mouseY) {
    int listX = leftPos + LIST_X;
    int headerY = topPos + (valueTab ? VALUE_LIST_Y : PRIZE_LIST_Y);
    int rowsY = headerY + 12;
    TableLayout layout = valueTab ? valueLayout : prizeLayout;
    int total = valueTab ? valueKeys.size() : prizeRows.size();
    // Draws only the rows that exist past the scroll offset. Example: total 20, scroll 15,
    // visibleRows 12 gives min(12, 5) = 5 rows.
    int visible = Math.min(visibleRows(), Math.max(0, total - scrollBar.value()));
    graphics.m_280509_(listX, headerY, listX + LIST_WIDTH,
            headerY + 12, HEADER_COLOR);
    layout.drawHeader(graphics, listX, headerY + 2, HEADER_TEXT_COLOR);
    for (int line = 0; line < visible; line++) {
      int index = scrollBar.value() + line;
      int y = rowsY + line * 12;
      boolean selected = valueTab ? isSelectedValueRow(index) : isSelectedPrizeRow(index);
      graphics.m_280509_(listX, y, listX + LIST_WIDTH,
              y + 12 - 1, selected ? ROW_SELECTED_COLOR : ROW_COLOR);
      drawRow(graphics, layout, index, listX, y);
    }
    scrollBar.render(graphics);
  }

  private void drawRow(
          GuiGraphics graphics, TableLayout layout, int index, int listX, int y) {
    if (valueTab) {
      String id = valueKeys.get(index);
      // Ids that are not registered are drawn dimmed.
      int color = isRegisteredValue(id) ? TEXT_COLOR : MUTED_COLOR;
      layout.drawCell(graphics, 0, nameOf(id), listX, y + 2, color);
      layout.drawCell(graphics, 1, Integer.toString(valueOfKey(id)), listX, y + 2, color);
      return;
    }
    Row row = prizeRows.get(index);
    // Region rows show the tier in CREATOR_COLOR and an entry count. Entry rows show tier, name,
    // weight and colour, with a black entry's colour text in MUTED_COLOR.
    if (row instanceof RegionRow regionRow) {
      layout.drawCell(graphics, 0, Integer.toString(regionRow.region.tierOrZero()),
              listX, y + 2, CREATOR_COLOR);
      layout.drawCell(graphics, 1, Component.m_237110_(
              key("admin.region_row"), regionRow.region.entriesOrEmpty().size()).getString(),
              listX, y + 2, LABEL_COLOR);
      return;
    }
    EntryRow entryRow = (EntryRow) row;
    PrizeEntry entry = entryRow.entry;
    layout.drawCell(graphics, 0, Integer.toString(entryRow.region.tierOrZero()),
            listX, y + 2, TEXT_COLOR);
    layout.drawCell(graphics, 1, entry.displayName(),
            listX, y + 2, TEXT_COLOR);
    layout.drawCell(graphics, 2, formatWeight(entry.weightOrZero()),
            listX, y + 2, TEXT_COLOR);
    layout.drawCell(graphics, 3, Component.m_237115_(
                    key(entry.isRed() ? "admin.toggle_red" : "admin.toggle_black")).getString(),
            listX, y + 2, entry.isRed() ? TEXT_COLOR : MUTED_COLOR);
  }

  /**
   * With no row under the cursor, render gets null key and lines. hoverKey names the hovered row,
   * such as "value:<id>" or "prize:<index>".
   */
  private void drawRowTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
    if (subpageOpen()) {
      tooltip.render(graphics, f_96547_, null, null, mouseX, mouseY);
      return;
    }
    int index = listRowAt(mouseX, mouseY);
    if (index < 0) {
      tooltip.render(graphics, f_96547_, null, null, mouseX, mouseY);
      return;
    }
    TableLayout layout = valueTab ? valueLayout : prizeLayout;
    List<Component> lines = new ArrayList<>();
    String hoverKey;
    if (valueTab) {
      String id = valueKeys.get(index);
      hoverKey = "value:" + id;
      // The full name is added only when its column cuts it off. The id line and the unregistered
      // note always appear for value rows.
      if (layout.isClipped(0, nameOf(id))) lines.add(Component.m_237113_(nameOf(id)));
      lines.add(ItemLabels.idTooltip(id));
      if (!isRegisteredValue(id)) lines.add(Component.m_237115_(key("admin.value_unregistered")));
    } else {
      Row row = prizeRows.get(index);
      hoverKey = "prize:" + index;
      if (row instanceof RegionRow) {
        tooltip.render(graphics, f_96547_, null, null, mouseX, mouseY);
        return;
      }
      String name = ((EntryRow) row).entry.displayName();
      // Prize entries get a tooltip only when their name is cut off in column 1; region rows never
      // get one.
      if (!layout.isClipped(1, name)) {
        tooltip.render(graphics, f_96547_, null, null, mouseX, mouseY);
        return;
      }
      lines.add(Component.m_237113_(name));
    }
    tooltip.render(graphics, f_96547_, hoverKey, lines, mouseX, mouseY);
  }

  /**
   * Labels follow the primary row's kind: the value field on the value tab, the tier for a region,
   * or the four entry fields.
   */
  private void drawFieldLabels(GuiGraphics graphics) {
    if (valueTab) {
      drawLabel(graphics, fieldValue);
      return;
    }
    if (selectedRegionRow() != null) {
      drawLabel(graphics, fieldTier);
      return;
    }
    if (selectedEntryRow() != null) {
      drawLabel(graphics, fieldId);
      drawLabel(graphics, fieldWeight);
      drawLabel(graphics, fieldCommand);
      drawLabel(graphics, fieldNotifyText);
    }
  }

  private void drawLabel(GuiGraphics graphics, EditBox box) {
    // Skips boxes that setVisible has hidden, so labels never float over an empty space. The text
    // is drawn 10 px above the box.
    if (!box.f_93624_) return;
    graphics.m_280614_(f_96547_, box.m_6035_(),
            box.m_252754_(), box.m_252907_() - 10, LABEL_COLOR, false);
  }

  /**
   * Display name for a value key, looked up as an entity or an item depending on its table.
   */
  private String nameOf(String id) {
    return usesEntityTable(id) ? ItemLabels.entityName(id) : ItemLabels.itemName(id);
  }

  /**
   * In the All chapter a key counts as registered if either registry check accepts it.
   */
  private boolean isRegisteredValue(String id) {
    if (valueChapter == CHAPTER_ITEMS) return itemValues.isRegisteredItem(id);
    if (valueChapter == CHAPTER_ENTITIES) return itemValues.isRegisteredEntity(id);
    return itemValues.isRegisteredEntity(id) || itemValues.isRegisteredItem(id);
  }

  private int listRowAt(double mouseX, double mouseY) {
    int listY = topPos + (valueTab ? VALUE_LIST_Y : PRIZE_LIST_Y) + 12;
    if (mouseX < leftPos + LIST_X || mouseX > leftPos + LIST_X + LIST_WIDTH) return -1;
    // Uses floor rather than a cast so that points just above the first row map to -1. Example: 5
    // px above gives floor(-0.42) = -1, while a cast would give 0.
    int line = (int) Math.floor((mouseY - listY) / 12.0);
    if (line < 0 || line >= visibleRows()) return -1;
    int index = scrollBar.value() + line;
    int total = valueTab ? valueKeys.size() : prizeRows.size();
    return index < total ? index : -1;
  }

  /**
   * The last selected row is the one the edit fields show.
   */
  private void selectRow(int index, boolean add) {
    List<Integer> selection = valueTab ? selectedValueIndices : selectedPrizeIndices;
    if (!add) selection.clear();
    else selection.remove(Integer.valueOf(index));
    selection.add(index);
    tooltip.reset();
    refreshFields();
  }

  private boolean isSelectedValueRow(int index) {
    return selectedValueIndices.contains(index);
  }

  private boolean isSelectedPrizeRow(int index) {
    return selectedPrizeIndices.contains(index);
  }

  private int primaryValueIndex() {
    return selectedValueIndices.isEmpty() ? -1
            : selectedValueIndices.get(selectedValueIndices.size() - 1);
  }

  private int primaryPrizeIndex() {
    return selectedPrizeIndices.isEmpty() ? -1
            : selectedPrizeIndices.get(selectedPrizeIndices.size() - 1);
  }

  private List<String> selectedValueKeys() {
    List<String> keys = new ArrayList<>();
    // Skips indices that are out of range, for example after the key list shrank.
    for (Integer index : selectedValueIndices) {
      if (index >= 0 && index < valueKeys.size()) keys.add(valueKeys.get(index));
    }
    return keys;
  }

  private List<EntryRow> selectedEntryRows() {
    List<EntryRow> rows = new ArrayList<>();
    for (Integer index : selectedPrizeIndices) {
      // Region rows in a mixed selection are left out, so multi-entry edits and removal only ever
      // touch entries.
      if (index >= 0 && index < prizeRows.size() && prizeRows.get(index) instanceof EntryRow) {
        rows.add((EntryRow) prizeRows.get(index));
      }
    }
    return rows;
  }

  private void refreshFields() {
    // Each refresh resets all three confirm buttons, so a pending confirm is dropped on any
    // selection or window change.
    removeButton.release();
    adminRemoveButton.release();
    poolRemoveButton.release();
    RegionRow regionRow = selectedRegionRow();
    EntryRow entryRow = selectedEntryRow();
    // The main editing widgets need no sub-window open, and each group also needs its row kind or
    // tab.
    boolean main = !subpageOpen();
    setVisible(tabPrizeButton, main);
    setVisible(tabValueButton, main);
    setVisible(addRegionButton, main);
    setVisible(addEntryButton, main);
    setVisible(removeButton, main);
    setVisible(refreshButton, main);
    setVisible(submitButton, main);
    setVisible(closeButton, main);
    setVisible(fieldTier, main && regionRow != null);
    setVisible(colorButton, main && entryRow != null);
    setVisible(majorEventButton, main && entryRow != null);
    setVisible(fieldId, main && entryRow != null);
    setVisible(fieldWeight, main && entryRow != null);
    setVisible(fieldCommand, main && entryRow != null);
    setVisible(commandEditButton, main && entryRow != null);
    setVisible(fieldNotifyText, main && entryRow != null);
    setVisible(notifyModeButton, main && entryRow != null);
    setVisible(enabledButton, main && entryRow != null);
    setVisible(fieldValue, main && valueTab);
    setVisible(valueSlider, main && valueTab);
    setVisible(fieldFilter, main && valueTab);
    setVisible(commandEditor, commandEditorOpen);
    setVisible(commandApplyButton, commandEditorOpen);
    setVisible(commandCancelButton, commandEditorOpen);
    setVisible(fieldAdminName, adminWindowOpen);
    setVisible(adminAddButton, adminWindowOpen);
    setVisible(adminRemoveButton, adminWindowOpen);
    setVisible(adminCloseButton, adminWindowOpen);
    setVisible(fieldPoolName, poolWindowOpen);
    setVisible(fieldPoolDescription, poolWindowOpen);
    setVisible(poolApplyButton, poolWindowOpen);
    setVisible(poolAddButton, poolWindowOpen);
    setVisible(poolRemoveButton, poolWindowOpen);
    setVisible(poolCloseButton, poolWindowOpen);
    // The window toggles stay visible even while a sub-window is open.
    setVisible(adminButton, canManageAdmins);
    setVisible(poolButton, true);
    // Runs after setVisible, so it replaces the active state that setVisible just gave the admin
    // remove button.
    adminRemoveButton.f_93623_ = canRemoveSelectedAdmin();
    poolRemoveButton.f_93623_ = poolWindowOpen
            && selectedPoolRow >= 0 && selectedPoolRow < poolBook.poolsOrEmpty().size();
    PrizePoolConfig selectedPool = selectedPool();
    // Refills the pool name and description from the selected pool on every refresh, so typed but
    // unapplied text is replaced.
    if (poolWindowOpen && selectedPool != null) {
      fieldPoolName.m_94144_(selectedPool.nameOrEmpty());
      fieldPoolDescription.m_94144_(selectedPool.descriptionOrEmpty());
    }
    // Keeps the pool list scroll within range.
    if (poolWindowOpen)
      poolScroll = Math.max(0, Math.min(poolScroll, Math.max(0, poolBook.poolsOrEmpty().size() - POOL_VISIBLE_ROWS)));
    if (regionRow != null) {
      fieldTier.m_94144_(Integer.toString(regionRow.region.tierOrZero()));
    }
    if (entryRow != null) {
      fieldId.m_94144_(entryRow.entry.displayName());
      fieldWeight.m_94144_(formatWeight(entryRow.entry.weightOrZero()));
      // Newlines are shown as "\n" so the command fits on one line.
      fieldCommand.m_94144_(escapeLines(entryRow.entry.commandOrEmpty()));
      fieldNotifyText.m_94144_(entryRow.entry.notifyOrDefault().textOrEmpty());
      notifyModeButton.m_93666_(Component.m_237115_(
              key("notify.mode." + entryRow.entry.notifyOrDefault().modeOrDefault())));
      enabledButton.m_93666_(Component.m_237115_(
              key(entryRow.entry.isEnabled() ? "admin.toggle_on" : "admin.toggle_off")));
      colorButton.m_93666_(Component.m_237115_(
              key(entryRow.entry.isRed() ? "admin.toggle_red" : "admin.toggle_black")));
      majorEventButton.m_93666_(Component.m_237115_(key(
              entryRow.entry.isMajorEvent() ? "admin.major_event_on" : "admin.major_event_off")));
      // These baselines make the next applyFieldsToSelection treat only fields changed after this
      // point as edited.
      baselineWeight = entryRow.entry.weightOrZero();
      baselineRed = entryRow.entry.isRed();
      baselineMajor = entryRow.entry.isMajorEvent();
      baselineEnabled = entryRow.entry.isEnabled();
      baselineCommand = escapeLines(entryRow.entry.commandOrEmpty());
      baselineNotifyText = entryRow.entry.notifyOrDefault().textOrEmpty();
      entryBaselineReady = true;
    } else {
      entryBaselineReady = false;
    }
    if (valueTab) {
      // Shows the primary key's value, or 0 with no selection. The baseline is taken the same way,
      // so an untouched field writes nothing.
      fieldValue.m_94144_(Integer.toString(selectedValue()));
      valueSlider.setValue(selectedValue());
      baselineValue = selectedValue();
      valueBaselineReady = true;
    } else {
      valueBaselineReady = false;
    }
    int total = valueTab ? valueKeys.size() : prizeRows.size();
    // The scroll bar's height covers the header and the visible rows. Its range is the rows left
    // over: 30 rows with 12 visible gives a maximum of 18.
    scrollBar.setBounds(leftPos + LIST_X + LIST_WIDTH + SCROLL_GAP,
            topPos + (valueTab ? VALUE_LIST_Y : PRIZE_LIST_Y), 12 + visibleRows() * 12);
    scrollBar.setRange(Math.max(0, total - visibleRows()), visibleRows());
    // Runs last, so an invalid command's message replaces whatever status was there.
    reportCommandStatus();
  }

  /**
   * Turns newlines into a literal "\n" for the single-line command field.
   */
  private static String escapeLines(String raw) {
    return raw == null ? "" : raw.replace("\n", "\\n");
  }

  private static String unescapeLines(String field) {
    return field == null ? "" : field.replace("\\n", "\n");
  }

  /**
   * Loads the raw command with real newlines into the multi-line editor. The admin window is
   * closed first, but the pool window is not.
   */
  private void openCommandEditor() {
    EntryRow entryRow = selectedEntryRow();
    if (entryRow == null || commandEditor == null) return;
    closeAdminWindow();
    commandEditor.m_240159_(entryRow.entry.commandOrEmpty());
    commandEditorOpen = true;
    refreshFields();
    m_264313_(commandEditor);
  }

  private void closeCommandEditor(boolean apply) {
    EntryRow entryRow = selectedEntryRow();
    // Cancel, or no entry being primary, leaves the command unchanged. Apply writes only to the
    // primary entry and mirrors the new text into the one-line field in escaped form.
    if (apply && entryRow != null && commandEditor != null) {
      String raw = commandEditor.m_239249_();
      entryRow.entry.command = raw;
      fieldCommand.m_94144_(escapeLines(raw));
    }
    commandEditorOpen = false;
    // refreshFields resets the command baseline from the updated entry, so the next flush does not
    // treat this command as edited.
    if (commandEditor != null) m_7522_(null);
    refreshFields();
    reportCommandStatus();
  }

  /**
   * Copies the edit fields into the model. Example: entries A (weight 5) and B (weight 8) are
   * selected, B primary. Typing 3 marks weight edited (3 vs 8), so both become 3. Changing only
   * the command copies it to A too, and A keeps 5.
   */
  private void applyFieldsToSelection() {
    RegionRow regionRow = selectedRegionRow();
    if (regionRow != null) {
      // Text that is not an integer keeps the current tier.
      regionRow.region.tier = parseInt(fieldTier.m_94155_(), regionRow.region.tierOrZero());
    }
    EntryRow entryRow = selectedEntryRow();
    if (entryRow != null) {
      // The id is only rewritten when the field differs from the displayed name.
      String typed = fieldId.m_94155_() == null ? "" : fieldId.m_94155_();
      // Compared with displayName() rather than the id, so an untouched field leaves the id as it
      // is.
      if (!typed.equals(entryRow.entry.displayName())) entryRow.entry.id = typed;
      // Unparsable text keeps the old weight and negatives become 0. This weight is also what may
      // be copied to the other selected entries.
      double weight = Math.max(0.0D, parseDouble(fieldWeight.m_94155_(), entryRow.entry.weightOrZero()));
      String command = unescapeLines(fieldCommand.m_94155_());
      String notifyText = fieldNotifyText.m_94155_();
      String mode = entryRow.entry.notifyOrDefault().modeOrDefault();
      // A field counts as edited when it differs from the baseline; only edited fields are
      // copied to the other selected entries, while the primary entry always takes them all.
      boolean weightEdited = !entryBaselineReady || Math.abs(weight - baselineWeight) > 0.000000001D;
      boolean commandEdited = !entryBaselineReady || !command.equals(baselineCommand);
      boolean notifyEdited = !entryBaselineReady || !notifyText.equals(baselineNotifyText);
      // Colour, major event and enabled are not read from fields; the toggles flip them on the
      // primary entry. An edit therefore shows as the primary entry's state differing from the
      // baseline, and never counts as edited without a baseline.
      boolean colorEdited = entryBaselineReady && entryRow.entry.isRed() != baselineRed;
      boolean majorEdited = entryBaselineReady && entryRow.entry.isMajorEvent() != baselineMajor;
      boolean enabledEdited = entryBaselineReady && entryRow.entry.isEnabled() != baselineEnabled;
      for (EntryRow selected : selectedEntryRows()) {
        boolean primary = selected == entryRow;
        if (primary || weightEdited) selected.entry.weight = weight;
        if (primary || colorEdited) selected.entry.color = entryRow.entry.colorOrDefault();
        if (primary || majorEdited) selected.entry.majorEvent = entryRow.entry.isMajorEvent();
        if (primary || enabledEdited) selected.entry.enabled = entryRow.entry.isEnabled();
        if (primary || commandEdited) selected.entry.command = command;
        if (primary || notifyEdited) selected.entry.notify = new NotifyConfig(mode, notifyText);
      }
      baselineWeight = weight;
      baselineRed = entryRow.entry.isRed();
      baselineMajor = entryRow.entry.isMajorEvent();
      baselineEnabled = entryRow.entry.isEnabled();
      baselineCommand = command;
      baselineNotifyText = notifyText;
      entryBaselineReady = true;
    }
    if (valueTab) {
      // Empty or unparsable text counts as 0, clamped to 0..VALUE_MAX. Every selected key gets the
      // same value, each written to its own table.
      int value = Math.min(VALUE_MAX, Math.max(0, parseInt(fieldValue.m_94155_(), 0)));
      // Values are only written when the amount was actually changed.
      if (!valueBaselineReady || value != baselineValue) for (String key : selectedValueKeys()) setValueOfKey(key, value);
      baselineValue = value;
      valueBaselineReady = true;
    }
    reportCommandStatus();
  }

  /**
   * Shows a status message when the command in the field does not pass the command check.
   */
  private void reportCommandStatus() {
    Minecraft minecraft = f_96541_;
    if (minecraft == null || minecraft.f_91074_ == null || minecraft.f_91074_.f_108617_ == null) return;
    // Unescaped so the check sees the command as it will run.
    String raw = fieldCommand.m_94155_().replace("\\n", "\n");
    String problem = CommandRunner.problem(
            minecraft.f_91074_.f_108617_.m_105146_(), minecraft.f_91074_.f_108617_.m_105137_(), raw);
    if (problem != null)
      status = Component.m_237110_(key("admin.status_command_invalid"), problem).getString();
  }

  private void toggleColor() {
    EntryRow entryRow = selectedEntryRow();
    if (entryRow == null) {
      return;
    }
    // Toggle pattern used by all four toggles: the first flush stores the typed fields and takes a
    // baseline, then the primary entry flips. The second flush sees the flip against the baseline
    // and copies it to the other selected entries.
    applyFieldsToSelection();
    entryRow.entry.color = entryRow.entry.isRed() ? ModConstants.ENTRY_COLOR_BLACK : ModConstants.ENTRY_COLOR_RED;
    applyFieldsToSelection();
    refreshFields();
  }

  private void toggleMajorEvent() {
    EntryRow entryRow = selectedEntryRow();
    if (entryRow == null) {
      return;
    }
    applyFieldsToSelection();
    entryRow.entry.majorEvent = !entryRow.entry.isMajorEvent();
    applyFieldsToSelection();
    refreshFields();
  }

  /**
   * Whether a key belongs to the entity table: fixed by the chapter, or, in the combined
   * chapter, by whether the entity table holds the key.
   */
  private boolean usesEntityTable(String key) {
    if (valueChapter == CHAPTER_ENTITIES) return true;
    if (valueChapter == CHAPTER_ITEMS) return false;
    return itemValues.entitiesOrEmpty().containsKey(key);
  }

  private int valueOfKey(String key) {
    return usesEntityTable(key) ? itemValues.entityValueOf(key) : itemValues.itemValueOf(key);
  }

  /**
   * Writes to the raw items and entities maps rather than the OrEmpty accessors.
   */
  private void setValueOfKey(String key, int value) {
    if (usesEntityTable(key)) itemValues.entities.put(key, value);
    else itemValues.items.put(key, value);
  }

  /**
   * The All chapter returns a new merged TreeMap. Removing from it would not touch the config,
   * which is why removeSelected removes from both tables directly.
   */
  private Map<String, Number> currentChapter() {
    if (valueChapter == CHAPTER_ITEMS) return itemValues.itemsOrEmpty();
    if (valueChapter == CHAPTER_ENTITIES) return itemValues.entitiesOrEmpty();
    Map<String, Number> merged = new TreeMap<>();
    merged.putAll(itemValues.itemsOrEmpty());
    merged.putAll(itemValues.entitiesOrEmpty());
    return merged;
  }

  /**
   * Moves to the next mode in NOTIFY_MODES, wrapping at the end. An unknown mode counts as index
   * 0, so it moves to index 1.
   */
  private void cycleNotifyMode() {
    EntryRow entryRow = selectedEntryRow();
    if (entryRow == null) {
      return;
    }
    String current = entryRow.entry.notifyOrDefault().modeOrDefault();
    int index = 0;
    for (int candidate = 0; candidate < ModConstants.NOTIFY_MODES.length; candidate++) {
      if (ModConstants.NOTIFY_MODES[candidate].equals(current)) {
        index = candidate;
        break;
      }
    }
    String next = ModConstants.NOTIFY_MODES[(index + 1) % ModConstants.NOTIFY_MODES.length];
    applyFieldsToSelection();
    // The new NotifyConfig takes its text from the field, so text typed but not yet flushed is
    // kept along with the new mode.
    entryRow.entry.notify = new NotifyConfig(next, fieldNotifyText.m_94155_());
    applyFieldsToSelection();
    refreshFields();
  }

  private void toggleEnabled() {
    EntryRow entryRow = selectedEntryRow();
    if (entryRow == null) {
      return;
    }
    applyFieldsToSelection();
    entryRow.entry.enabled = !entryRow.entry.isEnabled();
    applyFieldsToSelection();
    refreshFields();
  }

  /**
   * Picks the lowest tier not in use, starting at MIN_REGION_TIER: with tiers 1 and 2 taken, the
   * new region gets 3. The loop stops at MAX_REGIONS, so that is the highest tier it gives out.
   */
  private void addRegion() {
    applyFieldsToSelection();
    int tier = ModConstants.MIN_REGION_TIER;
    while (prizePool().findRegion(tier) != null && tier < ModConstants.MAX_REGIONS) {
      tier++;
    }
    PrizeRegion region = new PrizeRegion(tier);
    prizePool().regionsOrEmpty().add(region);
    rebuildPrizeRows();
    selectedPrizeIndices.clear();
    // The rows are sorted by tier, so the new region's row is looked up after the rebuild.
    selectedPrizeIndices.add(indexOfRegion(region));
    refreshFields();
  }

  /**
   * The new entry goes into the region of the primary row, or into the lowest sorted region.
   * Nothing happens when the pool has no region. Its name is "entry_" followed by the first
   * number not yet taken by an entry id anywhere in the pool, since ids must be unique pool-wide.
   */
  private void addEntry() {
    applyFieldsToSelection();
    PrizeRegion region = selectedRegion() != null ? selectedRegion() : firstRegion();
    if (region == null) {
      return;
    }
    // Counts up until the id is free anywhere in the pool: with entry_1 and entry_2 present, the
    // new id is entry_3.
    int n = 1;
    while (hasEntryId("entry_" + n)) n++;
    PrizeEntry entry = new PrizeEntry(
            "entry_" + n, true,
            10.0, ModConstants.ENTRY_COLOR_RED, false,
            "give ${player} minecraft:bread 1", ModConstants.NOTIFY_MODE_TELLRAW, "");
    region.entriesOrEmpty().add(entry);
    rebuildPrizeRows();
    selectedPrizeIndices.clear();
    // Looked up by identity after the rebuild, since the entry's row position depends on the
    // region order.
    selectedPrizeIndices.add(indexOfEntry(region, entry));
    refreshFields();
  }

  private boolean hasEntryId(String id) {
    for (PrizeRegion region : prizePool().regionsOrEmpty())
      for (PrizeEntry entry : region.entriesOrEmpty()) if (id.equals(entry.id)) return true;
    return false;
  }

  /**
   * On the value tab, removes the selected keys. On the prize tab, selected entries are removed
   * first and any selected regions stay. A region is removed only when an entry-free primary
   * region row is selected and another region remains.
   */
  private void removeSelected() {
    if (valueTab) {
      List<String> keys = selectedValueKeys();
      if (keys.isEmpty()) return;
      for (String key : keys) {
        // Removed from both tables, since a key may be in either.
        itemValues.itemsOrEmpty().remove(key);
        itemValues.entitiesOrEmpty().remove(key);
      }
      selectedValueIndices.clear();
      rebuildValueKeys();
      refreshFields();
      return;
    }
    List<EntryRow> entryRows = selectedEntryRows();
    if (!entryRows.isEmpty()) {
      for (EntryRow entryRow : entryRows) {
        entryRow.region.entriesOrEmpty().remove(entryRow.entry);
      }
      selectedPrizeIndices.clear();
      rebuildPrizeRows();
      refreshFields();
      return;
    }
    RegionRow regionRow = selectedRegionRow();
    if (regionRow != null && prizePool().regionsOrEmpty().size() > 1) {
      prizePool().regionsOrEmpty().remove(regionRow.region);
      selectedPrizeIndices.clear();
      rebuildPrizeRows();
      refreshFields();
    }
  }

  /**
   * Both configs are normalized, but only the domain of the current tab is validated and sent.
   */
  private void submit() {
    if (waiting) {
      return;
    }
    // Flushes the edit fields first, so typed but unflushed values go out with the submit.
    applyFieldsToSelection();
    poolBook.normalize();
    itemValues.normalize();
    List<String> problems = valueTab ? itemValues.validate() : poolBook.validate();
    if (!problems.isEmpty()) {
      status = Component.m_237115_(key("admin.status_local_invalid")).getString();
      return;
    }
    waiting = true;
    pendingSequence = ClientActions.nextSequence();
    status = Component.m_237115_(key("admin.status_waiting")).getString();
    if (valueTab) {
      sendConfigWrite(ModConstants.CONFIG_DOMAIN_ITEM_VALUES, itemValues.revisionOrZero(), GSON.toJson(itemValues));
    } else {
      sendConfigWrite(ModConstants.CONFIG_DOMAIN_PRIZE_POOL, poolBook.revisionOrZero(), GSON.toJson(poolBook));
    }
  }

  /**
   * Rebuilt from the active pool each time. The removeIf only drops indices past the end;
   * remaining indices may now point at different rows.
   */
  private void rebuildPrizeRows() {
    prizeRows.clear();
    for (PrizeRegion region : prizePool().sortedRegions()) {
      prizeRows.add(new RegionRow(region));
      for (PrizeEntry entry : region.entriesOrEmpty()) {
        prizeRows.add(new EntryRow(region, entry));
      }
    }
    selectedPrizeIndices.removeIf(index -> index >= prizeRows.size());
    rebuildPrizeTable();
  }

  /**
   * Every row's cell text goes into TableLayout, so the layout must be rebuilt after any change to
   * the rows or their values.
   */
  private void rebuildPrizeTable() {
    if (f_96547_ == null) {
      return;
    }
    List<String> tiers = new ArrayList<>();
    List<String> names = new ArrayList<>();
    List<String> weights = new ArrayList<>();
    List<String> colors = new ArrayList<>();
    for (Row row : prizeRows) {
      if (row instanceof RegionRow regionRow) {
        tiers.add(Integer.toString(regionRow.region.tierOrZero()));
        names.add(Component.m_237110_(
                key("admin.region_row"), regionRow.region.entriesOrEmpty().size()).getString());
        weights.add("");
        colors.add("");
        continue;
      }
      EntryRow entryRow = (EntryRow) row;
      tiers.add(Integer.toString(entryRow.region.tierOrZero()));
      names.add(entryRow.entry.displayName());
      weights.add(formatWeight(entryRow.entry.weightOrZero()));
      colors.add(Component.m_237115_(key(
              entryRow.entry.isRed() ? "admin.toggle_red" : "admin.toggle_black")).getString());
    }
    prizeLayout = new TableLayout(f_96547_, LIST_WIDTH);
    prizeLayout.addColumn(Component.m_237115_(key("admin.column_tier")), 0, tiers, 0);
    prizeLayout.addColumn(Component.m_237115_(key("admin.column_entry_name")), 0, names, 1);
    prizeLayout.addColumn(Component.m_237115_(key("admin.column_weight")), 0, weights, 0);
    prizeLayout.addColumn(Component.m_237115_(key("admin.column_color")), 0, colors, 0);
    prizeLayout.compute();
  }

  private void rebuildValueKeys() {
    valueKeys.clear();
    // Filter text is trimmed. Keys pass when the key or its display name contains it, ignoring
    // case.
    String filter = fieldFilter == null ? "" : fieldFilter.m_94155_().trim();
    Map<String, Number> sorted = new TreeMap<>(currentChapter());
    for (String key : sorted.keySet()) {
      if (!filter.isEmpty() && !matchesFilter(key, filter)) continue;
      valueKeys.add(key);
    }
    selectedValueIndices.removeIf(index -> index >= valueKeys.size());
    rebuildValueTable();
  }

  private void rebuildValueTable() {
    if (f_96547_ == null) {
      return;
    }
    List<String> names = new ArrayList<>();
    List<String> values = new ArrayList<>();
    for (String key : valueKeys) {
      names.add(nameOf(key));
      values.add(Integer.toString(valueOfKey(key)));
    }
    valueLayout = new TableLayout(f_96547_, LIST_WIDTH);
    valueLayout.addColumn(Component.m_237115_(key("admin.column_value_name")), 0, names, 1);
    valueLayout.addColumn(Component.m_237115_(key("admin.column_value")), 0, values, 0);
    valueLayout.compute();
  }

  /**
   * Returns early while f_96547_ is null, as the other table rebuilds do. The role column uses the
   * same creator test as the admin window.
   */
  private void rebuildAdminTable() {
    if (f_96547_ == null) {
      return;
    }
    List<String> names = new ArrayList<>();
    List<String> roles = new ArrayList<>();
    for (int row = 0; row < adminDisplayRows().size(); row++) {
      names.add(adminDisplayRows().get(row));
      roles.add(Component.m_237115_(key(
              isCreatorRow(row) ? "admin.role_creator" : "admin.role_admin")).getString());
    }
    adminLayout = new TableLayout(f_96547_, ADMIN_LIST_WIDTH);
    adminLayout.addColumn(Component.m_237115_(key("admin.column_admin_name")), 0, names, 1);
    adminLayout.addColumn(Component.m_237115_(key("admin.column_admin_role")), 0, roles, 0);
    adminLayout.compute();
  }

  private boolean matchesFilter(String key, String filter) {
    // Case is folded with Locale.ROOT so the match does not depend on the default locale: "Bread"
    // matches "minecraft:bread".
    String needle = filter.toLowerCase(Locale.ROOT);
    return key.toLowerCase(Locale.ROOT).contains(needle)
            || nameOf(key).toLowerCase(Locale.ROOT).contains(needle);
  }

  /**
   * Compares by identity, so an entry is found even when another entry has the same id.
   */
  private int indexOfEntry(PrizeRegion region, PrizeEntry entry) {
    for (int index = 0; index < prizeRows.size(); index++) {
      Row row = prizeRows.get(index);
      if (row instanceof EntryRow && ((EntryRow) row).entry == entry) return index;
    }
    return -1;
  }

  /**
   * Compares by identity, like indexOfEntry. Returns -1 when the region has no row.
   */
  private int indexOfRegion(PrizeRegion region) {
    for (int index = 0; index < prizeRows.size(); index++) {
      Row row = prizeRows.get(index);
      if (row instanceof RegionRow && ((RegionRow) row).region == region) return index;
    }
    return -1;
  }

  /**
   * The region of the primary row, whether that row is a region row or one of its entries.
   * addEntry uses it to choose the target region.
   */
  private PrizeRegion selectedRegion() {
    RegionRow row = selectedRegionRow();
    if (row != null) {
      return row.region;
    }
    EntryRow entryRow = selectedEntryRow();
    return entryRow == null ? null : entryRow.region;
  }

  private PrizeRegion firstRegion() {
    List<PrizeRegion> regions = prizePool().sortedRegions();
    return regions.isEmpty() ? null : regions.get(0);
  }

  private RegionRow selectedRegionRow() {
    int primary = primaryPrizeIndex();
    if (valueTab || primary < 0 || primary >= prizeRows.size()) {
      return null;
    }
    Row row = prizeRows.get(primary);
    return row instanceof RegionRow ? (RegionRow) row : null;
  }

  private EntryRow selectedEntryRow() {
    int primary = primaryPrizeIndex();
    if (valueTab || primary < 0 || primary >= prizeRows.size()) {
      return null;
    }
    Row row = prizeRows.get(primary);
    return row instanceof EntryRow ? (EntryRow) row : null;
  }

  /**
   * Gives 0 when nothing is selected or the primary index has fallen outside the key list.
   */
  private int selectedValue() {
    int primary = primaryValueIndex();
    if (primary >= 0 && primary < valueKeys.size()) {
      return valueOfKey(valueKeys.get(primary));
    }
    return 0;
  }

  private int revision() {
    return valueTab ? itemValues.revisionOrZero() : poolBook.revisionOrZero();
  }

  /**
   * Sets f_93624_ and f_93623_ together; the admin and pool remove buttons then get f_93623_ set
   * again in refreshFields.
   */
  private static void setVisible(AbstractWidget widget, boolean visible) {
    widget.f_93624_ = visible;
    widget.f_93623_ = visible;
  }

  /**
   * Whole numbers print without a decimal part: 10.0 gives "10", while 2.5 gives "2.5".
   */
  private static String formatWeight(double weight) {
    return weight == Math.floor(weight) ? Long.toString((long) weight) : Double.toString(weight);
  }

  /**
   * Trims before parsing: " 42 " gives 42, while "4x" gives the fallback.
   */
  private static int parseInt(String raw, int fallback) {
    try {
      return Integer.parseInt(raw.trim());
    } catch (NumberFormatException exception) {
      return fallback;
    }
  }

  private static double parseDouble(String raw, double fallback) {
    try {
      return Double.parseDouble(raw.trim());
    } catch (NumberFormatException exception) {
      return fallback;
    }
  }

  /**
   * Gson yields null for empty input, which becomes an empty book; malformed JSON throws and also
   * becomes an empty book.
   */
  private static PrizePoolBook parsePoolBook(String json) {
    try {
      PrizePoolBook parsed = GSON.fromJson(json, PrizePoolBook.class);
      return parsed == null ? PrizePoolBook.empty() : parsed;
    } catch (RuntimeException exception) {
      return PrizePoolBook.empty();
    }
  }

  private static ItemValueConfig parseItemValues(String json) {
    try {
      ItemValueConfig parsed = GSON.fromJson(json, ItemValueConfig.class);
      return parsed == null ? ItemValueConfig.empty() : parsed;
    } catch (RuntimeException exception) {
      return ItemValueConfig.empty();
    }
  }

  /**
   * Prefixes a suffix with the mod's GUI translation namespace.
   */
  private static String key(String suffix) {
    return "gui.devil_bone_gambler." + suffix;
  }

  /**
   * Marker base type for the flat prize list; rows are told apart with instanceof.
   */
  private abstract static class Row {
  }

  /**
   * Holds the region by reference, so edits through the row change the pool itself.
   */
  private static final class RegionRow extends Row {
    private final PrizeRegion region;

    private RegionRow(PrizeRegion region) {
      this.region = region;
    }
  }

  /**
   * Keeps the entry together with the region that owns it, which removal needs in order to take
   * the entry out of the right region.
   */
  private static final class EntryRow extends Row {
    private final PrizeRegion region;
    private final PrizeEntry entry;

    private EntryRow(PrizeRegion region, PrizeEntry entry) {
      this.region = region;
      this.entry = entry;
    }
  }
}
