// Stand-in for the host's LocalPlayer (Minecraft/Forge are not served here): the client's view of the server player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Client view of the server player: shares its inventory, food, abilities and body state. */
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    /** The client's connection to the server. */
    public final ClientPacketListener f_108617_;
    private final ServerPlayer source;
    private boolean closing;

    public LocalPlayer(final ClientLevel level, final ServerPlayer source, final ClientPacketListener connection) {
        super(level, BlockPos.m_274561_(source.m_20185_(), source.m_20186_(), source.m_20189_()),
                source.m_146908_(), source.m_36316_());
        this.f_108617_ = connection;
        this.source = source;
        this.shareStateWith(source);
        source.attachClientView(this);
    }

    /** Takes over the server player's position, rotation, motion, experience and age. */
    public void syncFrom(final ServerPlayer from) {
        this.m_7678_(from.m_20185_(), from.m_20186_(), from.m_20189_(), from.m_146908_(), from.m_146909_());
        this.m_20256_(from.m_20184_());
        this.f_20885_ = from.f_20885_;
        this.f_20883_ = from.f_20883_;
        this.f_36078_ = from.f_36078_;
        this.f_36079_ = from.f_36079_;
        this.f_36080_ = from.f_36080_;
        this.f_19797_ = from.f_19797_;
        this.f_20916_ = from.f_20916_;
    }

    @Override
    public boolean m_6144_() {
        return this.source.m_6144_();
    }

    @Override
    public void m_20260_(final boolean sneaking) {
        this.source.m_20260_(sneaking);
    }

    @Override
    public boolean m_213877_() {
        return this.source.m_213877_();
    }

    @Override
    public void m_213846_(final Component message) {
        standin.Host.shown(message);
    }

    /** Closing from the client: the server closes its menu, then the client screen closes. */
    @Override
    public void m_6915_() {
        if (this.source.f_36096_ != this.source.f_36095_) {
            this.source.m_9230_();
        }
        this.closeClientContainer();
    }

    /** The client side of a close: back to the inventory menu, and an open container screen goes away. */
    public void closeClientContainer() {
        this.f_36096_ = this.f_36095_;
        if (this.closing) {
            return;
        }
        this.closing = true;
        try {
            final Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft != null && minecraft.f_91080_ instanceof AbstractContainerScreen<?>) {
                minecraft.m_91152_(null);
            }
        } finally {
            this.closing = false;
        }
    }
}
