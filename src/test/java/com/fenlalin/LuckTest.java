/*
 * Drives the mod's luck system end to end. Each test begins with Game.start on the temporary world
 * folder, which returns the first player; Boot.login adds further players. The tests act through
 * commands, kills, key taps, item use and ticks, then check three things side by side: the luck
 * stored in LuckData on the server, the HUD's luck line drawn on the client, and the
 * behaviour-state packets together with ClientBehaviorState. Boot.stop ends the running game after
 * every test.
 */
package com.fenlalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.fenlalin.client.ClientBehaviorState;
import com.fenlalin.data.LuckData;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.BehaviorStatePacket;
import com.fenlalin.registry.ModEffects;
import com.fenlalin.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import standin.Boot;
import standin.Host;

class LuckTest {
    /**
     * One folder per test, shared by each Game.start within that test, so a restart in the same
     * test loads the world saved before it.
     */
    @TempDir
    Path world;

    @AfterEach
    void stop() {
        Boot.stop();
    }

    /**
     * Reads the server-side store, keyed by the player's m_20148_ result, not the value the client
     * shows.
     */
    private static int luck(final ServerPlayer player) {
        return LuckData.get(Host.server).luckOf(player.m_20148_());
    }

    /** The luck line of the HUD as the host draws it, or null when it is not drawn. */
    private static GuiGraphics.DrawnText luckLine() {
        // Renders one HUD frame and takes the first drawn text that begins with "Luck: ".
        return Minecraft.m_91087_().renderHud().drawnTexts().stream()
                .filter(t -> t.text().startsWith("Luck: ")).findFirst().orElse(null);
    }

    private static void assertHud(final int value, final int rgb) {
        GuiGraphics.DrawnText line = luckLine();
        assertNotNull(line);
        assertEquals("Luck: " + value, line.text());
        // The mask keeps the low 24 bits, so only the RGB part of the drawn colour has to match
        // and the top byte is ignored.
        assertEquals(rgb, line.color() & 0xFFFFFF);
    }

    /** A mob near spawn, one hit from death, that the player then hits. */
    private static void kill(final ServerPlayer player, final LivingEntity mob) {
        mob.m_6034_(2, 64, 2);
        player.m_9236_().m_7967_(mob);
        mob.m_21153_(1.0F);
        player.m_5706_(mob);
        // Fails the calling test at once if the hit did not kill, instead of letting a later
        // behaviour check fail for an unclear reason.
        assertTrue(mob.m_21224_());
    }

    /** Lets time run until the current luck round ends (a level-up marks the round first). */
    private static void toRoundEnd(final ServerPlayer player) {
        player.m_6749_(1);
        // At most 200 single ticks, stopping on the first tick the client state clears; a round
        // still open after that fails the assertion below.
        for (int i = 0; i < 200 && ClientBehaviorState.triggered(); i++) {
            Boot.tick(1);
        }
        assertFalse(ClientBehaviorState.triggered());
    }

    /** The client's right-click with the held item, then the eating time. */
    private static void eat() {
        Minecraft.m_91087_().m_91277_();
        Boot.tick(32);
    }

    private static BehaviorStatePacket lastBehavior(final ServerPlayer player) {
        List<BehaviorStatePacket> got = ModNetwork.CHANNEL.inbox(player, BehaviorStatePacket.class);
        // The newest packet in the player's inbox; an empty inbox throws IndexOutOfBoundsException
        // and fails the test.
        return got.get(got.size() - 1);
    }

    @Test
    void luckIsKeptMovedAndShownOnTheHud() {
        ServerPlayer p = Game.start(world);
        assertHud(80, 0x55CCFF);
        assertTrue(Game.command(p, "fenlalin luck Dev 42"));
        // Restarting on the same folder must load 42 back, which only passes if the value was
        // saved with the world.
        Boot.stop();
        p = Game.start(world);
        assertEquals(42, luck(p));
        // 42 shows 0xFFFF55 while 80 showed 0x55CCFF, so the HUD colour follows the value.
        assertHud(42, 0xFFFF55);

        // Killing an innocent mob is the round's behaviour; the round's end applies and clears it.
        kill(p, new Pig(EntityType.f_20510_, p.m_9236_()));
        assertTrue(ClientBehaviorState.triggered());
        // The pig kill reports -2; the zombie kill in the next test reports 1.
        assertEquals(-2, ClientBehaviorState.value());
        toRoundEnd(p);
        // Checks only that the HUD matches the stored luck once the round has applied, not the
        // exact total.
        assertEquals("Luck: " + luck(p), luckLine().text());

        // Drift: within 60 ticks (no round end so soon) luck over 80 creeps one point down.
        assertTrue(Game.command(p, "fenlalin luck Dev 90"));
        Boot.tick(60);
        // 90 drops to exactly 89, one point; 89 and 87 both show 0x55FF99.
        assertEquals(89, luck(p));
        assertHud(89, 0x55FF99);

        Minecraft mc = Minecraft.m_91087_();
        // The first F1 tap hides the luck line and the second brings it back, so the config check
        // below starts with the line shown.
        mc.tapKey(GLFW.GLFW_KEY_F1);
        assertNull(luckLine());
        mc.tapKey(GLFW.GLFW_KEY_F1);
        assertTrue(Game.command(p, "fenlalin config"));
        // The config command leaves a client screen in f_91080_, and the luck line is not drawn
        // while it is set.
        assertNotNull(mc.f_91080_);
        assertNull(luckLine());
        mc.m_91152_(null);

        p.m_6074_();
        // After p.m_6074_() luck falls from 89 to 87, two points.
        assertEquals(87, luck(p));
        assertHud(87, 0x55FF99);
    }

    @Test
    void behaviourOfTheRoundComesFromTheHostsEvents() {
        ServerPlayer dev = Game.start(world);
        ServerPlayer killer = Boot.login("Killer");
        ServerPlayer eater = Boot.login("Eater");
        ServerPlayer learner = Boot.login("Learner");

        dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAMBLERS_DICE.get(), 2));
        Minecraft.m_91087_().m_91277_();
        // Two dice in hand and one client right-click are enough to set the first player's round
        // behaviour.
        assertTrue(ClientBehaviorState.triggered());

        kill(killer, new Zombie(EntityType.f_20501_, killer.m_9236_()));
        assertEquals(1, lastBehavior(killer).value());
        // Counted after the zombie kill; the pig kill in the same round must add no packet, so
        // value 1 stays the last behaviour this player was sent.
        int packets = ModNetwork.CHANNEL.inbox(killer, BehaviorStatePacket.class).size();
        kill(killer, new Pig(EntityType.f_20510_, killer.m_9236_()));
        assertEquals(packets, ModNetwork.CHANNEL.inbox(killer, BehaviorStatePacket.class).size());

        learner.m_6749_(2);
        // m_6749_(2) reports behaviour value 5.
        assertEquals(5, lastBehavior(learner).value());

        eater.m_36324_().m_38705_(4);
        eater.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42406_));
        // The item is used on the server side rather than through the client's right-click, then
        // the same 32 ticks as eat() pass.
        eater.m_284548_().playerUseItem(eater, InteractionHand.MAIN_HAND);
        Boot.tick(32);
        // Any packet in this player's inbox that is triggered with value 1 passes, not only the
        // last one.
        assertTrue(ModNetwork.CHANNEL.inbox(eater, BehaviorStatePacket.class).stream()
                .anyMatch(m -> m.triggered() && m.value() == 1));
    }

    @Test
    void luckyAppleHealsFeedsAndLocksLuckUntilLuckChildEnds() {
        ServerPlayer p = Game.start(world);
        // Starts just after a round end, so no earlier behaviour is pending when the apple is
        // eaten.
        toRoundEnd(p);
        assertTrue(Game.command(p, "fenlalin luck Dev 60"));
        // The f_19614_ effect, health 4 and the two m_36324_ values 2 and 0.0F set here make each
        // change after eating visible.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 400));
        p.m_21153_(4.0F);
        p.m_36324_().m_38705_(2);
        p.m_36324_().m_38717_(0.0F);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LUCKY_APPLE.get(), 2));
        eat();
        // One apple of two is used; afterwards both m_36324_ values read 20, health equals
        // m_21233_(), f_19614_ is gone, LUCK_CHILD is on and luck has gone from 60 to 100.
        assertEquals(1, p.m_21205_().m_41613_());
        assertEquals(20, p.m_36324_().m_38702_());
        assertEquals(20.0F, p.m_36324_().m_38722_());
        assertEquals(p.m_21233_(), p.m_21223_());
        assertFalse(p.m_21023_(MobEffects.f_19614_));
        assertTrue(p.m_21023_(ModEffects.LUCK_CHILD.get()));
        assertEquals(100, luck(p));
        assertHud(100, 0x55FF55);

        // A round ends while locked: luck stays 100.
        Boot.tick(200);
        assertFalse(ClientBehaviorState.triggered());
        assertEquals(100, luck(p));
        // Up to 120 more single ticks for LUCK_CHILD to run out; luck then returns to the 60 held
        // before the apple, not 100.
        for (int i = 0; i < 120 && p.m_21023_(ModEffects.LUCK_CHILD.get()); i++) {
            Boot.tick(1);
        }
        assertFalse(p.m_21023_(ModEffects.LUCK_CHILD.get()));
        assertEquals(60, luck(p));
        assertHud(60, 0xFFFF55);
    }

    @Test
    void sneakingBiteAndRemovingLuckChild() {
        ServerPlayer p = Game.start(world);
        toRoundEnd(p);
        assertTrue(Game.command(p, "fenlalin luck Dev 70"));
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LUCKY_APPLE.get(), 3));
        Minecraft mc = Minecraft.m_91087_();
        mc.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        // One tick passes with shift held, so the key is registered before the eat.
        Boot.tick(1);
        eat();
        assertFalse(p.m_21023_(ModEffects.LUCK_CHILD.get()));
        // Below 80 a sneaking bite adds 10 points, 70 to 80, and gives no LUCK_CHILD.
        assertEquals(80, luck(p));
        // At 80 sneaking no longer helps: the effect and the lock come instead.
        eat();
        assertTrue(p.m_21023_(ModEffects.LUCK_CHILD.get()));
        assertEquals(100, luck(p));
        mc.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        // A second apple while locked extends the effect and keeps the luck to give back.
        eat();
        assertTrue(p.m_21124_(ModEffects.LUCK_CHILD.get()).m_19557_() > 300);
        // Logging out and back in while locked keeps the luck to give back.
        Host.server.m_6846_().m_11286_(p);
        Host.server.m_6846_().placeNewPlayer(p);
        assertEquals(100, luck(p));
        assertTrue(p.m_21195_(ModEffects.LUCK_CHILD.get()));
        // Removing LUCK_CHILD gives back 80, the value when the lock began, not the 70 the test
        // set earlier.
        assertEquals(80, luck(p));
        assertHud(80, 0x55CCFF);
    }
}
