// Stand-in for the host's PlayerInfo: a tab-list entry of the client (profile, skin, latency, mode).
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile profile;
    private ResourceLocation skin;

    public PlayerInfo(final GameProfile profile, final boolean enforcesSecureChat) {
        this.profile = profile;
    }

    /** getSkinLocation: the skin set for the player, else the default skin of the UUID. */
    public ResourceLocation m_105337_() {
        return this.skin != null ? this.skin : DefaultPlayerSkin.m_118627_(this.profile.getId());
    }
}
