// Stand-in for the host's BlockItem (Minecraft/Forge are not served here): the item that places a block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;

public class BlockItem extends Item {
    public static final String f_150696_ = "BlockEntityTag";

    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        Item.f_41373_.put(block, this);
    }

    @Override
    public String m_5524_() {
        return this.block.m_7705_();
    }

    /** Places the block against the clicked face (plain form of useOn/place). */
    @Override
    public InteractionResult useOnBlock(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) {
            return InteractionResult.FAIL;
        }
        BlockPos clicked = hit.m_82425_();
        BlockPos target = level.m_8055_(clicked).m_247087_() ? clicked : clicked.m_121945_(hit.m_82434_());
        if (!level.m_46739_(target) || !level.m_8055_(target).m_247087_()) {
            return InteractionResult.FAIL;
        }
        if (!level.m_7966_(player, target) || !player.m_36204_(target, hit.m_82434_(), stack)) {
            return InteractionResult.FAIL;
        }
        // This is always the block's default state, while Minecraft asks the block for its
        // placement state from the click, so facing and similar properties are not set here.
        BlockState state = this.block.m_49966_();
        if (!state.m_60710_(level, target) || !level.m_45752_(state, target, CollisionContext.m_82750_(player))) {
            return InteractionResult.FAIL;
        }
        if (!level.m_7731_(target, state, 11)) {
            return InteractionResult.FAIL;
        }
        m_40582_(level, player, target, stack);
        state.m_60734_().m_6402_(level, target, state, player, stack);
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** updateCustomBlockEntityTag: merges the stack's "BlockEntityTag" into the placed block entity. */
    public static boolean m_40582_(Level level, Player player, BlockPos pos, ItemStack stack) {
        CompoundTag saved = stack.m_41737_(f_150696_);
        if (saved == null || level.m_7654_() == null) {
            return false;
        }
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity == null) {
            return false;
        }
        // Minecraft first refuses, on the server, block entities that only operators may set
        // unless the player can use game-master blocks; this stub has no such check.
        CompoundTag current = blockEntity.m_187482_();
        CompoundTag merged = current.m_6426_();
        merged.m_128391_(saved);
        if (merged.equals(current)) {
            return false;
        }
        blockEntity.m_142466_(merged);
        blockEntity.m_6596_();
        return true;
    }
}
