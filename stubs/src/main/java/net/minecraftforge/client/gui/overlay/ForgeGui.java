// Stand-in for Forge's ForgeGui: the HUD drawn as an ordered list of overlays.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class ForgeGui extends Gui {
    /** One HUD layer with its id. */
    public record NamedGuiOverlay(ResourceLocation id, IGuiOverlay overlay) {
    }

    /** The HUD layers in drawing order (the vanilla ones plus what mods registered). */
    private static final List<NamedGuiOverlay> OVERLAYS = new ArrayList<>();

    static {
        resetOverlays();
    }

    public int screenWidth;
    public int screenHeight;

    public ForgeGui(final Minecraft minecraft) {
        super(minecraft);
    }

    public Minecraft getMinecraft() {
        return this.f_92986_;
    }

    /** The overlays in drawing order. */
    public static List<NamedGuiOverlay> overlays() {
        return List.copyOf(OVERLAYS);
    }

    /** Back to the vanilla overlays only. */
    public static void resetOverlays() {
        OVERLAYS.clear();
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            OVERLAYS.add(new NamedGuiOverlay(overlay.id(), overlay.overlay()));
        }
    }

    /** Places an overlay after or before another one; taken or unknown ids are refused. */
    public static void insertOverlay(final ResourceLocation id, final IGuiOverlay overlay, final ResourceLocation other,
            final boolean above) {
        for (NamedGuiOverlay named : OVERLAYS) {
            if (named.id().equals(id)) {
                throw new IllegalStateException("Duplicate GUI overlay id: " + id);
            }
        }
        NamedGuiOverlay entry = new NamedGuiOverlay(id, overlay);
        if (other == null) {
            if (above) {
                OVERLAYS.add(entry);
            } else {
                OVERLAYS.add(0, entry);
            }
            return;
        }
        for (int i = 0; i < OVERLAYS.size(); i++) {
            if (OVERLAYS.get(i).id().equals(other)) {
                OVERLAYS.add(above ? i + 1 : i, entry);
                return;
            }
        }
        throw new IllegalArgumentException("Unknown GUI overlay: " + other);
    }

    /** render: every overlay in order, at the graphics' GUI size. */
    @Override
    public void m_280421_(final GuiGraphics graphics, final float partialTick) {
        this.screenWidth = graphics.m_280182_();
        this.screenHeight = graphics.m_280206_();
        for (NamedGuiOverlay named : overlays()) {
            named.overlay().render(this, graphics, partialTick, this.screenWidth, this.screenHeight);
        }
    }
}
