/*
 * stackValue reads damage, maximum damage and the summed enchantment levels from a stack and
 * passes them to value. value clamps negative inputs to zero and does its sums in long, so large
 * totals stop at Integer.MAX_VALUE instead of wrapping.
 */
package com.fenlalin.util;

import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * 物品估价：基础值加附魔等级估值，再按剩余耐久比例折算。
 */
public final class ItemValuation {

    private ItemValuation() {}

    /**
     * 物品估价；空堆栈按 0 计。
     */
    public static int stackValue(ItemStack stack, int baseValue, int enchantValueBase) {
        if (stack == null || stack.m_41619_()) {
            return 0;
        }
        return value(baseValue, stack.m_41773_(), stack.m_41776_(), enchantLevelSum(stack), enchantValueBase);
    }

    /**
     * 估价核心。
     *
     * @param baseValue        基础估值
     * @param damage           当前耐久损坏值
     * @param maxDamage        最大耐久值，≤0 表示不可损坏（按满值计）
     * @param enchantLevels    附魔等级之和
     * @param enchantValueBase 每个附魔等级的估值
     */
    public static int value(int baseValue, int damage, int maxDamage, int enchantLevels, int enchantValueBase) {
        long full = Math.max(0, baseValue) + (long) Math.max(0, enchantLevels) * Math.max(0, enchantValueBase);
        if (maxDamage <= 0) {
            return (int) Math.min(Integer.MAX_VALUE, full);
        }
        // Damage at or past maxDamage leaves remaining at 0, so the value is 0.
        int remaining = Math.max(0, maxDamage - Math.max(0, damage));
        // Example: base 100 plus 2 levels at 10 each gives full 120; with maxDamage 250 and damage
        // 50, remaining is 200 and the value is round(120*200/250) = 96.
        long value = Math.round((double) full * remaining / maxDamage);
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0, value));
    }

    /** 物品各附魔等级之和。 */
    public static int enchantLevelSum(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return 0;
        }
        int total = 0;
        for (Map.Entry<Enchantment, Integer> entry
                : EnchantmentHelper.m_44831_(stack).entrySet()) {
            Integer level = entry.getValue();
            if (level != null) {
                // A negative level counts as 0, so it never lowers the sum.
                total += Math.max(0, level);
            }
        }
        return total;
    }
}
