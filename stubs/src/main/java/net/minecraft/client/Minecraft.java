// Stand-in for the host's Minecraft: the client singleton (player, level, screen, HUD, input) of
// the one player whose game runs in this process; screens draw onto an in-memory image.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import standin.Host;

public class Minecraft {
    /** The GUI size screens are laid out at (1920x1080 at GUI scale 4). */
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;
    /** Image pixels per GUI pixel in renderFrame / screenshot. */
    public static final int GUI_SCALE = 2;

    /** GLFW actions and modifier bits. */
    public static final int RELEASE = 0;
    public static final int PRESS = 1;

    private static Minecraft instance;

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    /** player: the local player, set when the player is in a world. */
    public LocalPlayer f_91074_;
    /** level: the client level, set when the player is in a world. */
    public ClientLevel f_91073_;
    /** screen: the open screen, or null in game. */
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    /** options */
    public final Options f_91066_ = new Options();
    /** gui: the HUD (Forge's overlay HUD). */
    public final Gui f_91065_;
    /** hitResult: what the crosshair points at. */
    public HitResult f_91077_;

    private final LanguageManager languageManager = new LanguageManager();
    private ResourceManager resourceManager = ClasspathResourceManager.ASSETS;
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final java.util.Map<net.minecraft.world.entity.EntityType<?>, EntityRenderer<?>> entityRenderers = new java.util.HashMap<>();

    private boolean sneakKeyDown;
    private double mouseX;
    private double mouseY;
    private int activeButton = -1;

    public Minecraft() {
        this.f_91065_ = new ForgeGui(this);
    }

    /** getInstance: the one client; made on first use. */
    public static synchronized Minecraft m_91087_() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Starts over with a fresh client (no player, level or screen): for a new game in the same process. */
    public static synchronized Minecraft resetInstance() {
        instance = new Minecraft();
        instance.languageManager.m_264110_(LanguageManager.DEFAULT_LANGUAGE_CODE);
        InputConstants.releaseAllKeys();
        KeyMapping.m_90847_();
        return instance;
    }

    // ---- state

    /** getConnection: the local player's connection, or null without a player. */
    public ClientPacketListener m_91403_() {
        return this.f_91074_ == null ? null : this.f_91074_.f_108617_;
    }

    /** getResourceManager: the client resources (assets on the classpath). */
    public ResourceManager m_91098_() {
        return this.resourceManager;
    }

    /** Replaces the client resources (plain setter for the host). */
    public void setResourceManager(final ResourceManager manager) {
        this.resourceManager = manager;
    }

    /** getLanguageManager */
    public LanguageManager m_91102_() {
        return this.languageManager;
    }

    /** getEntityModels */
    public EntityModelSet m_167973_() {
        return this.entityModels;
    }

    /** getBlockRenderer */
    public BlockRenderDispatcher m_91289_() {
        return this.blockRenderer;
    }

    /** getItemInHandRenderer (plain accessor; the real one lives on the game renderer). */
    public ItemInHandRenderer itemInHandRenderer() {
        return this.itemInHandRenderer;
    }

    /** The entity's renderer, made on first use from its registered provider; null when none. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T> getEntityRenderer(final T entity) {
        net.minecraft.world.entity.EntityType<?> type = entity.m_6095_();
        EntityRenderer<?> renderer = this.entityRenderers.get(type);
        if (renderer == null) {
            renderer = EntityRenderers.create(type, EntityRenderers.context(this));
            if (renderer == null) {
                return null;
            }
            this.entityRenderers.put(type, renderer);
        }
        return (EntityRenderer<T>) renderer;
    }

    // ---- screens

    /** setScreen: removes the old screen, inits the new one at the GUI size, releases held keys. */
    public void m_91152_(final Screen screen) {
        Screen old = this.f_91080_;
        if (old != null && screen != old) {
            old.m_7861_();
        }
        this.f_91080_ = screen;
        if (screen != null) {
            KeyMapping.m_90847_();
            screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** tick: the HUD and the open screen tick, then the key mappings are handled. */
    public void tick() {
        this.f_91065_.m_193832_(false);
        if (this.f_91080_ != null) {
            this.f_91080_.m_86600_();
        }
        this.handleKeybinds();
    }

    /** handleKeybinds: sneak goes to the player; each use click without a screen uses the held item. */
    private void handleKeybinds() {
        boolean sneak = this.f_91066_.keyShift.m_90857_();
        if (this.f_91074_ != null && sneak != this.sneakKeyDown) {
            this.f_91074_.m_20260_(sneak);
        }
        this.sneakKeyDown = sneak;
        while (this.f_91066_.keyUse.m_90859_()) {
            if (this.f_91080_ == null) {
                this.m_91277_();
            }
        }
        while (this.f_91066_.keyDrop.m_90859_()) {
            // The drop action reaches the server player (ServerPlayer.drop): one item, or the stack with Ctrl.
            if (this.f_91080_ == null && Host.clientPlayer != null) {
                Host.clientPlayer.m_182294_(Screen.m_96637_());
            }
        }
        while (this.f_91066_.keyAttack.m_90859_()) {
            // Attacking and breaking blocks are not part of this stand-in.
        }
    }

    /** startUseItem: interacts with the entity under the crosshair, else uses each hand's item. */
    public void m_91277_() {
        if (this.f_91074_ == null || this.f_91073_ == null) {
            return;
        }
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = this.f_91074_.m_21120_(hand);
            if (this.f_91077_ instanceof net.minecraft.world.phys.EntityHitResult hit && Host.clientPlayer != null) {
                net.minecraft.world.InteractionResult result = Host.clientPlayer.m_36157_(hit.m_82443_(), hand);
                if (result.m_19077_()) {
                    if (result.m_19080_()) {
                        this.f_91074_.m_6674_(hand);
                    }
                    return;
                }
            }
            if (stack.m_41619_()) {
                continue;
            }
            InteractionResultHolder<ItemStack> client = stack.m_41682_(this.f_91073_, this.f_91074_, hand);
            ServerPlayer server = Host.clientPlayer;
            if (server != null) {
                ItemStack serverStack = server.m_21120_(hand);
                if (!serverStack.m_41619_()) {
                    InteractionResultHolder<ItemStack> result = serverStack.m_41682_(server.m_9236_(), server, hand);
                    if (result.m_19095_() != serverStack) {
                        server.m_21008_(hand, result.m_19095_());
                    }
                }
            }
            if (client.m_19089_().m_19077_()) {
                return;
            }
        }
    }

    // ---- input

    /** The GLFW modifier bits of the held modifier keys. */
    public static int heldModifiers() {
        int bits = 0;
        if (Screen.m_96638_()) {
            bits |= 1;
        }
        if (Screen.m_96637_()) {
            bits |= 2;
        }
        if (Screen.m_96639_()) {
            bits |= 4;
        }
        return bits;
    }

    /** A key event: goes to the open screen, else to the key mappings; then InputEvent.Key is posted. */
    public void keyPress(final int keyCode, final int scanCode, final int action, final int modifiers) {
        InputConstants.setKeyDown(keyCode, action != RELEASE);
        Screen screen = this.f_91080_;
        if (screen != null) {
            boolean used = action == RELEASE ? screen.m_7920_(keyCode, scanCode, modifiers)
                    : screen.m_7933_(keyCode, scanCode, modifiers);
            if (used) {
                return;
            }
        }
        InputConstants.Key key = InputConstants.m_84827_(keyCode, scanCode);
        if (action == RELEASE) {
            KeyMapping.m_90837_(key, false);
        } else if (this.f_91080_ == null) {
            KeyMapping.m_90837_(key, true);
            KeyMapping.m_90835_(key);
            if (keyCode == 290 && action == PRESS) {
                // F1 hides or shows the HUD (options.hideGui).
                this.f_91066_.f_92062_ = !this.f_91066_.f_92062_;
            }
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(keyCode, scanCode, action, modifiers));
    }

    /** Presses a key (GLFW code) with the held modifiers. */
    public void pressKey(final int keyCode) {
        this.keyPress(keyCode, 0, PRESS, heldModifiers());
    }

    /** Releases a key (GLFW code). */
    public void releaseKey(final int keyCode) {
        this.keyPress(keyCode, 0, RELEASE, heldModifiers());
    }

    /** Presses and releases a key. */
    public void tapKey(final int keyCode) {
        this.pressKey(keyCode);
        this.releaseKey(keyCode);
    }

    /** A typed character: to the open screen's charTyped. */
    public boolean typeChar(final char codePoint) {
        return this.f_91080_ != null && this.f_91080_.m_5534_(codePoint, heldModifiers());
    }

    /** Types each character of the text. */
    public void typeText(final String text) {
        for (char c : text.toCharArray()) {
            this.typeChar(c);
        }
    }

    /** Moves the mouse (GUI coordinates); with a button held over a screen, that is a drag. */
    public void moveMouse(final double x, final double y) {
        double dx = x - this.mouseX;
        double dy = y - this.mouseY;
        this.mouseX = x;
        this.mouseY = y;
        if (this.f_91080_ != null) {
            if (this.activeButton != -1) {
                this.f_91080_.m_7979_(x, y, this.activeButton, dx, dy);
            }
        }
    }

    /** A mouse button event: Pre, the screen or key mappings, Post; true when Pre was cancelled. */
    public boolean mouseButton(final int button, final int action) {
        int modifiers = heldModifiers();
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action, modifiers))) {
            return true;
        }
        boolean press = action == PRESS;
        if (press) {
            this.activeButton = button;
        } else if (this.activeButton == button) {
            this.activeButton = -1;
        }
        InputConstants.Key key = InputConstants.Type.MOUSE.m_84895_(button);
        if (this.f_91080_ != null) {
            if (press) {
                this.f_91080_.m_6375_(this.mouseX, this.mouseY, button);
            } else {
                this.f_91080_.m_6348_(this.mouseX, this.mouseY, button);
            }
        } else if (press) {
            KeyMapping.m_90837_(key, true);
            KeyMapping.m_90835_(key);
        }
        if (!press) {
            KeyMapping.m_90837_(key, false);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(button, action, modifiers));
        return false;
    }

    /** Moves the mouse to the point, then presses and releases the button there. */
    public void click(final double x, final double y, final int button) {
        this.moveMouse(x, y);
        this.mouseButton(button, PRESS);
        this.mouseButton(button, RELEASE);
    }

    /** Turns the mouse wheel at the mouse position (positive = up); to the open screen. */
    public boolean scroll(final double delta) {
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta, this.mouseX, this.mouseY))) {
            return false;
        }
        return this.f_91080_ != null && this.f_91080_.m_6050_(this.mouseX, this.mouseY, delta);
    }

    // ---- display

    /** A fresh frame: the world backdrop, the HUD (unless hidden), then the open screen. */
    public GuiGraphics renderFrame() {
        BufferedImage image = new BufferedImage(GUI_WIDTH * GUI_SCALE, GUI_HEIGHT * GUI_SCALE, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image, GUI_SCALE);
        graphics.m_280509_(0, 0, GUI_WIDTH, GUI_HEIGHT, this.f_91073_ != null ? 0xFF4A6B8A : 0xFF000000);
        if (this.f_91074_ != null && this.f_91073_ != null) {
            net.minecraft.client.Camera camera = new net.minecraft.client.Camera();
            camera.setup(this.f_91074_);
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderLevelStageEvent(
                    net.minecraftforge.client.event.RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                    new com.mojang.blaze3d.vertex.PoseStack(), 0.0F, camera));
        }
        if (!this.f_91066_.f_92062_ || this.f_91080_ != null) {
            this.f_91065_.m_280421_(graphics, 0.0F);
        }
        if (this.f_91080_ != null) {
            this.f_91080_.m_88315_(graphics, (int) this.mouseX, (int) this.mouseY, 0.0F);
        }
        return graphics;
    }

    /** The HUD alone (every registered overlay) on a transparent image. */
    public GuiGraphics renderHud() {
        BufferedImage image = new BufferedImage(GUI_WIDTH * GUI_SCALE, GUI_HEIGHT * GUI_SCALE, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image, GUI_SCALE);
        this.f_91065_.m_280421_(graphics, 0.0F);
        return graphics;
    }

    /** Writes a fresh frame (see renderFrame) to a PNG file; returns the file. */
    public Path screenshot(final Path file) throws IOException {
        Path parent = file.toAbsolutePath().getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }
        ImageIO.write(this.renderFrame().image(), "png", file.toFile());
        return file;
    }
}
