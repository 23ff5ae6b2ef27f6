// Stand-in for Forge's VanillaGuiOverlay: the vanilla HUD layers, in drawing order.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/**
 * Most layers in this stub draw nothing, unlike Forge, where each vanilla layer draws its part of
 * the HUD; only hotbar, crosshair, health, food, experience, record message and chat call into the
 * gui.
 */
public enum VanillaGuiOverlay {
    VIGNETTE((gui, g, pt, w, h) -> { }),
    SPYGLASS((gui, g, pt, w, h) -> { }),
    HELMET((gui, g, pt, w, h) -> { }),
    FROSTBITE((gui, g, pt, w, h) -> { }),
    PORTAL((gui, g, pt, w, h) -> { }),
    HOTBAR((gui, g, pt, w, h) -> gui.renderHotbar(g, pt, w, h)),
    CROSSHAIR((gui, g, pt, w, h) -> gui.renderCrosshair(g, w, h)),
    BOSS_EVENT_PROGRESS((gui, g, pt, w, h) -> { }),
    PLAYER_HEALTH((gui, g, pt, w, h) -> gui.renderHealth(g, w, h)),
    ARMOR_LEVEL((gui, g, pt, w, h) -> { }),
    FOOD_LEVEL((gui, g, pt, w, h) -> gui.renderFood(g, w, h)),
    AIR_LEVEL((gui, g, pt, w, h) -> { }),
    MOUNT_HEALTH((gui, g, pt, w, h) -> { }),
    JUMP_BAR((gui, g, pt, w, h) -> { }),
    EXPERIENCE_BAR((gui, g, pt, w, h) -> gui.renderExperience(g, w, h)),
    ITEM_NAME((gui, g, pt, w, h) -> { }),
    SLEEP_FADE((gui, g, pt, w, h) -> { }),
    POTION_ICONS((gui, g, pt, w, h) -> { }),
    DEBUG_TEXT((gui, g, pt, w, h) -> { }),
    FPS_GRAPH((gui, g, pt, w, h) -> { }),
    RECORD_OVERLAY((gui, g, pt, w, h) -> gui.renderOverlayMessage(g, pt, w, h)),
    TITLE_TEXT((gui, g, pt, w, h) -> { }),
    SUBTITLES((gui, g, pt, w, h) -> { }),
    SCOREBOARD((gui, g, pt, w, h) -> { }),
    CHAT_PANEL((gui, g, pt, w, h) -> gui.renderChat(g, w, h)),
    PLAYER_LIST((gui, g, pt, w, h) -> { });

    private final ResourceLocation id;
    private final IGuiOverlay overlay;

    VanillaGuiOverlay(final IGuiOverlay overlay) {
        this.id = new ResourceLocation("minecraft", this.name().toLowerCase(Locale.ROOT));
        this.overlay = overlay;
    }

    /** The overlay id, minecraft:<name>. */
    public ResourceLocation id() {
        return this.id;
    }

    /** The layer itself. */
    public IGuiOverlay overlay() {
        return this.overlay;
    }
}
