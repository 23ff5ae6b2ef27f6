package com.fenlalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.fenlalin.block.DevilsAltarBlockEntity;
import com.fenlalin.client.gui.AltarScreen;
import com.fenlalin.menu.AltarMenu;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.AltarStatusPacket;
import com.fenlalin.registry.ModBlocks;
import com.fenlalin.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Boot;
import standin.Host;

class AltarTest {
    private static final BlockPos ALTAR = new BlockPos(2, 64, 0);
    private static final String ROLLED = "Devil's Dice rolled";

    @TempDir
    Path world;

    @AfterEach
    void stop() {
        Boot.stop();
    }

    /** The player right-clicks the top of the floor block under the spot with the altar item. */
    private static void place(final ServerPlayer player, final ItemStack altar, final BlockPos at) {
        player.m_21008_(InteractionHand.MAIN_HAND, altar);
        BlockPos floor = at.m_7495_();
        player.m_284548_().playerUseItemOn(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false));
    }

    private static ItemStack altarWorth(final long value) {
        ItemStack stack = new ItemStack(ModBlocks.DEVILS_ALTAR_ITEM.get());
        stack.m_41784_().m_128356_("FenlaLinAltarValue", value);
        return stack;
    }

    private static Pig pig(final ServerLevel level, final double x) {
        Pig pig = EntityType.f_20510_.m_20615_(level);
        pig.m_6034_(x, 64, 1.5);
        level.m_7967_(pig);
        return pig;
    }

    private static int count(final ServerPlayer player, final Item item) {
        int total = 0;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            total += stack.m_150930_(item) ? stack.m_41613_() : 0;
        }
        return total;
    }

    private static List<ItemEntity> itemsOnGround(final ServerLevel level, final Item item) {
        return level.m_6443_(ItemEntity.class, new AABB(ALTAR).m_82400_(16), e -> e.m_32055_().m_150930_(item));
    }

    /** The dice of one kind on the ground near the altar and in the player's inventory. */
    private static int held(final ServerLevel level, final ServerPlayer player, final Item item) {
        return count(player, item) + itemsOnGround(level, item).stream().mapToInt(e -> e.m_32055_().m_41613_()).sum();
    }

    private static long altarValue(final ServerLevel level) {
        return ((DevilsAltarBlockEntity) level.m_7702_(ALTAR)).offeringValue();
    }

    /** Clicks, in the open altar screen, the panel point (x, y). */
    private static void click(final AltarScreen screen, final int x, final int y) {
        Minecraft.m_91087_().click(screen.getGuiLeft() + x, screen.getGuiTop() + y, 0);
    }

    /** Picks up the stack of the item from the inventory part of the screen and puts it into offering slot 1. */
    private static void offer(final AltarScreen screen, final Item item) {
        for (Slot slot : screen.m_6262_().f_38839_) {
            if (slot.f_40219_ >= AltarMenu.OFFERING_SLOTS && slot.m_7993_().m_150930_(item)) {
                click(screen, slot.f_40220_ + 8, slot.f_40221_ + 8);
                break;
            }
        }
        click(screen, AltarMenu.OFFERING_X + 8, AltarMenu.OFFERING_Y + 8);
    }

    @Test
    void devilsDiceOpensTheAltarInItsRangeAndDrawsElsewhere() throws InterruptedException {
        ServerPlayer player = Game.start(world);
        ServerLevel level = player.m_284548_();
        Minecraft minecraft = Minecraft.m_91087_();
        player.m_6034_(0.5, 64, 0.5);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEVILS_DICE.get(), 3));
        Boot.tick(20);
        minecraft.m_91277_();
        assertTrue(Host.SHOWN.contains("No altar here. Place a Devil's Altar to make offerings."));
        assertEquals(1, Host.SHOWN.stream().filter(s -> s.startsWith(ROLLED)).count());
        assertEquals(2, count(player, ModItems.DEVILS_DICE.get())); // before a prize may add some
        Boot.tick(20);

        // An altar 8.5 blocks away: known to the client, but out of its radius of 6 -> a plain draw.
        place(player, new ItemStack(ModBlocks.DEVILS_ALTAR_ITEM.get()), new BlockPos(9, 64, 0));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEVILS_DICE.get(), 2));
        Boot.tick(20);
        Thread.sleep(1000); // the draw guard keeps a player busy for 20 ticks of wall-clock time
        int dice = count(player, ModItems.DEVILS_DICE.get());
        minecraft.m_91277_();
        assertEquals(2, Host.SHOWN.stream().filter(s -> s.startsWith(ROLLED)).count());
        assertNull(minecraft.f_91080_);
        assertEquals(dice - 1, count(player, ModItems.DEVILS_DICE.get()));
        Boot.tick(20);

        // Walking into the radius: the altar screen opens with the nearby pig listed, no dice spent.
        player.m_6034_(6.5, 64, 0.5);
        Boot.tick(20);
        pig(level, 7.5);
        dice = count(player, ModItems.DEVILS_DICE.get());
        minecraft.m_91277_();
        assertInstanceOf(AltarMenu.class, player.f_36096_);
        assertInstanceOf(AltarScreen.class, minecraft.f_91080_);
        List<String> texts = minecraft.renderFrame().texts();
        assertTrue(texts.contains("Devil's Altar") && texts.contains("Pig"), texts.toString());
        assertEquals(dice, count(player, ModItems.DEVILS_DICE.get()));
    }

    @Test
    void offeringOnTheAltarScreenFeedsTheAltarAndARefusedOneGivesTheItemsBack() throws InterruptedException {
        ServerPlayer player = Game.start(world);
        ServerLevel level = player.m_284548_();
        Minecraft minecraft = Minecraft.m_91087_();
        player.m_6034_(0.5, 64, 0.5);
        place(player, altarWorth(99_800), ALTAR);
        player.m_150109_().m_6836_(9, new ItemStack(Items.f_42415_, 3));
        player.m_6749_(5);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEVILS_DICE.get(), 2));
        Boot.tick(20);

        // Refused: the chosen pig is gone by the time Offer is pressed.
        Pig gone = pig(level, 1.5);
        minecraft.m_91277_();
        AltarScreen screen = (AltarScreen) minecraft.f_91080_;
        offer(screen, Items.f_42415_);
        click(screen, 30, 38); // the pig's row
        gone.m_146870_();
        click(screen, 126 + 40, 174 + 10); // Offer
        assertTrue(Host.SHOWN.contains("You don't have enough items for that."));
        assertEquals(3, count(player, Items.f_42415_));
        assertEquals(2, count(player, ModItems.DEVILS_DICE.get()));
        assertEquals(99_800, altarValue(level));
        Thread.sleep(300); // the draw guard's 250 ms window

        Pig pig = pig(level, 1.5);
        minecraft.m_91277_();
        screen = (AltarScreen) minecraft.f_91080_;
        offer(screen, Items.f_42415_);
        click(screen, 30, 38); // the pig's row
        click(screen, 312, 34); // tick health
        click(screen, 308 + 42, 41 + 10); // health slider half way: 10
        // 3 diamonds 300 + pig 10 + health 10 x 2 + 5 levels x (1 + 1 x 1)
        assertTrue(minecraft.renderFrame().texts().contains("Estimate: 340"));
        click(screen, 126 + 40, 174 + 10); // Offer
        assertNull(minecraft.f_91080_);
        assertEquals(0, count(player, Items.f_42415_));
        assertEquals(1, count(player, ModItems.DEVILS_DICE.get()));
        Boot.tick(21);
        assertFalse(pig.m_6084_());
        assertTrue(itemsOnGround(level, Items.f_42485_).isEmpty()); // its porkchop went to the altar
        assertEquals(10.0F, player.m_21223_());
        assertEquals(0, player.f_36078_);
        assertTrue(Host.SHOWN.contains("Your offering added 340 value to the altar."));
        assertEquals(100_000, altarValue(level)); // capped
    }

    @Test
    void altarBlockKeepsItsValueRefusesOverlapsNeedsIronAndWorksWhenWorn() {
        ServerPlayer player = Game.start(world);
        ServerLevel level = player.m_284548_();
        player.m_6034_(0.5, 64, 0.5);
        place(player, altarWorth(3000), ALTAR);
        assertEquals(3000, altarValue(level));

        // A player who logs out and back in is sent the altar status again.
        ServerPlayer other = Boot.login("Other");
        Boot.tick(20);
        int sent = ModNetwork.CHANNEL.inbox(other, AltarStatusPacket.class).size();
        Host.server.m_6846_().m_11286_(other);
        other = Boot.login("Other");
        Boot.tick(20);
        assertEquals(sent + 1, ModNetwork.CHANNEL.inbox(other, AltarStatusPacket.class).size());
        Host.server.m_6846_().m_11286_(other);

        // A second altar inside the first one's radius (7) is refused and the one placed dropped back.
        BlockPos second = new BlockPos(6, 64, 0);
        place(player, new ItemStack(ModBlocks.DEVILS_ALTAR_ITEM.get(), 3), second);
        assertTrue(level.m_8055_(second).m_60795_());
        assertTrue(Host.SHOWN.contains("This spot is inside a placed altar's range."));
        List<ItemEntity> returned = itemsOnGround(level, ModBlocks.DEVILS_ALTAR_ITEM.get());
        assertEquals(1, returned.size());
        assertEquals(1, returned.get(0).m_32055_().m_41613_());
        assertEquals(2, player.m_21205_().m_41613_());

        // The altar's pulse: strength at level 3000 / 1000 = 3.
        Boot.tick(60);
        assertEquals(3, player.m_21124_(MobEffects.f_19600_).m_19564_());

        // Worn inside the placed altar's sphere, it hurts its wearer.
        player.m_8061_(EquipmentSlot.HEAD, returned.get(0).m_32055_().m_41777_());
        returned.get(0).m_146870_();
        player.m_36324_().m_38705_(10); // no regeneration
        Boot.tick(20);
        assertEquals(19.0F, player.m_21223_());
        assertTrue(Host.SHOWN.contains("Your worn altar is inside another altar's range and hurts you. Move away!"));

        // Below iron it does not break; with iron it drops itself with its value.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42385_));
        assertFalse(level.playerDestroyBlock(player, ALTAR));
        assertTrue(level.m_8055_(ALTAR).m_60713_(ModBlocks.DEVILS_ALTAR.get()));
        assertTrue(itemsOnGround(level, ModBlocks.DEVILS_ALTAR_ITEM.get()).isEmpty());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42386_));
        assertTrue(level.playerDestroyBlock(player, ALTAR));
        List<ItemEntity> drops = itemsOnGround(level, ModBlocks.DEVILS_ALTAR_ITEM.get());
        assertEquals(1, drops.size());
        assertEquals(3000, drops.get(0).m_32055_().m_41783_().m_128454_("FenlaLinAltarValue"));

        // With no placed altar left, the worn one is a portable altar: the devil's dice opens it.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEVILS_DICE.get()));
        Boot.tick(20);
        Minecraft.m_91087_().m_91277_();
        assertInstanceOf(AltarScreen.class, Minecraft.m_91087_().f_91080_);
    }

    @Test
    void eightGameplayManualsThrownInAnAltarSphereTurnIntoDice() {
        ServerPlayer player = Game.start(world);
        ServerLevel level = player.m_284548_();
        player.m_6034_(0.5, 64, 0.5);
        place(player, new ItemStack(ModBlocks.DEVILS_ALTAR_ITEM.get()), ALTAR);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAMEPLAY_MANUAL.get(), 7));
        player.m_182294_(true);
        Boot.tick(20);
        assertEquals(1, itemsOnGround(level, ModItems.GAMEPLAY_MANUAL.get()).size()); // seven are not enough

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAMEPLAY_MANUAL.get()));
        player.m_182294_(true);
        Boot.tick(20);
        assertTrue(itemsOnGround(level, ModItems.GAMEPLAY_MANUAL.get()).isEmpty());
        // The player standing by may already have picked some of the dice up.
        int gamblers = held(level, player, ModItems.GAMBLERS_DICE.get());
        int devils = held(level, player, ModItems.DEVILS_DICE.get());
        assertEquals(8, gamblers + devils);
        assertTrue(gamblers >= 2 && devils >= 2);
        assertTrue(Host.SHOWN.contains("The altar took 8 Gameplay Manuals and left " + gamblers
                + " Gambler's Dice and " + devils + " Devil's Dice."));

        // Four manuals at each of two altars far apart do not pool toward the eight.
        BlockPos far = new BlockPos(40, 64, 0);
        place(player, new ItemStack(ModBlocks.DEVILS_ALTAR_ITEM.get()), far);
        for (BlockPos at : List.of(ALTAR, far)) {
            level.m_7967_(new ItemEntity(level, at.m_123341_() + 0.5, 64, 3.5, new ItemStack(ModItems.GAMEPLAY_MANUAL.get(), 4)));
        }
        Boot.tick(20);
        assertEquals(2, level.m_6443_(ItemEntity.class, new AABB(ALTAR).m_82400_(48),
                e -> e.m_32055_().m_150930_(ModItems.GAMEPLAY_MANUAL.get())).size());

        // An altar holding no value drops itself through its loot table.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42386_));
        assertTrue(level.playerDestroyBlock(player, ALTAR));
        List<ItemEntity> drops = itemsOnGround(level, ModBlocks.DEVILS_ALTAR_ITEM.get());
        assertEquals(1, drops.size());
        assertNull(drops.get(0).m_32055_().m_41783_());
    }
}
