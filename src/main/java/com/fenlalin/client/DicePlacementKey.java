/*
 * Turns a configurable key (Tab by default) into a dice modifier on the client and reports it to
 * the server through ModNetwork. At the end of each client tick the key's held state is compared
 * with lastHeld, and a DiceModifierPacket goes out only when it changes. A right-button press made
 * with the key held and a dice item in either hand becomes a PlaceDicePacket. A left-button press
 * aimed at a PlacedDiceBlock becomes a PlacedDiceBreakPacket. register adds KEY when it is given
 * the key-mapping registration event; it carries no @SubscribeEvent, so it runs only where
 * something calls it.
 */
package com.fenlalin.client;

import com.fenlalin.block.PlacedDiceBlock;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.DiceModifierPacket;
import com.fenlalin.network.packet.PlaceDicePacket;
import com.fenlalin.network.packet.PlacedDiceBreakPacket;
import com.fenlalin.registry.ModItems;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class DicePlacementKey {

    // Default binding: Tab.
    public static final KeyMapping KEY = new KeyMapping(
            "key.devil_bone_gambler.place_dice",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_TAB,
            "key.categories.devil_bone_gambler");

    /**
     * Last held state sent to the server, used only by onClientTick; it starts false, so the first
     * press sends true.
     */
    private static boolean lastHeld;

    private DicePlacementKey() {}

    public static void register(RegisterKeyMappingsEvent event) {
        event.register(KEY);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handling only the END phase samples the key once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // While there is no player the edge state resets to false, so a key still held once there
        // is one again is sent anew.
        if (Minecraft.m_91087_().f_91074_ == null) {
            lastHeld = false;
            return;
        }

        boolean held = KEY.m_90857_();
        // Edge check: when the key goes down, held is true and lastHeld false, so one packet
        // carries true; later ticks with the key still down send nothing, and the release sends
        // false once.
        if (held != lastHeld) {
            lastHeld = held;
            ModNetwork.sendToServer(new DiceModifierPacket(held));
        }
    }

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_RIGHT || event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // A press is ignored while f_91080_ is set or the key is up, so ordinary right clicks keep
        // their normal effect.
        if (minecraft.f_91074_ == null || minecraft.f_91080_ != null || !KEY.m_90857_()) {
            return;
        }
        boolean mainDice = isDice(minecraft.f_91074_.m_21120_(InteractionHand.MAIN_HAND));
        boolean offDice = isDice(minecraft.f_91074_.m_21120_(InteractionHand.OFF_HAND));
        if (!mainDice && !offDice) {
            return;
        }
        if (minecraft.f_91077_ instanceof BlockHitResult hit && hit.m_6662_() != HitResult.Type.MISS) {
            // The last argument is true only when the off hand alone holds dice, so the main hand
            // wins when both hands do.
            ModNetwork.sendToServer(new PlaceDicePacket(hit.m_82425_(), hit.m_82434_(), !mainDice));
        }
        // The click is cancelled even on a MISS, so with the key held and dice in hand a right
        // click never reaches normal item use.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onLeftClick(InputEvent.MouseButton.Pre event) {
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_LEFT || event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91080_ != null || minecraft.f_91073_ == null) {
            return;
        }
        if (!(minecraft.f_91077_ instanceof BlockHitResult hit)) {
            return;
        }
        if (!(minecraft.f_91073_.m_8055_(hit.m_82425_()).m_60734_() instanceof PlacedDiceBlock)) {
            return;
        }
        // The key's current held state is sent along with the targeted position.
        ModNetwork.sendToServer(new PlacedDiceBreakPacket(hit.m_82425_(), KEY.m_90857_()));
        event.setCanceled(true);
    }

    private static boolean isDice(ItemStack stack) {
        return stack.m_150930_(ModItems.GAMBLERS_DICE.get()) || stack.m_150930_(ModItems.DEVILS_DICE.get());
    }
}
