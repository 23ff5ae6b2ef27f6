/*
 * Drives the mod's admin commands under both roots, "fenlalin" and "dbgr", and checks their effect
 * on config files, luck data, inventories and the packets a player receives. Each test boots into
 * its own temporary world, where the server writes the config folder. Tests then edit those files
 * by hand, restart with Boot.stop and Game.start, or reload them by command. The config and json
 * helpers read that folder, and summary flattens prize pools so two pool lists compare in one
 * assertion.
 */
package com.fenlalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.fenlalin.client.gui.AdminConfigScreen;
import com.fenlalin.config.PrizeEntry;
import com.fenlalin.config.PrizePoolConfig;
import com.fenlalin.config.PrizeRegion;
import com.fenlalin.config.ServerConfigManager;
import com.fenlalin.data.LuckData;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.AdminPanelDataPacket;
import com.fenlalin.network.packet.ConfigPayloadPacket;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Boot;
import standin.Host;

class CommandsTest {
    /**
     * A new empty directory per test means every config file starts from first-boot defaults.
     */
    @TempDir
    Path world;

    @AfterEach
    void stop() {
        Boot.stop();
    }

    /**
     * Resolves a file in the config folder the server writes under the temporary world; nothing
     * here checks that the file exists.
     */
    private Path config(final String file) {
        return world.resolve("serverconfig/devil_bone_gambler").resolve(file);
    }

    /**
     * Reads the whole file and parses it with Gson, so a missing or malformed file makes the test
     * throw rather than fail an assertion.
     */
    private JsonElement json(final String file) throws Exception {
        return JsonParser.parseString(Files.readString(config(file)));
    }

    @Test
    void configOpensTheAdminPanelUnderBothRootsForManagersOnly() {
        ServerPlayer dev = Game.start(world);
        Minecraft mc = Minecraft.m_91087_();
        assertTrue(Game.command(dev, "fenlalin config"));
        assertInstanceOf(AdminConfigScreen.class, mc.f_91080_);
        // "Stale Bread" in the drawn text shows the panel is filled with config data, not just
        // opened.
        assertTrue(mc.renderFrame().texts().contains("Stale Bread"));
        mc.m_91152_(null);
        assertTrue(Game.command(dev, "dbgr config"));
        assertInstanceOf(AdminConfigScreen.class, mc.f_91080_);

        ServerPlayer other = Boot.login("Other");
        // The inbox size is taken before the refused commands; the equal size after them shows no
        // panel data or other packet reached a non-manager.
        int inbox = ModNetwork.CHANNEL.inbox(other).size();
        for (String root : new String[] {"fenlalin", "dbgr"}) {
            // Each subcommand is refused for a player who is neither creator nor admin, under both
            // roots: 2 roots × 4 subcommands = 8 refusals.
            for (String sub : new String[] {"config", "reload", "run give Other minecraft:bread 1", "luck Other 5"}) {
                assertFalse(Game.command(other, root + " " + sub), root + " " + sub);
            }
        }
        assertEquals(inbox, ModNetwork.CHANNEL.inbox(other).size());
        // Zero bread confirms the refused run did not execute its give.
        assertEquals(0, other.m_150109_().m_18947_(Items.f_42406_));
    }

    @Test
    void reloadPutsHandEditsInForceAndRunWorksAtLevelFour() throws Exception {
        ServerPlayer dev = Game.start(world);
        ServerPlayer other = Boot.login("Other");
        JsonObject values = json("item_values.json").getAsJsonObject();
        values.getAsJsonObject("items").addProperty("minecraft:bread", 777);
        Files.writeString(config("item_values.json"), values.toString());
        Files.writeString(config("access.json"), "{\"schemaVersion\":1,\"creator\":\"Dev\",\"admins\":[\"Other\"]}");
        assertFalse(Game.command(other, "dbgr config"));

        assertTrue(Game.command(dev, "fenlalin reload"));
        assertEquals("Devil Bone Gambler config reloaded.", Game.lastShown());
        // The index marks where this command's messages begin, so older packets in Other's inbox
        // are ignored.
        int from = ModNetwork.CHANNEL.inbox(other).size();
        assertTrue(Game.command(other, "dbgr config"));
        List<Object> got = ModNetwork.CHANNEL.inbox(other).subList(from, ModNetwork.CHANNEL.inbox(other).size());
        // The first message is the panel data and every later one is a config chunk;
        // assertInstanceOf fails on anything else.
        AdminPanelDataPacket panel = assertInstanceOf(AdminPanelDataPacket.class, got.get(0));
        assertEquals(List.of("Other"), panel.admins());
        StringBuilder itemValues = new StringBuilder();
        List<String> domains = new ArrayList<>();
        // Chunks of one domain are joined in arrival order to rebuild its JSON text, and domains
        // are listed in first-seen order. The expected list shows only prize_pool and then
        // item_values are sent.
        for (Object message : got.subList(1, got.size())) {
            ConfigPayloadPacket chunk = assertInstanceOf(ConfigPayloadPacket.class, message);
            if (!domains.contains(chunk.domain())) {
                domains.add(chunk.domain());
            }
            if (chunk.domain().equals("item_values")) {
                itemValues.append(chunk.chunk());
            }
        }
        assertEquals(List.of("prize_pool", "item_values"), domains);
        // 777 is the hand-edited value, so the reload read the file rather than keeping the old
        // value.
        assertEquals(777, JsonParser.parseString(itemValues.toString()).getAsJsonObject()
                .getAsJsonObject("items").get("minecraft:bread").getAsInt());

        // Other has permission level 0: give alone is refused, through run it runs at level 4.
        assertFalse(Game.command(other, "give Other minecraft:bread 1"));
        // $Player becomes the caller's name, so Other receives the bread that plain give refused
        // above.
        assertTrue(Game.command(other, "dbgr run give $Player minecraft:bread 1"));
        assertEquals(1, other.m_150109_().m_18947_(Items.f_42406_));
    }

    @Test
    void runExpandsRepeatsAndReportsFailure() {
        ServerPlayer dev = Game.start(world);
        // %(2,4) picks a count from 2 to 4, so the check accepts any value in that range.
        assertTrue(Game.command(dev, "fenlalin run give $Player minecraft:bread %(2,4)"));
        int bread = dev.m_150109_().m_18947_(Items.f_42406_);
        assertTrue(bread >= 2 && bread <= 4, "bread " + bread);
        assertEquals("Ran 1 command(s).", Game.lastShown());

        // --R(3) repeats the command three times: 3 apples, and the report counts 3 commands.
        assertTrue(Game.command(dev, "fenlalin run give Dev minecraft:apple 1 --R(3)"));
        assertEquals(3, dev.m_150109_().m_18947_(Items.f_42410_));
        assertEquals("Ran 3 command(s).", Game.lastShown());

        // Parses but cannot run: no such player; nothing is counted.
        Game.command(dev, "fenlalin run give Nobody minecraft:bread 1");
        assertEquals("The command failed to run.", Game.lastShown());
        // The inventory is unchanged from after the first run, so the failed give added nothing.
        assertEquals(bread, dev.m_150109_().m_18947_(Items.f_42406_));
    }

    @Test
    void luckReachesProfileCachePlayersAndRefusesUnknownNames() {
        // Other logs in on the first boot only; after the restart, luck can reach Other only from
        // what the server stored about that login.
        Game.start(world);
        Boot.login("Other");
        Boot.stop();
        ServerPlayer dev = Game.start(world);
        // The expected id is the name-based UUID of "OfflinePlayer:" plus the name, the way an
        // offline server derives one.
        UUID other = UUID.nameUUIDFromBytes("OfflinePlayer:Other".getBytes(StandardCharsets.UTF_8));
        assertTrue(Game.command(dev, "fenlalin luck Other 30"));
        assertEquals("Set Other's luck to 30.", Game.lastShown());
        assertEquals(30, LuckData.get(Host.server).luckOf(other));

        // The command returns true but only reports the unknown name; the unchanged tracked count
        // shows no entry was made for it.
        int tracked = LuckData.get(Host.server).trackedPlayers();
        assertTrue(Game.command(dev, "fenlalin luck Nobody 5"));
        assertEquals("Unknown player: Nobody", Game.lastShown());
        assertEquals(tracked, LuckData.get(Host.server).trackedPlayers());
    }

    @Test
    void serverStartWritesPresetsRebuildsABrokenPoolAndKeepsTheFirstCreator() throws Exception {
        Game.start(world);
        // The expected pools come from the presets resource on the classpath; a missing resource
        // makes getResourceAsStream return null and the test throw.
        JsonArray presets = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream(
                "/assets/devil_bone_gambler/prize_pools/presets.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("pools");
        // Presets name their entries in nameEn while the written pool uses id, so each side is
        // summarised with its own field.
        assertEquals(summary(presets, "nameEn"), summary(json("prize_pool.json").getAsJsonArray(), "id"));
        assertEquals("classic", json("prize_pool_state.json").getAsJsonObject().get("activeId").getAsString());
        // Every entry written from the presets must parse as a valid command.
        for (PrizePoolConfig pool : ServerConfigManager.prizePoolBook().poolsOrEmpty()) {
            for (PrizeRegion region : pool.regionsOrEmpty()) {
                for (PrizeEntry entry : region.entriesOrEmpty()) {
                    assertFalse(entry.invalidCommand, entry.id);
                }
            }
        }
        JsonObject values = json("item_values.json").getAsJsonObject();
        assertTrue(values.getAsJsonObject("items").has("minecraft:bread"));
        assertTrue(values.getAsJsonObject("entities").has("minecraft:zombie"));
        // The default value table lists no ids in the mod's own namespace.
        assertFalse(values.toString().contains("devil_bone_gambler:"));

        Boot.login("Other");
        // The exact string fixes key order as well as content: a later player's login adds no
        // admin and does not replace the creator.
        assertEquals("{\"schemaVersion\":1,\"creator\":\"Dev\",\"admins\":[]}", json("access.json").toString());

        Boot.stop();
        // The corrupt pool is moved aside byte for byte to a ".broken" file on the next start, and
        // the presets are written again.
        Files.writeString(config("prize_pool.json"), "[{broken");
        ServerPlayer dev = Game.start(world);
        assertEquals("[{broken", Files.readString(config("prize_pool.json.broken")));
        assertEquals(summary(presets, "nameEn"), summary(json("prize_pool.json").getAsJsonArray(), "id"));
        assertEquals("Dev", json("access.json").getAsJsonObject().get("creator").getAsString());

        // A broken access file leaves the creator unset; a player who is neither the owner nor an
        // operator does not take it by logging in.
        Files.writeString(config("access.json"), "{broken");
        // The reload reads the broken access file, which leaves no creator set; the existing
        // comment above says what follows from that.
        assertTrue(Game.command(dev, "fenlalin reload"));
        ServerPlayer other = Boot.login("Other");
        assertFalse(Game.command(other, "fenlalin config"));
    }

    /** Pool ids, tiers and each entry's name and command, in order. */
    private static List<String> summary(final JsonArray pools, final String nameField) {
        // Flattens pools into one ordered list, so a single assertEquals checks both content and
        // order. For example, pool "classic" with one tier-1 region holding entry X with command C
        // gives ["classic", "tier 1", "X: C"].
        List<String> out = new ArrayList<>();
        for (JsonElement pool : pools) {
            out.add(pool.getAsJsonObject().get("id").getAsString());
            for (JsonElement region : pool.getAsJsonObject().getAsJsonArray("regions")) {
                out.add("tier " + region.getAsJsonObject().get("tier").getAsInt());
                for (JsonElement entry : region.getAsJsonObject().getAsJsonArray("entries")) {
                    // nameField chooses the entry's name key, because the two JSON shapes compared
                    // name entries differently.
                    out.add(entry.getAsJsonObject().get(nameField).getAsString() + ": "
                            + entry.getAsJsonObject().get("command").getAsString());
                }
            }
        }
        return out;
    }
}
