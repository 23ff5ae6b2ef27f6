// Stand-in for the host's ItemInHandRenderer: takes held-item render calls (nothing is drawn);
// remembers the last item rendered per side.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    private ItemStack lastRight = ItemStack.f_41583_;
    private ItemStack lastLeft = ItemStack.f_41583_;
    private int rendered;

    public ItemInHandRenderer() {
    }

    /** renderItem(entity, stack, leftHand, pose, buffers, light): accepted, nothing drawn. */
    public void renderItem(final LivingEntity entity, final ItemStack stack, final boolean leftHand, final PoseStack pose,
            final MultiBufferSource buffers, final int light) {
        if (stack.m_41619_()) {
            return;
        }
        if (leftHand) {
            this.lastLeft = stack;
        } else {
            this.lastRight = stack;
        }
        ++this.rendered;
    }

    /** The last stack rendered in the right (false) or left (true) hand. */
    public ItemStack lastRendered(final boolean leftHand) {
        return leftHand ? this.lastLeft : this.lastRight;
    }

    /** How many held items were rendered. */
    public int renderedCount() {
        return this.rendered;
    }
}
