/*
 * On request, collects the living non-player mobs inside the sphere of the altar governing the
 * player, nearest first, and sends them to that player in a MobListPacket. Players without a
 * governing altar receive an empty list.
 */
package com.fenlalin.altar;

import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.MobListPacket;
import com.fenlalin.util.ModConstants;
import com.fenlalin.util.OfferEligibility;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/** Builds the altar GUI's mob list from the player's governing circle. */
public final class AltarMobScan {

    private AltarMobScan() {}

    public static void send(ServerPlayer player) {
        if (player == null) {
            return;
        }
        ModNetwork.sendToPlayer(player, new MobListPacket(scan(player)));
    }

    private static List<MobListPacket.MobEntry> scan(ServerPlayer player) {
        List<MobListPacket.MobEntry> entries = new ArrayList<>();
        Vec3 centre = AltarService.governingCentre(player);
        long value = AltarService.governingValue(player);
        if (centre == null || value < 0) {
            return entries;
        }
        int radius = ModConstants.altarRadiusFor(value);
        ServerLevel level = player.m_284548_();
        // The box query is coarse; the squared-distance check below trims its corners so only mobs
        // within the sphere remain.
        AABB area = new AABB(centre, centre).m_82400_(radius);
        double limit = (double) radius * radius;
        List<LivingEntity> found = new ArrayList<>();
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, area,
                candidate -> !(candidate instanceof Player) && candidate.m_6084_()
                        && !OfferEligibility.excluded(candidate))) {
            if (entity.m_20238_(centre) <= limit) {
                found.add(entity);
            }
        }
        // Sorting nearest-first means the entry cap below keeps the closest mobs.
        found.sort(Comparator.comparingDouble(mob -> mob.m_20238_(centre)));
        for (LivingEntity entity : found) {
            if (entries.size() >= ModConstants.ALTAR_MAX_MOB_ENTRIES) {
                break;
            }
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
            // Mobs whose type has no registry key are skipped and do not use up the cap.
            if (key == null) {
                continue;
            }
            entries.add(new MobListPacket.MobEntry(entity.m_20148_(), key.toString(),
                    entity.m_5446_(), entity.m_21223_(), entity.m_21233_(), false));
        }
        return entries;
    }
}
