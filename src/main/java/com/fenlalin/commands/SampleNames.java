package com.fenlalin.commands;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Display-name lookup for a sampled space entry.
 *
 * <p>Resolves a human label from a sample space id (or an enchanted-book snbt string) through the
 * registries.
 */
public final class SampleNames {
    private static final Pattern BOOK_ENCHANTMENT = Pattern.compile("id:\"([^\"]+)\"");
    // The "s" short suffix is optional: the sampler writes plain integer levels.
    private static final Pattern BOOK_LEVEL = Pattern.compile("lvl:(\\d+)s?");
    private static final String KEY_BOOK = "gui.devil_bone_gambler.sample.enchanted_book";

    private SampleNames() {
    }

    /**
     * Human display name for one sampled entry of {@code type}, or the sampled value itself when a
     * name cannot be recovered (an unparsable or unregistered id). An empty or null value yields "".
     *
     * @param type space token name (ITEM, ENCHANTMENT, EFFECT, POTION, ATTRIBUTE, ENTITY, BLOCK,
     *             ENCHANTED_BOOK, BUFF, DEBUFF, …); other types return the sampled value raw
     * @param sampled the sampled id, or a full {@code minecraft:enchanted_book{…}} snbt string
     */
    public static String displayFor(String type, String sampled) {
        // Null or empty input yields "" rather than the raw value, so an absent sample leaves no
        // visible text.
        if (sampled == null || sampled.isEmpty()) {
            return "";
        }
        // A book sample is a full snbt string, not an id, so it is routed before any id parsing.
        if ("ENCHANTED_BOOK".equals(type)) {
            return enchantedBookName(sampled);
        }
        ResourceLocation id = ResourceLocation.m_135820_(sampled);
        // An unparsable id falls back to the sampled text itself.
        if (id == null) {
            return sampled;
        }
        if ("ITEM".equals(type)) {
            return itemName(id);
        }
        if ("BLOCK".equals(type)) {
            return blockName(id);
        }
        if ("ENTITY".equals(type) || "MOB".equals(type)) {
            EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(id);
            return entityType == null ? sampled : entityType.m_20676_().getString();
        }
        if ("EFFECT".equals(type) || "BUFF".equals(type) || "DEBUFF".equals(type)
                || "NEUBUFF".equals(type)) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(id);
            return effect == null ? sampled : effect.m_19482_().getString();
        }
        if ("ENCHANTMENT".equals(type) || "BUFF_ENCHANTMENT".equals(type) || "CURSE".equals(type)) {
            Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(id);
            // Level 1 is asked for because a bare enchantment entry carries no level.
            return enchantment == null ? sampled : enchantment.m_44700_(1).getString();
        }
        if ("POTION".equals(type)) {
            Potion potion = ForgeRegistries.POTIONS.getValue(id);
            return potion == null ? sampled : Component.m_237115_(potion.m_43492_("item.minecraft.potion.effect.")).getString();
        }
        if ("ATTRIBUTE".equals(type)) {
            Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(id);
            return attribute == null ? sampled : Component.m_237115_(attribute.m_22087_()).getString();
        }
        return sampled;
    }

    private static String itemName(ResourceLocation id) {
        Item item = ForgeRegistries.ITEMS.getValue(id);
        // The registry can hand back Items.f_41852_ instead of null for an unknown id, so both
        // count as unregistered.
        if (item == null || item == Items.f_41852_) {
            return id.toString();
        }
        return new ItemStack(item).m_41786_().getString();
    }

    private static String blockName(ResourceLocation id) {
        Block block = ForgeRegistries.BLOCKS.getValue(id);
        if (block == null) {
            return id.toString();
        }
        // The block's item form is preferred for its name. Blocks without one fall back to the
        // block's own name.
        Item asItem = block.m_5456_();
        if (asItem == null || asItem == Items.f_41852_) {
            return block.m_49954_().getString();
        }
        return new ItemStack(asItem).m_41786_().getString();
    }

    private static String enchantedBookName(String snbt) {
        Matcher idMatcher = BOOK_ENCHANTMENT.matcher(snbt);
        // Without an id the label is just the generic book text.
        if (!idMatcher.find()) {
            return Component.m_237115_(KEY_BOOK).getString();
        }
        ResourceLocation enchantmentId = ResourceLocation.m_135820_(idMatcher.group(1));
        Enchantment enchantment = enchantmentId == null ? null
                : ForgeRegistries.ENCHANTMENTS.getValue(enchantmentId);
        int level = 1;
        // The level defaults to 1 when it is absent. An overflowing value such as
        // "lvl:99999999999" fails parseInt and also becomes 1.
        Matcher levelMatcher = BOOK_LEVEL.matcher(snbt);
        if (levelMatcher.find()) {
            try {
                level = Integer.parseInt(levelMatcher.group(1));
            } catch (NumberFormatException ignored) {
                level = 1;
            }
        }
        String book = Component.m_237115_(KEY_BOOK).getString();
        // An unknown enchantment still yields the generic book label rather than the raw snbt.
        return enchantment == null ? book : book + " " + enchantment.m_44700_(level).getString();
    }
}
