/*
 * Checks the mod's items and screens from the client side: the value table screen with search,
 * chapters and scrolling; the server refresh of the table's tag; manual pages by game language;
 * the creative tab with its tooltips; and how manuals follow admin roles. Screen checks find text
 * by its exact y position through textAt, with FIRST_ROW_Y and PAGE_TOP worked out from the panel
 * layout. modItems lists the mod's items by registry path in slot order, so inventory assertions
 * also check order. Each test starts a server in its temporary world folder and Boot.stop ends it
 * afterwards.
 */
package com.fenlalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.fenlalin.client.ClientActions;
import com.fenlalin.client.gui.ManualScreen;
import com.fenlalin.client.gui.ValueTableScreen;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.OpenValueTablePacket;
import com.fenlalin.network.packet.ValueTableRefreshRequestPacket;
import com.fenlalin.registry.ModCreativeTabs;
import com.fenlalin.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import standin.Boot;
import standin.Host;

class ItemsAndScreensTest {
    /** First table row's text line: panel top 27 + list 44 + header 12 + 2. */
    private static final int FIRST_ROW_Y = 85;
    /** First manual row: panel top 22 + 24. */
    private static final int PAGE_TOP = 46;

    @TempDir
    Path world;

    @AfterEach
    void stop() {
        Boot.stop();
    }

    /**
     * Returns the first drawn text whose y equals the given y, or null; rows must be asked for at
     * their exact pixel position.
     */
    private static String textAt(final GuiGraphics frame, final int y) {
        for (GuiGraphics.DrawnText t : frame.drawnTexts()) {
            if (t.y() == y) {
                return t.text();
            }
        }
        return null;
    }

    /** The mod items in the player's inventory, by registry path, in slot order. */
    private static List<String> modItems(final ServerPlayer player) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            // Only non-empty stacks in the devil_bone_gambler namespace count, and only the path,
            // without the namespace, is kept.
            if (!s.m_41619_() && ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135827_().equals("devil_bone_gambler")) {
                out.add(ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_());
            }
        }
        return out;
    }

    @Test
    void valueTableOpensWithSearchChaptersAndScrolling() throws Exception {
        // The values file is written before the server starts, giving diamond 500 and zombie 40.
        Path dir = Files.createDirectories(world.resolve("serverconfig/devil_bone_gambler"));
        Files.writeString(dir.resolve("item_values.json"), "{\"schemaVersion\":2,\"revision\":3,"
                + "\"items\":{\"minecraft:diamond\":500},\"entities\":{\"minecraft:zombie\":40}}");
        ServerPlayer p = Game.start(world);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.OFFERING_VALUE_TABLE.get()));
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91277_();
        assertInstanceOf(ValueTableScreen.class, mc.f_91080_);
        // The held table's tag carries the value from the file: 500 for minecraft:diamond.
        assertEquals(500, p.m_21205_().m_41783_().m_128469_("FenlaLinValueTable").m_128469_("items")
                .m_128451_("minecraft:diamond"));
        GuiGraphics frame = mc.renderFrame();
        // Rows are 12 pixels apart, so the second row sits at 85 + 12 = 97; one scroll step of -1
        // must move it up to 85.
        String second = textAt(frame, FIRST_ROW_Y + 12);
        mc.scroll(-1);
        assertEquals(second, textAt(mc.renderFrame(), FIRST_ROW_Y));
        mc.typeText("diamond");
        List<String> shown = mc.renderFrame().texts();
        // The search for "diamond" must show the Diamond row with its value 500 and a count of 2
        // matches.
        assertTrue(shown.containsAll(List.of("Diamond", "500", "2 matches")), shown.toString());
        // Seven backspaces erase the seven letters of "diamond" before the next search.
        for (int i = 0; i < 7; i++) {
            mc.tapKey(GLFW.GLFW_KEY_BACKSPACE);
        }
        mc.typeText("minecraft:zom");
        // Each click at (270, 55) switches chapter: first Items, where "minecraft:zom" matches
        // nothing, then Mobs, where it finds Zombie at 40.
        mc.click(270, 55, 0); // chapter: Items
        shown = mc.renderFrame().texts();
        assertTrue(shown.containsAll(List.of("Items", "0 matches")), shown.toString());
        mc.click(270, 55, 0); // chapter: Mobs
        shown = mc.renderFrame().texts();
        assertTrue(shown.containsAll(List.of("Mobs", "Zombie", "40", "1 matches")), shown.toString());
    }

    @Test
    void valueTableRefreshNeedsTheTableInAHand() {
        Game.start(world);
        ServerPlayer other = Boot.login("Other");
        // With no table in either hand, the refresh gets no OpenValueTablePacket back.
        ModNetwork.CHANNEL.sendToServerAs(other, new ValueTableRefreshRequestPacket(1));
        assertTrue(ModNetwork.CHANNEL.inbox(other, OpenValueTablePacket.class).isEmpty());
        other.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42415_));
        other.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.OFFERING_VALUE_TABLE.get()));
        // With a diamond in the main hand and the table in the off hand, the refresh is answered
        // once.
        ModNetwork.CHANNEL.sendToServerAs(other, new ValueTableRefreshRequestPacket(2));
        assertEquals(1, ModNetwork.CHANNEL.inbox(other, OpenValueTablePacket.class).size());
        // Only the off hand's table gets the tag; the main hand's diamond stays without one.
        assertTrue(other.m_21206_().m_41783_().m_128441_("FenlaLinValueTable"));
        assertNull(other.m_21205_().m_41783_());
    }

    @Test
    void manualOpensThePageOfTheGameLanguage() {
        ServerPlayer p = Game.start(world);
        // Both manuals are granted when Dev logs in.
        assertTrue(Host.SHOWN.containsAll(List.of("You received: Gameplay Manual", "You received: Creator Manual")));
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91277_(); // the gameplay manual granted at login is in the main hand
        assertInstanceOf(ManualScreen.class, mc.f_91080_);
        // The page's first row, at PAGE_TOP 46, shows the title.
        assertEquals("Devil Bone Gambler", textAt(mc.renderFrame(), PAGE_TOP));
        mc.scroll(-1);
        mc.scroll(-1);
        // Two scroll steps bring the third line to the top.
        assertEquals("Roll bone dice, feed a devil's altar, gamble at the", textAt(mc.renderFrame(), PAGE_TOP));
        // Sixty frames, each checking 17 rows 10 pixels apart from PAGE_TOP, with one scroll step
        // after each frame.
        for (int i = 0; i < 60; i++) { // no row of the page, wrapped or not, starts with a space
            GuiGraphics frame = mc.renderFrame();
            for (int row = 0; row < 17; row++) {
                String first = textAt(frame, PAGE_TOP + row * 10);
                assertFalse(first != null && first.startsWith(" "), first);
            }
            mc.scroll(-1);
        }
        mc.tapKey(GLFW.GLFW_KEY_ESCAPE);
        // After the language switches to zh_tw, reopening the manual shows its title in that
        // language.
        mc.m_91102_().m_264110_("zh_tw");
        mc.m_91277_();
        assertEquals("恶魔骨赌徒", textAt(mc.renderFrame(), PAGE_TOP));

        mc.tapKey(GLFW.GLFW_KEY_ESCAPE);
        mc.m_91102_().m_264110_("en_us");
        // Resources from "no_assets" have no manual text, so the uncached creator manual falls
        // back to the empty notice.
        mc.setResourceManager(new ClasspathResourceManager("no_assets"));
        p.m_150109_().f_35977_ = 1; // the creator manual (no other test opens it, so it is not cached)
        mc.m_91277_();
        assertTrue(mc.renderFrame().texts().contains("This manual has no content."));
    }

    @Test
    void creativeTabAndTooltipsListTheNineItems() {
        Game.start(world);
        CreativeModeTab tab = ModCreativeTabs.MAIN.get();
        // The tab's contents are built with these display parameters before they are read.
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        List<String> ids = new ArrayList<>();
        for (ItemStack stack : tab.m_260957_()) {
            ids.add(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_());
            for (Component line : Screen.m_280152_(Minecraft.m_91087_(), stack)) {
                // No tooltip line of any listed item may start with "tooltip.", which would be an
                // untranslated key showing.
                assertFalse(line.getString().startsWith("tooltip."), line.getString());
            }
        }
        // Nine ids in the tab's display order; the test fails on any extra, missing or reordered
        // item.
        assertEquals(List.of("gamblers_dice", "devils_dice", "devils_altar", "lucky_apple", "offering_value_table",
                "gamblers_dealer_spawn_egg", "gameplay_manual", "admin_manual", "creator_manual"), ids);
        List<String> apple = new ArrayList<>();
        for (Component line : Screen.m_280152_(Minecraft.m_91087_(), new ItemStack(ModItems.LUCKY_APPLE.get()))) {
            apple.add(line.getString());
        }
        assertEquals(List.of("Lucky Apple", "Fills hunger, heals fully and clears harmful effects.",
                "Grants Luck Child for 15 s: luck is held at 100.",
                "Eat while sneaking with luck under 80 for +10 luck instead.",
                "When Luck Child ends, your earlier luck returns."), apple);
        // A vanilla diamond's tooltip has a single line, so the mod adds nothing to items that are
        // not its own.
        assertEquals(1, Screen.m_280152_(Minecraft.m_91087_(), new ItemStack(Items.f_42415_)).size());
    }

    @Test
    void manualsFollowRoles() {
        Game.start(world); // Dev, the first to log in, is the creator
        ServerPlayer other = Boot.login("Other");
        assertEquals(List.of("gameplay_manual"), modItems(other));
        other.m_150109_().m_36054_(new ItemStack(ModItems.CREATOR_MANUAL.get()));
        // Dev, as creator, grants Other admin; Other then holds an admin manual after its gameplay
        // manual.
        ClientActions.sendAdminEdit(true, "Other");
        assertEquals(List.of("gameplay_manual", "admin_manual"), modItems(other));

        SimpleContainer chest = new SimpleContainer(27);
        // A 27-slot chest menu is opened for Other so the admin manual can be shift-clicked into
        // it.
        other.m_5893_(new SimpleMenuProvider((id, inv, pl) -> ChestMenu.m_39237_(id, inv, chest), Component.m_237113_("Chest")));
        for (Slot slot : other.f_36096_.f_38839_) {
            if (slot.f_40218_ == other.m_150109_() && slot.m_7993_().m_150930_(ModItems.ADMIN_MANUAL.get())) {
                other.f_36096_.m_150399_(slot.f_40219_, 0, ClickType.QUICK_MOVE, other);
                // Only the first matching slot is moved.
                break;
            }
        }
        assertTrue(chest.m_8020_(0).m_150930_(ModItems.ADMIN_MANUAL.get()));
        other.m_6915_();
        // After m_6915_ the chest is empty and Other again holds both manuals, so the admin book
        // does not stay in the chest.
        assertTrue(chest.m_7983_());
        assertEquals(List.of("gameplay_manual", "admin_manual"), modItems(other));

        // The only admin book, kept in the offhand, outlasts the timed pass.
        for (int i = 0; i < other.m_150109_().f_35974_.size(); i++) {
            if (other.m_150109_().m_8020_(i).m_150930_(ModItems.ADMIN_MANUAL.get())) {
                // The book moves from main slot i into off-hand slot 0, leaving that main slot
                // empty.
                other.m_150109_().f_35976_.set(0, other.m_150109_().f_35974_.set(i, ItemStack.f_41583_));
            }
        }
        // Two hundred ticks, ten seconds at 20 per second, pass with the book in the off hand.
        Boot.tick(200);
        assertTrue(other.m_21206_().m_150930_(ModItems.ADMIN_MANUAL.get()));
        assertEquals(List.of("gameplay_manual", "admin_manual"), modItems(other));

        // After m_6074_ Other holds no mod items; after the player list's m_11236_ call both
        // manuals are back.
        other.m_6074_();
        assertEquals(List.of(), modItems(other));
        Host.server.m_6846_().m_11236_(other, false);
        assertEquals(List.of("gameplay_manual", "admin_manual"), modItems(other));
        // Revoking admin leaves only the gameplay manual.
        ClientActions.sendAdminEdit(false, "Other");
        assertEquals(List.of("gameplay_manual"), modItems(other));
    }
}
