/*
 * Exercises the gambler's dealer mob end to end on a booted server with one client. It covers
 * timed and egg spawning, picking up and eating dice, fighting and dropping dice, saving and
 * loading, the wager panel and bet boxes driven through real screen clicks, the usage reward, and
 * rendering. Server-side state is read through level(), dealers() and diceOnGround(). Client
 * actions go through Minecraft.m_91087_() with clickButton and shiftClickSlot, which tick and
 * render before clicking. Packets from the second player, "Other", are pushed with
 * ModNetwork.CHANNEL.sendToServerAs, and their replies are read from the channel inbox or from
 * lastMessage.
 */
package com.fenlalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.fenlalin.client.gui.DealerBetScreen;
import com.fenlalin.client.gui.DealerScreen;
import com.fenlalin.client.model.GamblersDealerModel;
import com.fenlalin.client.render.GamblersDealerRenderer;
import com.fenlalin.data.DealerUsageData;
import com.fenlalin.item.DiceProvenance;
import com.fenlalin.menu.DealerBetMenu;
import com.fenlalin.mob.GamblersDealer;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.BehaviorStatePacket;
import com.fenlalin.network.packet.DealerBetOpenRequestPacket;
import com.fenlalin.network.packet.DealerInteractPacket;
import com.fenlalin.network.packet.DealerPanelPacket;
import com.fenlalin.registry.ModBlocks;
import com.fenlalin.registry.ModEntities;
import com.fenlalin.registry.ModItems;
import com.fenlalin.registry.ModModelLayers;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import standin.Boot;
import standin.Host;

class DealerTest {
    @TempDir
    Path world;

    @AfterEach
    void stop() {
        Boot.stop();
    }

    /**
     * The server level every helper and test works in.
     */
    private static ServerLevel level() {
        return Host.server.m_129783_();
    }

    private static List<GamblersDealer> dealers() {
        // The box spans x and z from -200 to 200 and y from -64 to 320, wide enough for every
        // position the tests use.
        return level().m_45976_(GamblersDealer.class, new AABB(-200, -64, -200, 200, 320, 200));
    }

    /**
     * Creates a dealer from its registered type, places it at height 64 with zero rotation, and
     * adds it to the level so Boot.tick moves it on.
     */
    private static GamblersDealer dealerAt(final double x, final double z) {
        GamblersDealer dealer = ModEntities.GAMBLERS_DEALER.get().m_20615_(level());
        dealer.m_7678_(x, 64, z, 0F, 0F);
        level().m_7967_(dealer);
        return dealer;
    }

    private static ItemStack dice(final int count) {
        return new ItemStack(ModItems.GAMBLERS_DICE.get(), count);
    }

    @Test
    void dealerSpawnsAtTheDayMarksAndFromTheEgg() {
        ServerPlayer p = Game.start(world);
        p.m_6034_(8.5, 64, 8.5);
        // Time is set 10 ticks before 12000 and 20 ticks run, so the clock passes that point;
        // without dice in hand no dealer may appear.
        level().m_8615_(11990);
        Boot.tick(20);
        assertTrue(dealers().isEmpty(), "no dice in hand, no dealer");
        p.m_21008_(InteractionHand.MAIN_HAND, dice(1));
        // Each mark tries 32 random spots; a second day covers the rare miss.
        for (long mark = 22990; dealers().isEmpty() && mark < 3 * 24000; mark += 24000) {
            level().m_8615_(mark);
            Boot.tick(20);
        }
        assertEquals(1, dealers().size());
        GamblersDealer dealer = dealers().get(0);
        assertTrue(dealer.m_20270_(p) <= 12.0F, "near the player: " + dealer);
        // 35990 plus 20 ticks passes 36000, which is 12000 on the second day; the count stays 1
        // because one dealer already stands in the chunk.
        level().m_8615_(35990);
        Boot.tick(20);
        assertEquals(1, dealers().size(), "one dealer per chunk");

        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAMBLERS_DEALER_SPAWN_EGG.get()));
        // The egg is used on top of block (30, 63, 30), and the dealer appears in the block space
        // above it at (30, 64, 30).
        level().playerUseItemOn(p, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(30.5, 64, 30.5), Direction.UP, new BlockPos(30, 63, 30), false));
        assertEquals(2, dealers().size());
        assertEquals(1, level().m_45976_(GamblersDealer.class, new AABB(new BlockPos(30, 64, 30))).size());
        assertTrue(p.m_21205_().m_41619_(), "the egg is used up");
    }

    @Test
    void dealerLives() {
        ServerPlayer p = Game.start(world);
        // The player stands about 30 blocks away in x and z, so what follows is the dealer acting
        // on its own.
        p.m_6034_(-30.5, 64, -30.5);
        GamblersDealer dealer = dealerAt(0.5, 0.5);
        Boot.tick(12);
        assertTrue(level().m_8055_(new BlockPos(0, 64, 0)).m_60713_(ModBlocks.DEALER_GLOW.get()), "glow at its feet");
        ServerPlayer owner = Boot.login("Other");
        owner.m_6034_(30.5, 64, 30.5);
        ItemStack owned = dice(1);
        // The dropped dice carries its owner's mark, which is why the owner, not Dev, receives the
        // behaviour packet checked below.
        DiceProvenance.mark(owned, owner.m_20148_());
        ItemEntity drop = new ItemEntity(level(), 6.5, 64, 0.5, owned);
        level().m_7967_(drop);
        Boot.tick(700);
        // After 700 ticks the dealer has reached the dice six blocks away and pocketed it: 17
        // dice, and the drop is gone.
        assertEquals(17, dealer.pocketDice());
        assertTrue(drop.m_213877_());
        assertTrue(ModNetwork.CHANNEL.inbox(owner, BehaviorStatePacket.class).stream()
                .anyMatch(state -> state.triggered() && state.value() == 2), "the owner's behaviour is recorded");
        // The glow moves with the dealer: the old block is cleared and a new one sits at its
        // current feet.
        assertFalse(level().m_8055_(new BlockPos(0, 64, 0)).m_60713_(ModBlocks.DEALER_GLOW.get()), "old glow cleared");
        assertTrue(level().m_8055_(dealer.m_20183_()).m_60713_(ModBlocks.DEALER_GLOW.get()), "new glow at its feet");

        // Low satiety starts eating within 2 ticks; 20 more ticks finish it, cost one dice (17 to
        // 16), and lift satiety above 29.
        dealer.setSatiety(10);
        Boot.tick(2);
        assertTrue(dealer.isEating());
        Boot.tick(20);
        assertFalse(dealer.isEating());
        assertEquals(16, dealer.pocketDice());
        assertTrue(dealer.satiety() > 29, "fed: " + dealer.satiety());

        dealer.setSatiety(33);
        UUID id = dealer.m_20148_();
        Boot.stop();
        // The server restarts in the same world folder, so the dealer must be found again by its
        // id with pocket, satiety and position intact; satiety is compared within 0.1.
        Boot.startServer(world);
        GamblersDealer loaded = (GamblersDealer) level().m_8791_(id);
        assertNotNull(loaded);
        assertEquals(16, loaded.pocketDice());
        assertEquals(33, loaded.satiety(), 0.1);
        assertEquals(dealer.m_20183_(), loaded.m_20183_());
    }

    @Test
    void dealerFightsDropsDiceWhenHurtAndItsPocketOnDeath() {
        ServerPlayer p = Game.start(world);
        p.m_6034_(-30.5, 64, -30.5);
        GamblersDealer dealer = dealerAt(0.5, 0.5);
        GamblersDealer rival = dealerAt(4.5, 0.5);
        Boot.tick(60);
        assertTrue(dealer.m_21223_() < 40 || rival.m_21223_() < 40, "they fought");
        rival.m_146870_();

        dealer.m_21153_(40);
        int ground = diceOnGround();
        int before = dealer.pocketDice();
        int hits = 0;
        // A drop on being hurt is not certain per hit, so 0.001-damage hits repeat, up to 2000,
        // until the pocket shrinks. The field is reset to 0 before each hit so every hit is dealt.
        while (dealer.pocketDice() == before && hits++ < 2000) {
            dealer.f_19802_ = 0;
            dealer.m_6469_(dealer.m_269291_().m_269264_(), 0.001F);
        }
        int pocket = dealer.pocketDice();
        assertTrue(pocket < before, "a hurt dropped dice");
        // The ground gains exactly the dice that left the pocket; for example, before 16 and
        // pocket 14 means 2 more on the ground.
        assertEquals(ground + before - pocket, diceOnGround());

        Boot.tick(12);
        BlockPos feet = dealer.m_20183_();
        // The pocket is added to the ground count before the killing blow; the ground equals that
        // sum at once, so death drops the whole pocket.
        ground = diceOnGround() + dealer.pocketDice();
        dealer.m_6469_(dealer.m_269291_().m_269264_(), 1000F);
        assertEquals(ground, diceOnGround());
        // After 21 more ticks the body is removed and the glow at its last feet is cleared.
        Boot.tick(21);
        assertTrue(dealer.m_213877_());
        assertFalse(level().m_8055_(feet).m_60713_(ModBlocks.DEALER_GLOW.get()), "glow cleared on death");
    }

    @Test
    void dealerPanelCreatesJoinsStartsAndLeaves() {
        ServerPlayer p = Game.start(world);
        p.m_6034_(0.5, 64, 2.5);
        p.m_150109_().f_35977_ = 8;
        GamblersDealer dealer = dealerAt(0.5, 0.5);
        ServerPlayer other = Boot.login("Other");
        other.m_6034_(2.5, 64, 0.5);
        Minecraft mc = Minecraft.m_91087_();
        // With the client's hit result on the dealer, the call on mc acts on it, and the dealer
        // panel opens.
        mc.f_91077_ = new EntityHitResult(dealer);
        mc.m_91277_();
        assertTrue(mc.f_91080_ instanceof DealerScreen);
        clickButton("Host Wager");
        // Hosting costs one dice, so with none the request is refused and no wager starts.
        assertEquals("You don't have enough items for that.", Game.lastShown());
        assertFalse(dealer.isHosting());
        p.m_150109_().m_6836_(9, dice(2));
        mc.m_91277_();
        // While Dev's panel is open, Other's open request is turned away, so one player at a time
        // uses an idle dealer.
        ModNetwork.CHANNEL.sendToServerAs(other, new DealerInteractPacket(dealer.m_19879_(), DealerInteractPacket.ACTION_OPEN));
        assertEquals("Another player is using this dealer. Try again shortly.", lastMessage(other));

        clickButton("Host Wager");
        assertNull(mc.f_91080_);
        assertEquals(1, p.m_150109_().m_18947_(ModItems.GAMBLERS_DICE.get()), "hosting costs one dice");
        assertTrue(dealer.isHosting());
        // Once a wager is hosted, the same open action from Other joins it, and Other's latest
        // panel lists both members.
        ModNetwork.CHANNEL.sendToServerAs(other, new DealerInteractPacket(dealer.m_19879_(), DealerInteractPacket.ACTION_OPEN));
        assertEquals("Other joined the wager.", Game.lastShown());
        List<DealerPanelPacket> panels = ModNetwork.CHANNEL.inbox(other, DealerPanelPacket.class);
        assertEquals(2, panels.get(panels.size() - 1).members().size());
        ModNetwork.CHANNEL.sendToServerAs(other, new DealerInteractPacket(dealer.m_19879_(), DealerInteractPacket.ACTION_START));
        assertEquals("Only the host can start the wager.", lastMessage(other));

        mc.m_91277_();
        clickButton("Start Now");
        // Starting with no bets removes each member; the host's dice comes back, so the count
        // returns to 2 and hosting ends.
        assertEquals("You were removed from the wager for placing no bet.", lastMessage(other));
        assertEquals("You were removed from the wager for placing no bet.", Game.lastShown());
        assertEquals(2, p.m_150109_().m_18947_(ModItems.GAMBLERS_DICE.get()), "the dice came back");
        assertFalse(dealer.isHosting());

        mc.m_91277_();
        clickButton("Host Wager");
        assertEquals(1, p.m_150109_().m_18947_(ModItems.GAMBLERS_DICE.get()));
        mc.m_91277_();
        clickButton("Leave");
        assertEquals(2, p.m_150109_().m_18947_(ModItems.GAMBLERS_DICE.get()), "leaving refunds");
        assertFalse(dealer.isHosting());

        // A stake worth more than a short shows whole, and a server stop gives it and the dice back.
        mc.m_91277_();
        clickButton("Host Wager");
        mc.m_91277_();
        // This point on the panel opens the player's own bet box, as betBoxesAndSettlement checks.
        mc.click(239, 146, 0);
        for (int slot = 0; slot < 6; slot++) {
            p.f_36096_.m_38853_(slot).m_5852_(new ItemStack(Items.f_42415_, 64));
        }
        Boot.tick(1);
        assertTrue(mc.renderFrame().texts().contains("Total value: 38400"));
        Boot.stop();
        // Six slots of 64 give 384 items, and a total of 38400 means 100 each. Stopping the server
        // returns all 384 items and the hosting dice.
        assertEquals(384, p.m_150109_().m_18947_(Items.f_42415_));
        assertEquals(2, p.m_150109_().m_18947_(ModItems.GAMBLERS_DICE.get()));
    }

    @Test
    void betBoxesAndSettlement() {
        ServerPlayer p = Game.start(world);
        p.m_6034_(0.5, 64, 2.5);
        p.m_150109_().f_35977_ = 8;
        GamblersDealer dealer = dealerAt(0.5, 0.5);
        ServerPlayer other = Boot.login("Other");
        other.m_6034_(2.5, 64, 0.5);
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91077_ = new EntityHitResult(dealer);
        boolean won = false;
        boolean refunded = false;
        // The outcome is random, so rounds repeat, up to 60, until both a win and a cancelled
        // wager have been seen. Each round clears both inventories and sets up the same stakes.
        for (int round = 0; round < 60 && !(won && refunded); round++) {
            p.m_150109_().m_6211_();
            other.m_150109_().m_6211_();
            p.m_150109_().m_6836_(9, dice(1));
            p.m_150109_().m_6836_(10, new ItemStack(Items.f_42616_, 5));
            p.m_150109_().m_6836_(11, new ItemStack(ModItems.ADMIN_MANUAL.get()));
            other.m_150109_().m_6836_(9, new ItemStack(Items.f_42415_, 3));
            mc.m_91277_();
            clickButton("Host Wager");
            ModNetwork.CHANNEL.sendToServerAs(other, new DealerInteractPacket(dealer.m_19879_(), DealerInteractPacket.ACTION_OPEN));

            mc.m_91277_();
            mc.click(239, 146, 0);
            assertTrue(mc.f_91080_ instanceof DealerBetScreen, "own box");
            assertEquals("Your Bet Box", mc.f_91080_.m_96636_().getString());
            shiftClickSlot(9 + 1);
            shiftClickSlot(9 + 2);
            DealerBetMenu own = (DealerBetMenu) p.f_36096_;
            assertEquals(5, own.m_38853_(0).m_7993_().m_41613_(), "emeralds bet");
            // The manual is refused by the box and stays in the inventory, while the 5 emeralds
            // move in.
            assertTrue(own.m_38853_(1).m_7993_().m_41619_(), "manuals refused");
            assertEquals(1, p.m_150109_().m_18947_(ModItems.ADMIN_MANUAL.get()));

            // Other asks for its own box by packet; round + 1 gives each round's request a
            // different first value.
            ModNetwork.CHANNEL.sendToServerAs(other, new DealerBetOpenRequestPacket(round + 1, dealer.m_19879_(), other.m_20148_()));
            other.f_36096_.m_150399_(9, 0, ClickType.QUICK_MOVE, other);
            if (round == 0) {
                // Round 0 alone also checks that closing returns to the panel and that another
                // player's box opens view only.
                clickButton("Close");
                assertTrue(mc.f_91080_ instanceof DealerScreen, "closing the box returns to the panel");
                mc.click(239, 78, 0);
                assertEquals("Other's Bet Box", mc.f_91080_.m_96636_().getString());
                assertTrue(mc.renderFrame().texts().contains("View only"));
                // A shift-click in someone else's box moves nothing: Dev gets none of Other's
                // items and Other's box still holds 3.
                shiftClickSlot(0);
                assertEquals(0, p.m_150109_().m_18947_(Items.f_42415_), "another's box is view-only");
                assertEquals(3, ((DealerBetMenu) p.f_36096_).m_38853_(0).m_7993_().m_41613_());
            }
            clickButton("Start Now");
            // The winner is read from the shown messages: the winner takes every stake, and the
            // loser keeps neither kind of item.
            if (Host.SHOWN.contains("The dice pick Dev.")) {
                won = true;
                assertEquals(3, p.m_150109_().m_18947_(Items.f_42415_), "the winner gets the stakes");
                assertTrue(p.m_150109_().m_18947_(Items.f_42616_) >= 5);
                assertEquals(0, other.m_150109_().m_18947_(Items.f_42616_) + other.m_150109_().m_18947_(Items.f_42415_));
            } else if (Host.SHOWN.contains("The dice pick Other.")) {
                won = true;
                assertEquals(5, other.m_150109_().m_18947_(Items.f_42616_), "the winner gets the stakes");
                assertEquals(0, p.m_150109_().m_18947_(Items.f_42616_) + p.m_150109_().m_18947_(Items.f_42415_));
            } else {
                refunded = true;
                assertEquals("The wager was cancelled and the bets were returned.", Game.lastShown());
                assertEquals(5, p.m_150109_().m_18947_(Items.f_42616_), "no winner: bets back");
                assertEquals(3, other.m_150109_().m_18947_(Items.f_42415_));
            }
            assertFalse(dealer.isHosting());
            // Cleared at the end of each round, so the next round's checks see only its own
            // messages.
            Host.SHOWN.clear();
        }
        assertTrue(won && refunded);
    }

    @Test
    void every64DiceUsesEarnASpawnEgg() {
        ServerPlayer p = Game.start(world);
        // 63 calls of 64 each record 4032 uses; the dice use below then earns one egg and resets
        // the count to 0.
        for (int i = 0; i < 63; i++) {
            DealerUsageData.get(Host.server).addUsage(p.m_20148_(), 64);
        }
        p.m_150109_().f_35977_ = 8;
        p.m_21008_(InteractionHand.MAIN_HAND, dice(2));
        Minecraft.m_91087_().m_91277_();
        Boot.tick(25);
        assertEquals(1, p.m_150109_().m_18947_(ModItems.GAMBLERS_DEALER_SPAWN_EGG.get()));
        assertTrue(Host.SHOWN.contains("64 dice uses: you earned a Gambler's Dealer Spawn Egg!"), String.valueOf(Host.SHOWN));
        assertEquals(0, DealerUsageData.get(Host.server).usageOf(p.m_20148_()), "the count starts over");
    }

    @Test
    void rendererDrawsTheDealerWithItsModelAndTexture() throws Exception {
        ServerPlayer p = Game.start(world);
        p.m_6034_(0.5, 64, 2.5);
        p.m_150109_().f_35977_ = 8;
        GamblersDealer dealer = dealerAt(0.5, 0.5);
        Minecraft mc = Minecraft.m_91087_();
        assertNotNull(mc.m_167973_().m_171103_(ModModelLayers.GAMBLERS_DEALER), "layer baked");
        GamblersDealerRenderer renderer = (GamblersDealerRenderer) mc.getEntityRenderer(dealer);
        ResourceLocation texture = renderer.m_5478_(dealer);
        assertEquals("devil_bone_gambler:textures/entity/gamblers_dealer.png", texture.toString());
        BufferedImage image = GuiGraphics.texture(texture);
        assertEquals(64, image.getWidth());

        List<ResourceLocation> drawnWith = new ArrayList<>();
        BufferBuilder buffer = new BufferBuilder(256);
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85812_);
        // Records each render type's texture and hands back the same buffer, so the first texture
        // asked for and the vertex count can be checked.
        MultiBufferSource buffers = type -> {
            drawnWith.add(type.texture());
            return buffer;
        };
        renderer.m_7392_(dealer, 0F, 0F, new PoseStack(), buffers, 0xF000F0);
        assertEquals(texture, drawnWith.get(0));
        assertTrue(buffer.m_231168_().m_231193_() > 0, "the model wrote vertices");
        GamblersDealerModel model = renderer.m_7200_();
        // At rest the arm's rotation stays above -0.5; while eating it is near -1.55, within 0.13.
        assertTrue(model.f_102811_.f_104203_ > -0.5F, "idle arm: " + model.f_102811_.f_104203_);

        dealer.setSatiety(10);
        Boot.tick(2);
        assertTrue(dealer.isEating());
        // The buffer is begun again so the second render writes into an empty batch.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85812_);
        renderer.m_7392_(dealer, 0F, 0F, new PoseStack(), buffers, 0xF000F0);
        assertEquals(-1.55F, model.f_102811_.f_104203_, 0.13F, "the hand goes to the mouth");

        mc.f_91077_ = new EntityHitResult(dealer);
        mc.m_91277_();
        BufferedImage frame = mc.renderFrame().image();
        // The panel's portrait shows the texture's face (u, v 8..16) at 3x in the centre cell.
        assertEquals(image.getRGB(9, 9), frame.getRGB((227 + 4) * Minecraft.GUI_SCALE, (97 + 4) * Minecraft.GUI_SCALE));
    }

    /** Shift-clicks the open container screen's slot (index in its menu). */
    private static void shiftClickSlot(final int index) {
        Minecraft mc = Minecraft.m_91087_();
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) mc.f_91080_;
        Slot slot = screen.m_6262_().m_38853_(index);
        mc.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        // Adding 8 to the slot's position clicks the middle of a 16-pixel slot, with shift held
        // for that one click only.
        mc.click(screen.getGuiLeft() + slot.f_40220_ + 8, screen.getGuiTop() + slot.f_40221_ + 8, 0);
        mc.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
    }

    /** The player looks at the open screen for a tick, then clicks the button. */
    private static void clickButton(final String label) {
        // One tick and one rendered frame lay out the screen's widgets before they are searched.
        Boot.tick(1);
        Minecraft mc = Minecraft.m_91087_();
        mc.renderFrame();
        for (Object child : mc.f_91080_.m_6702_()) {
            // The click goes to the centre of the first widget whose label matches exactly; if
            // none matches, an AssertionError names the label and screen.
            if (child instanceof AbstractWidget button && button.m_6035_().getString().equals(label)) {
                mc.click(button.m_252754_() + button.m_5711_() / 2.0, button.m_252907_() + button.m_93694_() / 2.0, 0);
                return;
            }
        }
        throw new AssertionError("No button " + label + " on " + mc.f_91080_);
    }

    private static String lastMessage(final ServerPlayer player) {
        List<ServerPlayer.Received> received = player.receivedMessages();
        // Returns an empty string when the player has received nothing, so comparisons fail rather
        // than throw.
        return received.isEmpty() ? "" : received.get(received.size() - 1).message().getString();
    }

    private static int diceOnGround() {
        int count = 0;
        // Sums stack sizes, not entities, of gambler's dice lying in a 100 × 100 area from y 0 to
        // 100.
        for (ItemEntity item : level().m_45976_(ItemEntity.class, new AABB(-50, 0, -50, 50, 100, 50))) {
            if (item.m_32055_().m_150930_(ModItems.GAMBLERS_DICE.get())) {
                count += item.m_32055_().m_41613_();
            }
        }
        return count;
    }
}
