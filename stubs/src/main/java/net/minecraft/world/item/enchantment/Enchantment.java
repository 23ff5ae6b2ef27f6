// Stand-in for the host's Enchantment (Minecraft/Forge are not served here).
package net.minecraft.world.item.enchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantment {
    private final Enchantment.Rarity rarity;
    protected String f_44673_;

    /**
     * The slots are dropped, whereas the game keeps them to find the equipped items an enchantment
     * counts on.
     */
    protected Enchantment(Enchantment.Rarity rarity, EquipmentSlot... slots) {
        this.rarity = rarity;
    }

    /** getRarity. */
    public Enchantment.Rarity m_44699_() {
        return this.rarity;
    }

    /** getMaxLevel. */
    public int m_6586_() {
        return 1;
    }

    /** isCurse. */
    public boolean m_6589_() {
        return false;
    }

    /** getDescriptionId: "enchantment.namespace.path". */
    public String m_44704_() {
        if (this.f_44673_ != null) {
            return this.f_44673_;
        }
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        if (id == null) {
            return "enchantment.unregistered";
        }
        this.f_44673_ = "enchantment." + id.m_135827_() + "." + id.m_135815_();
        return this.f_44673_;
    }

    /** getFullname: the name with the level numeral, red for curses and grey otherwise. */
    public Component m_44700_(int level) {
        MutableComponent name = Component.m_237115_(this.m_44704_());
        name.m_130940_(this.m_6589_() ? ChatFormatting.RED : ChatFormatting.GRAY);
        if (level != 1 || this.m_6586_() != 1) {
            name.m_130946_(" ").m_7220_(Component.m_237115_("enchantment.level." + level));
        }
        return name;
    }

    public enum Rarity {
        COMMON,
        UNCOMMON,
        RARE,
        VERY_RARE
    }
}
