// Stand-in for the host's PlayerInfo: a tab-list entry of the client (profile, skin, latency, mode).
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile profile;
    private final boolean enforcesSecureChat;
    private int latency;
    private ResourceLocation skin;

    public PlayerInfo(final GameProfile profile, final boolean enforcesSecureChat) {
        this.profile = profile;
        this.enforcesSecureChat = enforcesSecureChat;
    }

    /** getProfile */
    public GameProfile m_105312_() {
        return this.profile;
    }

    /** getLatency */
    public int m_105330_() {
        return this.latency;
    }

    /** setLatency */
    public void m_105313_(final int latency) {
        this.latency = latency;
    }

    /** enforcesSecureChat */
    public boolean enforcesSecureChat() {
        return this.enforcesSecureChat;
    }

    /** getSkinLocation: the skin set for the player, else the default skin of the UUID. */
    public ResourceLocation m_105337_() {
        return this.skin != null ? this.skin : DefaultPlayerSkin.m_118627_(this.profile.getId());
    }

    /** Sets the skin texture (as the skin download would). */
    public void setSkinLocation(final ResourceLocation skin) {
        this.skin = skin;
    }

    /** getModelName: "slim" or "default". */
    public String m_105336_() {
        return DefaultPlayerSkin.m_118629_(this.profile.getId());
    }
}
