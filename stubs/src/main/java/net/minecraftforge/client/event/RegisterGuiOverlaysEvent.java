// Stand-in for Forge's RegisterGuiOverlaysEvent: places a mod's HUD layers among the vanilla ones.
package net.minecraftforge.client.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/** A new event restarts the overlay order; overlays register as modid:id. */
public class RegisterGuiOverlaysEvent extends Event {
    private final String namespace;

    public RegisterGuiOverlaysEvent(final String namespace) {
        this.namespace = namespace;
        ForgeGui.resetOverlays();
    }

    private ResourceLocation key(final String id) {
        return new ResourceLocation(this.namespace, id);
    }

    /** Drawn right after (above) the other overlay. */
    public void registerAbove(final ResourceLocation other, final String id, final IGuiOverlay overlay) {
        ForgeGui.insertOverlay(this.key(id), overlay, other, true);
    }
}
