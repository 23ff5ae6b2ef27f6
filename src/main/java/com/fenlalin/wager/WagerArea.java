/*
 * Describes a sphere around a fixed center tied to an owner's UUID, and tests whether a player or
 * a point lies inside it. The center never moves. refresh builds a new area at the owner's current
 * position instead.
 */
package com.fenlalin.wager;

import com.fenlalin.util.ModConstants;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * A spherical area of radius 6 around a fixed center, belonging to one player.
 */
public final class WagerArea {
    private final UUID ownerId;
    private final Vec3 center;

    public WagerArea(UUID ownerId, Vec3 center) {
        this.ownerId = ownerId;
        this.center = center;
    }

    public static WagerArea around(ServerPlayer owner) {
        return new WagerArea(owner.m_20148_(), owner.m_20182_());
    }

    public UUID ownerId() {
        return ownerId;
    }

    public Vec3 center() {
        return center;
    }

    public boolean contains(ServerPlayer player) {
        return player != null && contains(player.m_20182_());
    }

    public boolean contains(Vec3 position) {
        if (position == null) {
            return false;
        }
        double radius = ModConstants.WAGER_RADIUS;
        // The result is compared with the radius squared, so a point exactly on the boundary
        // counts as inside.
        return position.m_82557_(center) <= radius * radius;
    }

    public WagerArea refresh(ServerPlayer owner) {
        // Keeps the stored ownerId even if a different player is passed, taking only that player's
        // position.
        return new WagerArea(ownerId, owner.m_20182_());
    }
}
