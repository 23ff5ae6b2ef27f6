// Stand-in for the host's EnchantmentHelper (Minecraft/Forge are not served here): reads and writes a stack's "Enchantments" list.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentHelper {
    private static final int TAG_COMPOUND = 10;
    private static final int TAG_LIST = 9;

    /** getEnchantments: the enchantments on the stack ("Enchantments", or "StoredEnchantments" of a book). */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return new LinkedHashMap<>();
        }
        String key = tag.m_128425_("Enchantments", TAG_LIST) ? "Enchantments" : "StoredEnchantments";
        return m_44882_(tag.m_128437_(key, TAG_COMPOUND));
    }

    /** deserializeEnchantments: {id, lvl} entries of registered enchantments. */
    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        Map<Enchantment, Integer> result = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(entry.m_128461_("id"));
            Enchantment enchantment = id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
            if (enchantment != null) {
                result.put(enchantment, Math.max(0, Math.min(255, entry.m_128451_("lvl"))));
            }
        }
        return result;
    }
}
