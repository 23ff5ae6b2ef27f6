// Stand-in for authlib's GameProfile (Minecraft/Forge are not served here).
package com.mojang.authlib;

import java.util.Objects;
import java.util.UUID;

/** A player's identity: UUID and name. */
public class GameProfile {
    /**
     * Unlike authlib's GameProfile, this stub keeps only the id and name and has no property map.
     */
    private final UUID id;
    private final String name;

    public GameProfile(final UUID id, final String name) {
        if (id == null && (name == null || name.isBlank())) {
            throw new IllegalArgumentException("Name and ID cannot both be blank");
        }
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof GameProfile p && Objects.equals(id, p.id) && Objects.equals(name, p.name);
    }

    @Override
    public int hashCode() {
        return 31 * Objects.hashCode(id) + Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return "GameProfile[id=" + id + ",name=" + name + "]";
    }
}
