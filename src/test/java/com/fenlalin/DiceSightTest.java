/*
 * Checks the highlight drawn around the things a held dice can act on, by rendering frames and
 * reading the last uploaded vertices. With no dice held nothing is drawn; the devil's dice
 * outlines the altar at (10, 64, 0); the gambler's dice outlines a spawned dealer; clearing the
 * main hand removes the halo again. haloVertices decides whether a frame drew anything by
 * comparing BufferUploader's draw count, and assertAround checks each vertex against a centre
 * given relative to the player's eyes. Boot.stop runs after the test so the next one starts a
 * fresh server.
 */
package com.fenlalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.fenlalin.mob.GamblersDealer;
import com.fenlalin.registry.ModBlocks;
import com.fenlalin.registry.ModEntities;
import com.fenlalin.registry.ModItems;
import com.mojang.blaze3d.vertex.BufferUploader;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Boot;

class DiceSightTest {
    @TempDir
    Path world;

    @AfterEach
    void stop() {
        Boot.stop();
    }

    /** Draws a frame and returns the halo's vertices relative to the camera, or none when nothing was drawn. */
    private static List<float[]> haloVertices() {
        // The draw count, not the vertex list, decides whether this frame drew anything; otherwise
        // the vertices of an earlier frame's draw would be returned.
        int before = BufferUploader.drawCount();
        Minecraft.m_91087_().renderFrame();
        return BufferUploader.drawCount() == before ? List.of() : BufferUploader.lastDrawn().vertices();
    }

    /** Every vertex lies within reach of the target's centre, given relative to the player's eyes. */
    private static void assertAround(List<float[]> vertices, double x, double y, double z, double reach) {
        // Each axis is checked on its own, so the allowed region is a cube of side 2 × reach
        // around the centre; an empty list passes.
        for (float[] v : vertices) {
            assertTrue(Math.abs(v[0] - x) <= reach && Math.abs(v[1] - y) <= reach && Math.abs(v[2] - z) <= reach,
                    v[0] + "," + v[1] + "," + v[2]);
        }
    }

    @Test
    void heldDiceHighlightNearAltarsAndDealers() {
        ServerPlayer player = Game.start(world);
        ServerLevel level = player.m_284548_();
        double eyeY = player.m_20188_();
        level.m_7731_(new BlockPos(10, 64, 0), ModBlocks.DEVILS_ALTAR.get().m_49966_(), 3);
        level.m_7731_(new BlockPos(0, 64, 30), ModBlocks.DEVILS_ALTAR.get().m_49966_(), 3);
        // Both altars exist but no dice is held, so the frame must draw nothing.
        assertEquals(List.of(), haloVertices());

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEVILS_DICE.get()));
        Boot.tick(10);
        List<float[]> altar = haloVertices();
        // One draw of 24 vertices, all near the first altar, means the altar at (0, 64, 30) is not
        // outlined.
        assertEquals(24, altar.size());
        // A block's centre is its corner plus 0.5, e.g. (10, 64, 0) gives (10.5, 64.5, 0.5), minus
        // the player's position and eye height; 0.7 is just over half a block.
        assertAround(altar, 10.5 - player.m_20185_(), 64.5 - eyeY, 0.5 - player.m_20189_(), 0.7);

        GamblersDealer dealer = ModEntities.GAMBLERS_DEALER.get().m_20615_(level);
        dealer.m_6034_(0.5, 64.0, 10.5);
        level.m_7967_(dealer);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAMBLERS_DICE.get()));
        Boot.tick(10);
        List<float[]> halo = haloVertices();
        // Because every vertex must lie within 1.5 of a point one block above the dealer's feet,
        // the altars are not outlined while the gambler's dice is held.
        assertTrue(halo.size() > 24);
        assertAround(halo, dealer.m_20185_() - player.m_20185_(), dealer.m_20186_() + 1.0 - eyeY,
                dealer.m_20189_() - player.m_20189_(), 1.5);

        // With f_41583_ in the main hand, the next frame must draw nothing again.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Boot.tick(10);
        assertEquals(List.of(), haloVertices());
    }
}
