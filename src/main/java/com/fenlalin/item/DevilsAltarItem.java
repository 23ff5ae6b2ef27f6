/*
 * A block item that can be worn: it reports the head slot as its equipment slot and accepts no
 * other.
 */
package com.fenlalin.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class DevilsAltarItem extends BlockItem {
    public DevilsAltarItem(final Block block, final Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public boolean canEquip(final ItemStack stack, final EquipmentSlot slot, final Entity entity) {
        // The stack and the wearer are ignored; only HEAD is accepted for any entity.
        return slot == EquipmentSlot.HEAD;
    }

    @Override
    public EquipmentSlot getEquipmentSlot(final ItemStack stack) {
        return EquipmentSlot.HEAD;
    }
}
