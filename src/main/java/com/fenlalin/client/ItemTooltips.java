/*
 * Adds gray detail lines, built from lang keys, beneath the tooltips of this mod's items on the
 * client. A static table, filled once, maps an item's registry path to its lang keys in display
 * order. onItemTooltip looks up the registry key of the hovered stack and drops items outside the
 * mod id. It then finds the stack's entry and appends one line per key. An item of the mod with no
 * entry in the table gets no extra lines.
 */
package com.fenlalin.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Detail tooltips for the mod's items, one list of lang keys per item.
 */
@Mod.EventBusSubscriber(modid = "devil_bone_gambler", value = Dist.CLIENT)
public final class ItemTooltips {

    /**
     * Keyed by path alone, without the mod id, because onItemTooltip checks the mod id before the
     * lookup; each array is shown top to bottom.
     */
    private static final Map<String, String[]> LINES = new HashMap<>();
    static {
        // The dice_place key closes both dice entries, so both dice end their tooltip with the
        // same placement line.
        LINES.put("devils_dice", new String[] { "tooltip.devil_bone_gambler.devils_dice",
                "tooltip.devil_bone_gambler.devils_dice_range",
                "tooltip.devil_bone_gambler.devils_dice_sight",
                "tooltip.devil_bone_gambler.dice_place" });
        LINES.put("gamblers_dice", new String[] { "tooltip.devil_bone_gambler.gamblers_dice",
                "tooltip.devil_bone_gambler.gamblers_dice_wager",
                "tooltip.devil_bone_gambler.gamblers_dice_locked",
                "tooltip.devil_bone_gambler.gamblers_dice_sight",
                "tooltip.devil_bone_gambler.dice_place" });
        LINES.put("devils_altar", new String[] { "tooltip.devil_bone_gambler.devils_altar",
                "tooltip.devil_bone_gambler.devils_altar_worn" });
        LINES.put("lucky_apple", new String[] { "tooltip.devil_bone_gambler.lucky_apple",
                "tooltip.devil_bone_gambler.lucky_apple_child",
                "tooltip.devil_bone_gambler.lucky_apple_sneak",
                "tooltip.devil_bone_gambler.lucky_apple_lock" });
        LINES.put("offering_value_table", new String[] { "tooltip.devil_bone_gambler.offering_value_table",
                "tooltip.devil_bone_gambler.offering_value_table_search" });
        LINES.put("gamblers_dealer_spawn_egg", new String[] { "tooltip.devil_bone_gambler.gamblers_dealer_spawn_egg",
                "tooltip.devil_bone_gambler.gamblers_dealer_spawn_egg_territory",
                "tooltip.devil_bone_gambler.gamblers_dealer_spawn_egg_drop" });
        LINES.put("gameplay_manual", new String[] { "tooltip.devil_bone_gambler.gameplay_manual",
                "tooltip.devil_bone_gambler.gameplay_manual_regrant" });
        LINES.put("admin_manual", new String[] { "tooltip.devil_bone_gambler.admin_manual",
                "tooltip.devil_bone_gambler.admin_manual_bound" });
        LINES.put("creator_manual", new String[] { "tooltip.devil_bone_gambler.creator_manual",
                "tooltip.devil_bone_gambler.creator_manual_bound" });
    }

    private ItemTooltips() {}

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // A null key, or one whose m_135827_ is not the mod id, stops here, so another mod's item
        // whose path happens to be lucky_apple gets nothing added.
        if (key == null || !"devil_bone_gambler".equals(key.m_135827_())) {
            return;
        }
        String[] keys = LINES.get(key.m_135815_());
        if (keys == null) {
            return;
        }
        for (String line : keys) {
            // Each key becomes a gray component added after the lines the tooltip already holds;
            // lucky_apple, for instance, gains four lines in the order listed.
            event.getToolTip().add(Component.m_237115_(line).m_130940_(ChatFormatting.GRAY));
        }
    }
}
