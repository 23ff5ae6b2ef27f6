/*
 * Outlines devil's altars and gambler's dealers around the local player, depending on which dice
 * it holds in either hand. The tick handler rebuilds the static ALTARS and DEALERS lists once per
 * scan interval. The render handler reads those lists on every frame, so what is drawn between
 * scans can be up to one interval old. Both handlers run on the client thread, so the lists are
 * shared without locking. One SightHalo is begun and finished per frame, and the dealer model is
 * built the first time a dealer must be drawn.
 */
package com.fenlalin.client.render;

import com.fenlalin.block.DevilsAltarBlock;
import com.fenlalin.client.model.GamblersDealerModel;
import com.fenlalin.mob.GamblersDealer;
import com.fenlalin.registry.ModItems;
import com.fenlalin.registry.ModModelLayers;
import com.fenlalin.util.ModConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Dice sight: while the local player holds devil's dice the altars around are outlined, while it
 * holds gambler's dice the dealers are. Targets are rescanned every DICE_SIGHT_SCAN_INTERVAL_TICKS
 * client ticks and drawn through SightHalo at the world render stage.
 */
@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class DiceSight {
    /**
     * Holds altar positions from the latest scan; it is emptied at the start of every scan.
     */
    private static final List<BlockPos> ALTARS = new ArrayList<>();
    /**
     * Holds dealers found by the latest scan, each already checked to be within the spherical
     * radius.
     */
    private static final List<GamblersDealer> DEALERS = new ArrayList<>();
    /**
     * Stays null until the first frame that has a dealer to draw, then is reused for every dealer.
     */
    private static GamblersDealerModel dealerModel;
    /**
     * Counts end-phase client ticks only, and is used solely to space out the scans.
     */
    private static int ticks;

    private DiceSight() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The short-circuit skips the increment in the START phase, so ticks advances once per
        // client tick. With an interval of 10, scans run on the 10th, 20th and later end ticks.
        if (event.phase != TickEvent.Phase.END || ++ticks % ModConstants.DICE_SIGHT_SCAN_INTERVAL_TICKS != 0) {
            return;
        }
        // Clearing comes before the null checks, so leaving the world or putting the dice away
        // stops the outline at the next scan.
        ALTARS.clear();
        DEALERS.clear();
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91073_ == null) {
            return;
        }
        if (holds(player, ModItems.DEVILS_DICE.get())) {
            // Altars are blocks, so they are found by walking positions rather than by an entity
            // query.
            scanAltars(minecraft.f_91073_, player.m_20183_(), ModConstants.DICE_SIGHT_ALTAR_RADIUS);
        }
        if (holds(player, ModItems.GAMBLERS_DICE.get())) {
            double radius = ModConstants.DICE_SIGHT_DEALER_RADIUS;
            // The box query covers a cube reaching radius in every direction. The predicate trims
            // its corners to a sphere by comparing squared distance against radius squared.
            DEALERS.addAll(minecraft.f_91073_.m_6443_(GamblersDealer.class, player.m_20191_().m_82400_(radius),
                    dealer -> dealer.m_20280_(player) <= radius * radius));
        }
    }

    private static boolean holds(LocalPlayer player, Item dice) {
        // Either hand counts, with the main hand tested first.
        return player.m_21205_().m_150930_(dice) || player.m_21206_().m_150930_(dice);
    }

    private static void scanAltars(Level level, BlockPos centre, double radius) {
        // Rounding up keeps the cube large enough for a fractional radius. A radius of 6.5 gives a
        // reach of 7, so 15 × 15 × 15 = 3375 positions are tested.
        int reach = (int) Math.ceil(radius);
        for (BlockPos cursor : BlockPos.m_121940_(centre.m_7918_(-reach, -reach, -reach), centre.m_7918_(reach, reach, reach))) {
            // The iteration reuses one cursor object, so a copy of it is what goes into ALTARS.
            // Storing the cursor itself would make every entry end on the last position.
            if (cursor.m_123331_(centre) <= radius * radius && level.m_8055_(cursor).m_60734_() instanceof DevilsAltarBlock) {
                ALTARS.add(cursor.m_7949_());
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires at several stages per frame, and only this stage draws. The empty check
        // avoids opening a halo when there is nothing to outline.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS || (ALTARS.isEmpty() && DEALERS.isEmpty())) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        Vec3 camera = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();
        SightHalo halo = SightHalo.begin(ModConstants.DICE_SIGHT_HIGHLIGHT_COLOR, ModConstants.DICE_SIGHT_HIGHLIGHT_ALPHA);
        for (BlockPos pos : ALTARS) {
            BlockState state = minecraft.f_91073_.m_8055_(pos);
            // The block may have been broken since the last scan, so each position is re-read from
            // the current world before drawing.
            if (!(state.m_60734_() instanceof DevilsAltarBlock)) {
                continue;
            }
            pose.m_85836_();
            place(pose, camera, Vec3.m_82512_(pos));
            // The block model spans 0..1, so it is centred on the scaled origin.
            pose.m_85837_(-0.5, -0.5, -0.5);
            halo.block(minecraft.m_91289_(), state, pose);
            pose.m_85849_();
        }
        // Building the model needs the client's model set, so it is deferred to the first frame
        // that actually has dealers.
        if (!DEALERS.isEmpty() && dealerModel == null) {
            dealerModel = new GamblersDealerModel(minecraft.m_167973_().m_171103_(ModModelLayers.GAMBLERS_DEALER));
        }
        float partialTick = event.getPartialTick();
        for (GamblersDealer dealer : DEALERS) {
            // Entities removed since the scan stay in DEALERS until the next rescan, so they are
            // skipped here.
            if (dealer.m_213877_()) {
                continue;
            }
            pose.m_85836_();
            // The dealer is placed at mid-height so that the push toward the camera and the scale
            // both act about its centre.
            place(pose, camera, dealer.m_20182_().m_82520_(0.0, dealer.m_20206_() / 2.0, 0.0));
            // The same placement as the living renderer: body yaw, model space flipped, feet at 1.501.
            pose.m_85837_(0.0, -dealer.m_20206_() / 2.0, 0.0);
            pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - dealer.f_20883_));
            pose.m_85841_(-1.0F, -1.0F, 1.0F);
            pose.m_85837_(0.0, -1.501, 0.0);
            // The single shared model is re-posed for each dealer before drawing. The second value
            // is capped at 1.
            dealerModel.m_6973_(dealer, dealer.f_267362_.m_267756_(), Math.min(1.0F, dealer.f_267362_.m_267731_()),
                    dealer.f_19797_ + partialTick, dealer.f_20885_ - dealer.f_20883_, dealer.m_146909_());
            halo.model(pose, dealerModel);
            pose.m_85849_();
        }
        halo.finish();
    }

    /** Moves to the target's centre relative to the camera, pushed toward the camera, then scales the halo. */
    private static void place(PoseStack pose, Vec3 camera, Vec3 centre) {
        Vec3 offset = centre.m_82546_(camera);
        // A target almost at the camera (squared length at most 1e-4, length 0.01) gets no push,
        // since its direction is undefined. Otherwise the halo moves DICE_SIGHT_HALO_PUSH blocks
        // toward the camera: with a push of 0.1, a target 10 blocks ahead is drawn at 9.9.
        Vec3 push = offset.m_82556_() > 1.0E-4 ? offset.m_82541_().m_82490_(-ModConstants.DICE_SIGHT_HALO_PUSH) : Vec3.f_82478_;
        pose.m_85837_(offset.f_82479_ + push.f_82479_, offset.f_82480_ + push.f_82480_, offset.f_82481_ + push.f_82481_);
        float scale = ModConstants.DICE_SIGHT_HALO_SCALE;
        // The scale comes after the translation, so it enlarges the halo about the target's centre
        // rather than about the camera.
        pose.m_85841_(scale, scale, scale);
    }
}
