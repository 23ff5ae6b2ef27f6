// Stand-in for the host's PickaxeItem (Minecraft/Forge are not served here): mines #minecraft:mineable/pickaxe blocks.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.TierSortingRegistry;

public class PickaxeItem extends TieredItem {
    private static final ResourceLocation MINEABLE = new ResourceLocation("minecraft", "mineable/pickaxe");

    private final float attackDamageBaseline;

    public PickaxeItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
        this.attackDamageBaseline = attackDamage + tier.m_6631_();
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        return Block.isInTag(MINEABLE, state.m_60734_()) ? this.m_43314_().m_6624_() : 1.0F;
    }

    @Override
    public boolean m_8096_(BlockState state) {
        return Block.isInTag(MINEABLE, state.m_60734_())
                && TierSortingRegistry.isCorrectTierForDrops(this.m_43314_(), state);
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return this.m_8096_(state);
    }

    /** mineBlock: one point of wear for each block that is not broken instantly. */
    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        if (!level.f_46443_ && state.m_60800_(level, pos) != 0.0F) {
            // The break callback is empty, whereas the game's digging tools broadcast the
            // main-hand break event from it.
            stack.m_41622_(1, miner, entity -> {
            });
        }
        return true;
    }
}
