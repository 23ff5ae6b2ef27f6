// Stand-in for the host's BlockRenderDispatcher: a single block is written as a unit cube of
// quads into the buffer of its render type (there is no block model baking here).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class BlockRenderDispatcher {
    /** The corners of the unit cube's six faces, counter-clockwise seen from outside, with normals. */
    private static final float[][] FACES = {
        {0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1, 0, -1, 0},
        {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 0},
        {0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 0, 0, -1},
        {0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1, 0, 0, 1},
        {0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, -1, 0, 0},
        {1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1, 0, 0},
    };

    public BlockRenderDispatcher() {
    }

    /** Forge renderSingleBlock(state, pose, buffers, light, overlay, modelData, renderType). */
    public void renderSingleBlock(final BlockState state, final PoseStack pose, final MultiBufferSource buffers,
            final int light, final int overlay, final ModelData modelData, final RenderType renderType) {
        if (state == null) {
            return;
        }
        VertexConsumer consumer = buffers.m_6299_(renderType == null ? RenderType.m_110451_() : renderType);
        PoseStack.Pose last = pose.m_85850_();
        for (float[] face : FACES) {
            for (int corner = 0; corner < 4; corner++) {
                double[] p = last.transform(face[corner * 3], face[corner * 3 + 1], face[corner * 3 + 2]);
                consumer.m_5483_(p[0], p[1], p[2]);
                consumer.m_85950_(1.0F, 1.0F, 1.0F, 1.0F);
                consumer.m_7421_(corner == 1 || corner == 2 ? 1.0F : 0.0F, corner >= 2 ? 1.0F : 0.0F);
                consumer.m_86008_(overlay);
                consumer.m_85969_(light);
                consumer.m_5601_(face[12], face[13], face[14]);
                consumer.m_5752_();
            }
        }
    }
}
