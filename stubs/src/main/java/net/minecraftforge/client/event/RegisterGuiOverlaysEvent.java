// Stand-in for Forge's RegisterGuiOverlaysEvent: places a mod's HUD layers among the vanilla ones.
package net.minecraftforge.client.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/**
 * A new event starts a new registration round: the overlay order goes back to the vanilla layers,
 * then each register call places an overlay under the id namespace:id, where the namespace is
 * the registering mod's id.
 */
public class RegisterGuiOverlaysEvent extends Event {
    private final String namespace;

    public RegisterGuiOverlaysEvent(final String namespace) {
        this.namespace = namespace;
        ForgeGui.resetOverlays();
    }

    /** With the namespace "minecraft". */
    public RegisterGuiOverlaysEvent() {
        this("minecraft");
    }

    private ResourceLocation key(final String id) {
        return new ResourceLocation(this.namespace, id);
    }

    /** Drawn before (below) every other overlay. */
    public void registerBelowAll(final String id, final IGuiOverlay overlay) {
        ForgeGui.insertOverlay(this.key(id), overlay, null, false);
    }

    /** Drawn right before (below) the other overlay. */
    public void registerBelow(final ResourceLocation other, final String id, final IGuiOverlay overlay) {
        ForgeGui.insertOverlay(this.key(id), overlay, other, false);
    }

    /** Drawn right after (above) the other overlay. */
    public void registerAbove(final ResourceLocation other, final String id, final IGuiOverlay overlay) {
        ForgeGui.insertOverlay(this.key(id), overlay, other, true);
    }

    /** Drawn after (above) every other overlay. */
    public void registerAboveAll(final String id, final IGuiOverlay overlay) {
        ForgeGui.insertOverlay(this.key(id), overlay, null, true);
    }
}
