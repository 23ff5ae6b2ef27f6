/*
 * Drives the gambler's dice through the client and the network channel, then checks inventories,
 * chat and DrawResultPacket replies. A plain use takes one dice and pays later; refused requests
 * report a reason key and a notice; a sneaking use starts an area wager; a held key places dice
 * blocks; and tossed, dropped, refunded or returned dice carry an owner UUID in their tag. draw
 * sends requests with an explicit sequence number and assertRefused reads the newest reply and
 * message. count and total compare inventories before and after Boot.tick advances the server, and
 * messages reads Host.SHOWN for the client player and received chat for the others.
 */
package com.fenlalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.fenlalin.client.ClientActions;
import com.fenlalin.mob.GamblersDealer;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.DrawResultPacket;
import com.fenlalin.network.packet.GamblersDiceRequestPacket;
import com.fenlalin.network.packet.PointDisplayPacket;
import com.fenlalin.registry.ModBlocks;
import com.fenlalin.registry.ModEntities;
import com.fenlalin.registry.ModItems;
import com.fenlalin.util.ServerScheduler;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import standin.Boot;
import standin.Host;

class GamblersDiceTest {
    private static final String DICE_ID = "devil_bone_gambler:gamblers_dice";

    @TempDir
    Path world;

    @AfterEach
    void stop() {
        Boot.stop();
    }

    @Test
    void rightClickWithDiceRollsTakesOneAndPaysThePrizeLater() {
        ServerPlayer p = Game.start(world);
        // A scheduled task may schedule another without holding up the draw's own task.
        ServerScheduler.schedule(0, server -> ServerScheduler.schedule(0, later -> { }));
        // Three dice are in hand, so a draw that takes one leaves two.
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAMBLERS_DICE.get(), 3));
        // The client use takes one dice at once and shows the rolled point and colour; the prize
        // comes only after the settle.
        Minecraft.m_91087_().m_91277_();
        assertEquals(2, count(p, ModItems.GAMBLERS_DICE.get()));
        assertTrue(Game.lastShown().matches("Gambler's Dice rolled [1-6] (Red|Black)"), Game.lastShown());
        int before = total(p);
        // Twenty-one ticks run one past the 20-tick busy window, so the pending draw settles and
        // shows its result.
        Boot.tick(21);
        assertTrue(Game.lastShown().startsWith("Result: "), Game.lastShown());
        // total sums every slot's stack size whatever the item, so any payout raises it; the spent
        // dice was taken before the snapshot.
        assertTrue(total(p) > before);
    }

    @Test
    void refusedDrawsTellWhyAndTakeNothing() throws InterruptedException {
        Game.start(world);
        // Other is not the client player, so its replies come from the channel inbox and its chat
        // from receivedMessages.
        ServerPlayer other = Boot.login("Other");
        // Other holds no dice yet, so sequence 1 is refused with item_mismatch and nothing is
        // taken.
        draw(other, 1);
        assertRefused(other, 1, "item_mismatch", "You don't have the dice for that.");

        other.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAMBLERS_DICE.get(), 2));
        Thread.sleep(300);
        draw(other, 2);
        // Sequence 2 succeeds: one PointDisplayPacket arrives and one of the two dice is taken.
        assertEquals(1, ModNetwork.CHANNEL.inbox(other, PointDisplayPacket.class).size());
        // Resending sequence 2 is refused as a duplicate even though a dice is still held.
        draw(other, 2);
        assertRefused(other, 2, "duplicate_request", "Request already handled.");
        // The busy window (20 ticks of wall time) has passed but the server has not ticked: still settling.
        Thread.sleep(1100);
        // A fresh sequence 3 is refused while draw 2 is pending, so only one dice has been taken
        // and one remains.
        draw(other, 3);
        assertRefused(other, 3, "settling", "Wait: your last roll is still settling.");
        assertEquals(1, count(other, ModItems.GAMBLERS_DICE.get()));
        // Once the server ticks past the settle, the newest reply is the success for sequence 2,
        // arriving after the refusals for 1 and 3.
        Boot.tick(21);
        DrawResultPacket done = last(ModNetwork.CHANNEL.inbox(other, DrawResultPacket.class));
        assertTrue(done.success());
        assertEquals(2, done.sequence());
    }

    @Test
    void sneakingWithDiceStartsAnAreaWagerThatPaysOneWinner() throws InterruptedException {
        ServerPlayer p = Game.start(world);
        // p stands at x = 0.5; the joiners below stand at x = 2.5 to 6.5 on the same row.
        p.m_6034_(0.5, 64, 0.5);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAMBLERS_DICE.get(), 3));
        Minecraft mc = Minecraft.m_91087_();
        // Shift is held, so the next use tries a wager instead of a single draw; with nobody near,
        // it is refused and all 3 dice stay.
        mc.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        Boot.tick(1);
        mc.m_91277_();
        assertEquals("No other player is near enough to wager.", Game.lastShown());
        assertEquals(3, count(p, ModItems.GAMBLERS_DICE.get()));

        // Six joined players cover every point modulo 6, so exactly one of them is picked.
        List<ServerPlayer> players = new ArrayList<>(List.of(p));
        // Five logins plus p make the six players, one block apart along x.
        for (int i = 0; i < 5; i++) {
            ServerPlayer other = Boot.login("P" + i);
            other.m_6034_(2.5 + i, 64, 0.5);
            players.add(other);
        }
        Thread.sleep(300);
        mc.m_91277_();
        // With players near, the wager starts, takes one dice and announces itself.
        assertEquals(2, count(p, ModItems.GAMBLERS_DICE.get()));
        assertEquals("Dev started a wager! Double-sneak nearby within 5 s to join.", Game.lastShown());
        for (ServerPlayer other : players.subList(1, 6)) {
            // Three toggles one tick apart make the double-sneak the announcement asks for; five
            // players at three ticks each finish in 15 ticks, well inside 5 s (100 ticks at 20 per
            // second).
            other.m_20260_(true);
            Boot.tick(1);
            other.m_20260_(false);
            Boot.tick(1);
            other.m_20260_(true);
            Boot.tick(1);
        }
        // P4 joins last, so its notice shows the joining loop reached its end.
        assertTrue(Host.SHOWN.contains("P4 joined the wager."));
        int[] before = players.stream().mapToInt(GamblersDiceTest::total).toArray();
        // A hundred ticks cover the 5 s join window and the payout.
        Boot.tick(100);
        List<ServerPlayer> winners = new ArrayList<>();
        for (int i = 0; i < players.size(); i++) {
            ServerPlayer player = players.get(i);
            // The winner is whoever saw a message starting "You were picked"; only the winner's
            // total may grow, every other total must be unchanged.
            boolean won = messages(player).stream().anyMatch(m -> m.startsWith("You were picked"));
            if (won) {
                winners.add(player);
                assertTrue(total(player) > before[i]);
            } else {
                assertEquals(before[i], total(player));
            }
        }
        assertEquals(1, winners.size());
        // Every other player must have seen a message starting with the winner's name followed by
        // " was picked".
        String picked = winners.get(0).m_36316_().getName() + " was picked";
        for (ServerPlayer player : players) {
            if (player != winners.get(0)) {
                assertTrue(messages(player).stream().anyMatch(m -> m.startsWith(picked)), player.m_36316_().getName());
            }
        }
    }

    @Test
    void diceKeyPlacesDiceBlocksThatClicksPickUpOrUse() {
        ServerPlayer p = Game.start(world);
        ServerLevel level = p.m_284548_();
        p.m_6034_(0.5, 64, 0.5);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAMBLERS_DICE.get(), 4));
        Minecraft mc = Minecraft.m_91087_();
        // Four targets, three blocks from the player along each horizontal axis.
        BlockPos a = new BlockPos(3, 64, 0);
        BlockPos b = new BlockPos(-3, 64, 0);
        BlockPos c = new BlockPos(0, 64, 3);
        BlockPos d = new BlockPos(0, 64, -3);
        // While Tab is held, a right click places a dice block; four placements use all four dice.
        mc.pressKey(GLFW.GLFW_KEY_TAB);
        Boot.tick(1);
        for (BlockPos target : List.of(a, b, c, d)) {
            // The hit is aimed at the top face of the block below the target, so the placed dice
            // lands on the target.
            look(mc, target.m_7495_(), Direction.UP);
            click(mc, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
            assertEquals(ModBlocks.PLACED_GAMBLERS_DICE.get(), level.m_8055_(target).m_60734_());
        }
        assertEquals(0, count(p, ModItems.GAMBLERS_DICE.get()));

        // Key held: the click picks the dice up as an item; no draw.
        look(mc, a, Direction.UP);
        click(mc, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        assertTrue(level.m_46859_(a));
        // diceDropped searches a box grown by one block around the position, so an item entity
        // that has moved slightly is still found.
        assertEquals(1, diceDropped(level, a).size());
        // No "rolled" message means the pick-up made no draw.
        assertFalse(Game.lastShown().contains("rolled"));
        // Key held: breaking it the usual way picks it up too.
        level.playerDestroyBlock(p, d);
        assertTrue(level.m_46859_(d));
        assertEquals(1, diceDropped(level, d).size());

        // Key released: the click uses the dice, which goes back to the inventory and is drawn.
        mc.releaseKey(GLFW.GLFW_KEY_TAB);
        Boot.tick(1);
        look(mc, b, Direction.UP);
        // With Tab released the same click draws: the block goes, the dice returns to the
        // inventory and is spent, so zero remain.
        click(mc, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        assertTrue(level.m_46859_(b));
        assertTrue(Game.lastShown().matches("Gambler's Dice rolled [1-6] (Red|Black)"), Game.lastShown());
        assertEquals(0, count(p, ModItems.GAMBLERS_DICE.get()));
        // Past the 20-tick settle the draw's result is shown.
        Boot.tick(21);
        assertTrue(Game.lastShown().startsWith("Result: "), Game.lastShown());

        // Broken by anything else (no player): the dice drops.
        level.m_46961_(c, true);
        // No player broke this block, and the dice still drops as an item.
        assertEquals(1, diceDropped(level, c).size());
    }

    @Test
    void tossedDeadRefundedAndDealerReturnedDiceCarryTheirOwner() {
        ServerPlayer p = Game.start(world);
        ServerLevel level = p.m_284548_();
        p.m_6034_(0.5, 64, 0.5);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAMBLERS_DICE.get(), 2));
        Minecraft mc = Minecraft.m_91087_();
        // Tapping Q with two dice drops one at the player's position carrying p's UUID; one stays
        // in the inventory.
        mc.tapKey(GLFW.GLFW_KEY_Q);
        Boot.tick(1);
        assertEquals(List.of(p.m_20148_()), owners(diceDropped(level, p.m_20183_())));
        assertEquals(1, count(p, ModItems.GAMBLERS_DICE.get()));

        ServerPlayer dying = Boot.login("Dying");
        dying.m_6034_(20.5, 64, 0.5);
        dying.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAMBLERS_DICE.get(), 2));
        // Damage of Float.MAX_VALUE is applied; the dice found at the player's position must carry
        // the dying player's UUID.
        dying.m_6469_(dying.m_269291_().m_287172_(), Float.MAX_VALUE);
        // owners keeps only stacks whose tag has FenlaLinDiceOwner, so this list means exactly one
        // nearby dice stack carries an owner, and it is the dying player.
        assertEquals(List.of(dying.m_20148_()), owners(diceDropped(level, dying.m_20183_())));

        // The player leaves before the draw settles: the dice is refunded where the draw started.
        ServerPlayer leaving = Boot.login("Leaving");
        leaving.m_6034_(-20.5, 64, 0.5);
        leaving.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAMBLERS_DICE.get()));
        // The one dice is taken when the request is handled, before any settle.
        draw(leaving, 1);
        assertEquals(0, count(leaving, ModItems.GAMBLERS_DICE.get()));
        // This happens before the 21-tick settle, so the draw ends with the player gone and the
        // refund is found as a dropped item.
        Host.server.m_6846_().m_11286_(leaving);
        Boot.tick(21);
        assertEquals(List.of(leaving.m_20148_()), owners(diceDropped(level, leaving.m_20183_())));

        // The dealer gives the summoning dice back when its wager is cancelled.
        GamblersDealer dealer = ModEntities.GAMBLERS_DEALER.get().m_20615_(level);
        dealer.m_6034_(3.5, 64, 0.5);
        level.m_7967_(dealer);
        // After the second action p holds no dice; after the action with code 3 the dice is back.
        ClientActions.sendDealerInteract(dealer.m_19879_(), 0);
        ClientActions.sendDealerInteract(dealer.m_19879_(), 1);
        assertEquals(0, count(p, ModItems.GAMBLERS_DICE.get()));
        ClientActions.sendDealerInteract(dealer.m_19879_(), 3);
        // Every slot is read, and the result must be p's UUID exactly once, so the returned stack
        // kept its owner tag and no other stack carries one.
        List<UUID> owners = new ArrayList<>();
        for (int slot = 0; slot < p.m_150109_().m_6643_(); slot++) {
            owners.addAll(owners(List.of(p.m_150109_().m_8020_(slot))));
        }
        assertEquals(List.of(p.m_20148_()), owners);
    }

    /**
     * Sends the request as the given player with its name and the fixed dice id, skipping the
     * client; the sequence number is what the server checks for duplicates.
     */
    private static void draw(ServerPlayer player, int sequence) {
        ModNetwork.CHANNEL.sendToServerAs(player, new GamblersDiceRequestPacket(sequence, player.m_36316_().getName(), DICE_ID));
    }

    /**
     * The newest reply must match the sequence, be unsuccessful and give the reason key; the
     * newest message must equal the notice. Both reads fail if nothing has arrived yet.
     */
    private static void assertRefused(ServerPlayer player, int sequence, String reason, String notice) {
        DrawResultPacket result = last(ModNetwork.CHANNEL.inbox(player, DrawResultPacket.class));
        assertEquals(sequence, result.sequence());
        assertFalse(result.success());
        assertEquals(reason, result.reasonKey());
        assertEquals(notice, last(messages(player)));
    }

    private static void look(Minecraft mc, BlockPos pos, Direction face) {
        // A BlockHitResult at the centre of pos on the given face, so the next click acts on that
        // block without moving the camera.
        mc.f_91077_ = new BlockHitResult(Vec3.m_82512_(pos), face, pos, false);
    }

    /**
     * Press and release, then one tick so the server handles the click before the caller asserts.
     */
    private static void click(Minecraft mc, int button) {
        mc.mouseButton(button, Minecraft.PRESS);
        mc.mouseButton(button, Minecraft.RELEASE);
        Boot.tick(1);
    }

    private static List<ItemStack> diceDropped(ServerLevel level, BlockPos pos) {
        List<ItemStack> out = new ArrayList<>();
        // Growing by 1.0 on each side gives a 3 × 3 × 3 block search box.
        for (ItemEntity item : level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(1.0))) {
            if (item.m_32055_().m_150930_(ModItems.GAMBLERS_DICE.get())) {
                out.add(item.m_32055_());
            }
        }
        return out;
    }

    private static List<UUID> owners(List<ItemStack> stacks) {
        List<UUID> out = new ArrayList<>();
        for (ItemStack stack : stacks) {
            // Stacks with no tag, or a tag without the owner key, add nothing.
            if (stack.m_41783_() != null && stack.m_41783_().m_128403_("FenlaLinDiceOwner")) {
                out.add(stack.m_41783_().m_128342_("FenlaLinDiceOwner"));
            }
        }
        return out;
    }

    private static int count(Player player, Item item) {
        return player.m_150109_().m_18947_(item);
    }

    /**
     * Sums stack sizes across all slots whatever the item, so it measures any gain, not only dice.
     */
    private static int total(Player player) {
        int total = 0;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            total += player.m_150109_().m_8020_(slot).m_41613_();
        }
        return total;
    }

    private static List<String> messages(ServerPlayer player) {
        // The client player's chat is read from Host.SHOWN; other players' from their received
        // messages.
        if (player == Host.clientPlayer) {
            return Host.SHOWN;
        }
        return player.receivedMessages().stream().map(r -> r.message().getString()).toList();
    }

    private static <T> T last(List<T> list) {
        // Throws IndexOutOfBoundsException on an empty list, which fails the test.
        return list.get(list.size() - 1);
    }
}
