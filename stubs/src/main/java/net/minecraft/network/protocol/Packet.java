// Stand-in for Minecraft's Packet (Minecraft/Forge are not served here).
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;

public interface Packet<T> {

    /** write. */
    void m_5779_(FriendlyByteBuf buffer);

    /** handle. */
    void m_5797_(T handler);
}
