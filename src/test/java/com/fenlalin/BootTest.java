/*
 * Boots a game into a fresh temporary world and checks in one pass that the mod is wired up. It
 * checks that the Forge registries hold its items, blocks, dealer entity, two menus and one
 * effect, that its creative tab and network channel are filled, and that its server config files
 * are written with the first player recorded as creator. Game.start supplies the player used for
 * the luck command at the end. Boot.stop after the test tears the game down so another test can
 * boot again.
 */
package com.fenlalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.fenlalin.client.ClientLuck;
import com.fenlalin.data.LuckData;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.registry.ModCreativeTabs;
import com.fenlalin.registry.ModItems;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Boot;
import standin.Host;

class BootTest {
    /**
     * JUnit gives each test its own empty directory, so every config file checked below comes from
     * this boot alone.
     */
    @TempDir
    Path world;

    @AfterEach
    void stop() {
        Boot.stop();
    }

    @Test
    void bootRegistersTheModAndWritesItsConfig() throws Exception {
        ServerPlayer player = Game.start(world);
        for (String id : new String[] {"gamblers_dice", "devils_dice", "devils_altar", "lucky_apple",
                "offering_value_table", "gamblers_dealer_spawn_egg", "gameplay_manual", "admin_manual", "creator_manual"}) {
            assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("devil_bone_gambler", id)), id);
        }
        for (String id : new String[] {"devils_altar", "dealer_glow", "placed_gamblers_dice", "placed_devils_dice"}) {
            assertTrue(ForgeRegistries.BLOCKS.containsKey(new ResourceLocation("devil_bone_gambler", id)), id);
        }
        assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation("devil_bone_gambler", "gamblers_dealer")));
        assertTrue(ForgeRegistries.MENU_TYPES.containsKey(new ResourceLocation("devil_bone_gambler", "altar")));
        assertTrue(ForgeRegistries.MENU_TYPES.containsKey(new ResourceLocation("devil_bone_gambler", "dealer_bet")));
        assertTrue(ForgeRegistries.MOB_EFFECTS.containsKey(new ResourceLocation("devil_bone_gambler", "luck_child")));
        CreativeModeTab tab = ModCreativeTabs.MAIN.get();
        // The call on the tab comes before the two reads below; the expected 9 equals the nine
        // item ids listed above.
        tab.m_269498_(null);
        assertEquals(9, tab.m_261235_().size());
        assertEquals(ModItems.GAMBLERS_DICE.get(), tab.m_40787_().m_41720_());
        // 27 is the exact count of message types on the channel, so adding or removing a packet
        // type changes this number.
        assertEquals(27, ModNetwork.CHANNEL.messageCount());

        Path config = world.resolve("serverconfig/devil_bone_gambler");
        for (String file : new String[] {"prize_pool.json", "prize_pool_state.json", "item_values.json",
                "random_pools.json", "sample_spaces.json", "access.json"}) {
            assertTrue(Files.isRegularFile(config.resolve(file)), file);
        }
        // "Dev" is the name the luck command below uses for the player Game.start logs in, so the
        // first player becomes creator.
        assertEquals("Dev", JsonParser.parseString(Files.readString(config.resolve("access.json")))
                .getAsJsonObject().get("creator").getAsString());

        // The README's example: luck set from the console reaches LuckData and the client.
        assertTrue(Game.command(player, "fenlalin luck Dev 42"));
        assertEquals(42, LuckData.get(Host.server).luckOf(player.m_20148_()));
        assertEquals(42, ClientLuck.value());
        assertEquals("Set Dev's luck to 42.", Game.lastShown());
        // A value of 101 is refused and the stored 42 stays, so a rejected luck command writes
        // nothing.
        assertFalse(Game.command(player, "fenlalin luck Dev 101"));
        assertEquals(42, LuckData.get(Host.server).luckOf(player.m_20148_()));
    }
}
