// Stand-in for the host's ServerPlayer (Minecraft/Forge are not served here): the server side of a logged-in player.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public class ServerPlayer extends Player {
    /** A message this player received, and whether it went to the action bar. */
    public record Received(Component message, boolean overlay) {
    }

    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    private final List<Received> received = new ArrayList<>();
    private int containerCounter;
    private int permissionLevel;
    private Player clientView;

    public ServerPlayer(final MinecraftServer server, final ServerLevel level, final GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
    }

    @Override
    public MinecraftServer m_20194_() {
        return this.f_8924_;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) this.m_9236_();
    }

    // ---- messages

    @Override
    public void m_213846_(final Component message) {
        this.m_240418_(message, false);
    }

    public void m_240418_(final Component message, final boolean overlay) {
        this.received.add(new Received(message, overlay));
        if (standin.Host.clientPlayer == this) {
            standin.Host.shown(message);
        }
    }

    /** Every message this player received (system, chat, action bar), in order. */
    public List<Received> receivedMessages() {
        return Collections.unmodifiableList(this.received);
    }

    // ---- permissions and commands

    /** The owner of the one-process game and ops have level 4; others what setPermissionLevel gave. */
    @Override
    public int m_8088_() {
        if (standin.Host.clientPlayer == this
                || this.f_8924_ != null && this.f_8924_.m_6846_().m_11303_(this.m_36316_())) {
            return 4;
        }
        return this.permissionLevel;
    }

    // ---- menus

    /** The next window id (1..100, wrapping). */
    public int m_9217_() {
        this.containerCounter = this.containerCounter % 100 + 1;
        return this.containerCounter;
    }

    /** Opens the provider's menu as the current one; the window id, or empty when it made none. */
    @Override
    public OptionalInt m_5893_(final MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (this.f_36096_ != this.f_36095_) {
            this.m_6915_();
        }
        final int id = this.m_9217_();
        final AbstractContainerMenu menu = provider.m_7208_(id, this.m_150109_(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        this.f_36096_ = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
        return OptionalInt.of(id);
    }

    /** Closes the open menu: PlayerContainerEvent.Close, back to the inventory menu and screen. */
    @Override
    public void m_6915_() {
        this.m_9230_();
        if (this.clientView instanceof net.minecraft.client.player.LocalPlayer local) {
            local.closeClientContainer();
        }
    }

    /** drop (the drop key's action): tosses one item of the selected stack, or all of it. */
    public boolean m_182294_(final boolean dropAll) {
        return this.m_36176_(this.m_150109_().m_182403_(dropAll), true) != null;
    }

    public void m_9230_() {
        final AbstractContainerMenu menu = this.f_36096_;
        menu.m_6877_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, menu));
        this.f_36096_ = this.f_36095_;
    }

    // ---- state the client view follows

    /** Links the client-side view (LocalPlayer) so scalar state reaches it. */
    public void attachClientView(final Player view) {
        this.clientView = view;
        this.syncClientView();
    }

    public Player clientView() {
        return this.clientView;
    }

    /** Pushes position, rotation, experience and sneaking flag to the client view. */
    public void syncClientView() {
        if (this.clientView instanceof net.minecraft.client.player.LocalPlayer local) {
            local.syncFrom(this);
        }
    }

    @Override
    public void m_6749_(final int levels) {
        super.m_6749_(levels);
        this.syncClientView();
    }

    @Override
    public void m_6021_(final double x, final double y, final double z) {
        if (this.f_8906_ != null) {
            this.f_8906_.m_9774_(x, y, z, this.m_146908_(), this.m_146909_());
        } else {
            super.m_6021_(x, y, z);
            this.syncClientView();
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.syncClientView();
    }
}
