/*
 * End-to-end tests of the admin configuration panel. Each test drives a booted client and server
 * with key presses, clicks and typing, then checks both the text the screen draws and the JSON the
 * server writes under the world's serverconfig folder. Every test starts with Game.start in a
 * fresh temporary world, and the boot is stopped after it. The helpers find widgets by label and
 * list rows by their drawn text, so changing a label or row text breaks these tests.
 */
package com.fenlalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.fenlalin.client.gui.AdminConfigScreen;
import com.fenlalin.client.gui.IntSlider;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.AdminEditPacket;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import standin.Boot;

class AdminPanelTest {
    /**
     * JUnit gives each test its own temporary directory, used here as the world folder, so config
     * files never carry over between tests.
     */
    @TempDir
    Path world;

    @AfterEach
    void stop() {
        // Runs after every test, including failed ones, so the next Game.start begins from
        // nothing.
        Boot.stop();
    }

    @Test
    void shiftDOpensThePanelAndReloadRefreshesIt() throws Exception {
        ServerPlayer player = Game.start(world);
        // A plain D tap must leave the screen null; only shift-D opens the panel.
        mc().tapKey(GLFW.GLFW_KEY_D);
        assertNull(mc().f_91080_);
        shiftD();
        Screen panel = mc().f_91080_;
        assertTrue(panel instanceof AdminConfigScreen);
        assertTrue(texts().contains("Stale Bread"));

        // The server's pool changes behind the open panel; Reload shows it in the same screen.
        Path pool = config("prize_pool.json");
        Files.writeString(pool, Files.readString(pool).replace("Stale Bread", "Old Bread"));
        // The server only sees the file edit after the reload command. The panel then needs its
        // own Reload to fetch the new pool.
        assertTrue(Game.command(player, "fenlalin reload"));
        click("Reload");
        // assertSame proves that Reload refreshes the open screen in place rather than replacing
        // it.
        assertSame(panel, mc().f_91080_);
        assertTrue(texts().contains("Old Bread"));

        click("Close");
        assertNull(mc().f_91080_);
        // The config command reopens the panel after Close, as a second way in besides shift-D.
        assertTrue(Game.command(player, "fenlalin config"));
        assertTrue(mc().f_91080_ instanceof AdminConfigScreen);
    }

    @Test
    void prizeTabSavesAnEditedEntry() throws Exception {
        Game.start(world);
        shiftD();
        // Tier 6 lies below the list's fold: the mouse wheel scrolls down to it.
        assertFalse(texts().contains("Diamonds"));
        // Each call scrolls the wheel one notch down; twenty notches bring the tier 6 row into
        // view in the default pool.
        for (int i = 0; i < 20; i++) {
            mc().scroll(-1);
        }
        clickText("Diamonds");
        type("Weight", "55");
        type("Command", "give $Player minecraft:diamond 2");
        click("Save");
        assertTrue(texts().contains("Saved."));
        JsonObject entry = entry("Diamonds");
        assertEquals(55.0, entry.get("weight").getAsDouble());
        assertEquals("give $Player minecraft:diamond 2", entry.get("command").getAsString());
        // The state file's revision goes from none to 1 after this single save.
        assertEquals(1, json("prize_pool_state.json").getAsJsonObject().get("revision").getAsInt());
    }

    @Test
    void prizeTabNamesNewEntriesPoolWideAndRefusesBadCommandsAndStaleRevisions() throws Exception {
        ServerPlayer player = Game.start(world);
        shiftD();
        // One new entry in tier 1 and one in tier 2 get ids unique across the pool.
        clickText("Stale Bread");
        click("Add Entry");
        clickText("Dirt Pile");
        click("Add Entry");
        click("Save");
        assertTrue(texts().contains("Saved."));
        // The ids entry_1 and entry_2 come from entries added in different tiers, which shows the
        // counter runs across the whole pool rather than restarting per tier.
        assertEquals("give ${player} minecraft:bread 1", entry("entry_1").get("command").getAsString());
        assertNotNull(entry("entry_2"));

        // The live check shows the problem of a command the server's tree cannot parse.
        clickText("Rotten Flesh");
        type("Command", "nosuchcommand 1");
        // Clicking the same row again ends the edit, and the status line then shows the parse
        // error.
        clickText("Rotten Flesh");
        assertTrue(shows("Invalid command: trailing input: nosuch"));

        // Someone else saved meanwhile (revision 7): the panel's write is refused and it gets the latest.
        Files.writeString(config("prize_pool_state.json"), "{\"schemaVersion\":2,\"revision\":7,\"activeId\":\"classic\"}");
        assertTrue(Game.command(player, "fenlalin reload"));
        clickText("Fresh Apples");
        type("Weight", "99");
        click("Save");
        assertTrue(shows("Someone saved first"));
        assertEquals(30.0, entry("Fresh Apples").get("weight").getAsDouble());
        // The first Save was refused at revision 7 and left the file at weight 30. This second
        // Save succeeds and moves the revision from 7 to 8.
        click("Save");
        assertTrue(texts().contains("Saved."));
        assertEquals(8, json("prize_pool_state.json").getAsJsonObject().get("revision").getAsInt());
    }

    @Test
    void poolsWindowAddsRenamesActivatesAndRemovesPools() throws Exception {
        Game.start(world);
        shiftD();
        click("Pools");
        click("New Pool");
        // New Pool writes the file at once: it holds two pools before anything is applied.
        assertEquals(2, json("prize_pool.json").getAsJsonArray().size());
        type("Pool name", "Weekend");
        type("Description", "Double or nothing");
        // Apply & Use both stores the typed fields and makes the pool active, so activeId must
        // equal the new pool's id.
        click("Apply & Use");
        JsonArray pools = json("prize_pool.json").getAsJsonArray();
        JsonObject weekend = pools.get(1).getAsJsonObject();
        assertEquals("Weekend", weekend.get("name").getAsString());
        assertEquals("Double or nothing", weekend.get("description").getAsString());
        assertEquals(weekend.get("id"), json("prize_pool_state.json").getAsJsonObject().get("activeId"));

        clickText("Classic Pool");
        AbstractWidget delete = widget("Delete");
        // The file is checked only after the second click on the same Delete widget.
        click(delete);
        click(delete);
        pools = json("prize_pool.json").getAsJsonArray();
        assertEquals(1, pools.size());
        assertEquals("Weekend", pools.get(0).getAsJsonObject().get("name").getAsString());
        // Deleting the last pool leaves a fresh one in its place, active.
        click(delete);
        click(delete);
        pools = json("prize_pool.json").getAsJsonArray();
        assertEquals(1, pools.size());
        assertEquals("New Pool", pools.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(pools.get(0).getAsJsonObject().get("id"), json("prize_pool_state.json").getAsJsonObject().get("activeId"));
    }

    @Test
    void valueTabFiltersEditsRemovesAndSaves() throws Exception {
        Game.start(world);
        shiftD();
        click("Values");
        type("Filter", "diamond");
        List<String> shown = texts();
        // "diamond" keeps both Diamond and Diamond Pickaxe and drops Apple.
        assertTrue(shown.contains("Diamond") && shown.contains("Diamond Pickaxe") && !shown.contains("Apple"));
        // By the name: "rotten flesh" is not in the id minecraft:rotten_flesh.
        type("Filter", "rotten flesh");
        clickText("Rotten Flesh");
        type("Value", "77");
        // Clicking the row again before the filter changes lets the typed 77 be kept for rotten
        // flesh.
        clickText("Rotten Flesh");
        type("Filter", "emerald");
        clickText("Emerald");
        // A click a quarter along the slider's track sets 25000 into the field.
        AbstractWidget slider = (AbstractWidget) mc().f_91080_.m_6702_().stream().filter(IntSlider.class::isInstance).findFirst().get();
        // The click's x is the slider's left edge plus 4, plus a quarter of the width less 8: a
        // quarter along a track inset 4 pixels on each side. Its y lies 8 pixels below the top
        // edge.
        mc().click(slider.m_252754_() + 4 + (slider.m_5711_() - 8) * 0.25, slider.m_252907_() + 8, 0);
        assertEquals("25000", ((EditBox) widget("Value")).m_94155_());
        clickText("Emerald");
        type("Filter", "");
        // A second and third click on the tab: chapter items, then mobs.
        click("Values: All");
        click("Values: Items");
        // After these two clicks the tab shows mobs, so Apple is gone and Zombie can be selected.
        assertFalse(texts().contains("Apple"));
        clickText("Zombie");
        AbstractWidget remove = widget("Remove");
        // Two clicks on the same Remove widget drop the zombie before Save.
        click(remove);
        click(remove);
        click("Save");
        assertTrue(texts().contains("Saved."));
        JsonObject values = json("item_values.json").getAsJsonObject();
        assertEquals(77, values.getAsJsonObject("items").get("minecraft:rotten_flesh").getAsInt());
        assertEquals(25000, values.getAsJsonObject("items").get("minecraft:emerald").getAsInt());
        assertFalse(values.getAsJsonObject("entities").has("minecraft:zombie"));
        // The values file keeps its own revision, at 1 after this one save.
        assertEquals(1, values.get("revision").getAsInt());
    }

    @Test
    void aFilterChangeKeepsATypedValueOnItsItem() throws Exception {
        Game.start(world);
        shiftD();
        click("Values");
        type("Filter", "bread");
        clickText("Bread");
        type("Value", "55");
        type("Filter", "coal");
        // Nothing is selected until a row is clicked.
        assertEquals("0", ((EditBox) widget("Value")).m_94155_());
        clickText("Coal");
        click("Save");
        JsonObject items = json("item_values.json").getAsJsonObject().getAsJsonObject("items");
        assertEquals(55, items.get("minecraft:bread").getAsInt());
        // Bread keeps the 55 typed before the filter changed, and Coal does not receive it.
        assertNotEquals(55, items.get("minecraft:coal").getAsInt());
    }

    @Test
    void addTierSelectsTheNewTierBetweenOthers() throws Exception {
        ServerPlayer player = Game.start(world);
        JsonArray pools = json("prize_pool.json").getAsJsonArray();
        // The loop below proves the new tier is tier 5: entry_1 lands in the region whose tier is
        // 5 and in no other.
        pools.get(0).getAsJsonObject().getAsJsonArray("regions").remove(4);
        Files.writeString(config("prize_pool.json"), pools.toString());
        assertTrue(Game.command(player, "fenlalin reload"));
        shiftD();
        click("Add Tier");
        click("Add Entry");
        click("Save");
        JsonArray regions = json("prize_pool.json").getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("regions");
        for (JsonElement region : regions) {
            JsonArray entries = region.getAsJsonObject().getAsJsonArray("entries");
            boolean holdsNew = entries.toString().contains("\"entry_1\"");
            assertEquals(region.getAsJsonObject().get("tier").getAsInt() == 5, holdsNew, region.toString());
        }
    }

    @Test
    void adminsWindowAddsAndRemovesAnAdmin() throws Exception {
        Game.start(world);
        ServerPlayer other = Boot.login("Other");
        // Other has no rights at first. The luck command fails here, succeeds only while Other is
        // an admin, and fails again after removal.
        assertFalse(Game.command(other, "fenlalin luck Other 50"));
        shiftD();
        click("Admins");
        click("Add");
        assertTrue(shows("Enter a player name first."));
        type("Player name", "dev");
        click("Add");
        // The player from Game.start already holds rights, so adding that name is refused.
        assertTrue(shows("That player is already creator or admin."));
        type("Player name", "Other");
        click("Add");
        // The admins array must hold exactly Other, written as a JSON list.
        assertEquals("[\"Other\"]", json("access.json").getAsJsonObject().get("admins").toString());
        assertTrue(Game.command(other, "fenlalin luck Other 50"));

        clickText("Other");
        AbstractWidget remove = widget("Remove");
        click(remove);
        click(remove);
        assertEquals("[]", json("access.json").getAsJsonObject().get("admins").toString());
        assertFalse(Game.command(other, "fenlalin luck Other 50"));
    }

    @Test
    void theKeyRefusesANonManagerAndOnlyTheCreatorManagesAdmins() throws Exception {
        Files.createDirectories(config(""));
        // Writing access.json before the game starts makes Boss the creator, so the starting
        // player has no rights at all.
        Files.writeString(config("access.json"), "{\"schemaVersion\":1,\"creator\":\"Boss\",\"admins\":[]}");
        Game.start(world);
        shiftD();
        assertNull(mc().f_91080_);
        assertEquals("You lack permission for that.", Game.lastShown());

        // The creator makes Dev an admin: Dev's panel opens, without the admins window.
        ServerPlayer boss = Boot.login("Boss");
        // The edit is sent straight through the channel as Boss, who as creator may change the
        // admin list; Dev's shift-D then succeeds.
        ModNetwork.CHANNEL.sendToServerAs(boss, new AdminEditPacket(1, 0, "Dev"));
        shiftD();
        assertTrue(mc().f_91080_ instanceof AdminConfigScreen);
        List<String> shown = texts();
        // An admin who is not the creator gets the panel without the Admins window.
        assertTrue(shown.contains("Pools") && !shown.contains("Admins"));
    }

    @Test
    void aPoolBookLongerThanOneChunkTravelsBothWays() throws Exception {
        ServerPlayer player = Game.start(world);
        // 500 more entries with long messages: the book's JSON passes 200,000 characters, two chunks.
        JsonArray pools = json("prize_pool.json").getAsJsonArray();
        JsonArray entries = pools.get(0).getAsJsonObject().getAsJsonArray("regions").get(0).getAsJsonObject().getAsJsonArray("entries");
        // The text alone adds 500 × 250 = 125,000 characters; the other copied fields make up the
        // rest of the total.
        for (int i = 0; i < 500; i++) {
            JsonObject copy = entries.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", "extra_" + i);
            copy.getAsJsonObject("notify").addProperty("text", "x".repeat(250));
            entries.add(copy);
        }
        Files.writeString(config("prize_pool.json"), pools.toString());
        assertTrue(Game.command(player, "fenlalin reload"));
        shiftD();
        clickText("Stale Bread");
        type("Weight", "12");
        click("Save");
        assertTrue(texts().contains("Saved."));
        assertEquals(12.0, entry("Stale Bread").get("weight").getAsDouble());
        // extra_499 still being on disk shows that the save sent the whole book back, not just the
        // edited entry.
        assertNotNull(entry("extra_499"));
    }

    private static Minecraft mc() {
        return Minecraft.m_91087_();
    }

    private static void shiftD() {
        // Shift is held for the whole tap, so the key arrives as shift-D.
        mc().pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        mc().tapKey(GLFW.GLFW_KEY_D);
        mc().releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
    }

    private Path config(final String file) {
        // All the mod's config files live in this folder of the world; an empty name gives the
        // folder itself.
        return world.resolve("serverconfig/devil_bone_gambler").resolve(file);
    }

    private JsonElement json(final String file) throws Exception {
        return JsonParser.parseString(Files.readString(config(file)));
    }

    /** The entry with this id in any pool of prize_pool.json, or null. */
    private JsonObject entry(final String id) throws Exception {
        // Walks pools, then regions, then entries in file order and returns the first entry whose
        // id matches.
        for (JsonElement pool : json("prize_pool.json").getAsJsonArray()) {
            for (JsonElement region : pool.getAsJsonObject().getAsJsonArray("regions")) {
                for (JsonElement entry : region.getAsJsonObject().getAsJsonArray("entries")) {
                    if (entry.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return entry.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static List<String> texts() {
        // A frame is rendered before reading, so the text list reflects the latest screen state.
        return mc().renderFrame().texts();
    }

    /** Whether any text on screen contains the part (the status line is cut to its width). */
    private static boolean shows(final String part) {
        return texts().stream().anyMatch(text -> text.contains(part));
    }

    /** The visible widget of the open screen whose label reads the text. */
    private static AbstractWidget widget(final String label) {
        for (GuiEventListener child : mc().f_91080_.m_6702_()) {
            // Only visible widgets match, and the first in the screen's child order wins, so
            // hidden widgets with the same label are ignored.
            if (child instanceof AbstractWidget w && w.f_93624_ && w.m_6035_().getString().equals(label)) {
                return w;
            }
        }
        throw new AssertionError("no widget " + label);
    }

    private static void click(final AbstractWidget w) {
        // Clicks the widget's centre with button 0, the left button.
        mc().click(w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0, 0);
    }

    private static void click(final String label) {
        click(widget(label));
    }

    /** Clicks the field, clears it (select all, backspace) and types the text. */
    private static void type(final String field, final String text) {
        click(field);
        mc().pressKey(GLFW.GLFW_KEY_LEFT_CONTROL);
        mc().tapKey(GLFW.GLFW_KEY_A);
        mc().releaseKey(GLFW.GLFW_KEY_LEFT_CONTROL);
        mc().tapKey(GLFW.GLFW_KEY_BACKSPACE);
        mc().typeText(text);
    }

    /** Clicks where the screen draws the text (a list row). */
    private static void clickText(final String text) {
        for (GuiGraphics.DrawnText drawn : mc().renderFrame().drawnTexts()) {
            if (drawn.text().equals(text)) {
                // The offsets of 1 and 4 land just inside the start of the first matching string,
                // on the row it is drawn in.
                mc().click(drawn.x() + 1, drawn.y() + 4, 0);
                return;
            }
        }
        throw new AssertionError("no text " + text);
    }
}
