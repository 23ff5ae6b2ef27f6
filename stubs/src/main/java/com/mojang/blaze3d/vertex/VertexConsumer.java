// Stand-in for the host's VertexConsumer: the vertex-writing interface.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    /** vertex(x, y, z) */
    VertexConsumer m_5483_(double x, double y, double z);

    /** color(r, g, b, a) as 0..255 */
    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    /** uv(u, v) */
    VertexConsumer m_7421_(float u, float v);

    /** overlayCoords(u, v) */
    VertexConsumer m_7122_(int u, int v);

    /** uv2(u, v): light map coordinates */
    VertexConsumer m_7120_(int u, int v);

    /** normal(x, y, z) */
    VertexConsumer m_5601_(float x, float y, float z);

    /** endVertex */
    void m_5752_();

    /** defaultColor */
    void m_7404_(int red, int green, int blue, int alpha);

    /** unsetDefaultColor */
    void m_141991_();

    /** color(r, g, b, a) as 0..1 */
    default VertexConsumer m_85950_(final float red, final float green, final float blue, final float alpha) {
        return this.m_6122_((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    /** uv2(packed light) */
    default VertexConsumer m_85969_(final int packedLight) {
        return this.m_7120_(packedLight & 0xFFFF, packedLight >> 16 & 0xFFFF);
    }

    /** overlayCoords(packed overlay) */
    default VertexConsumer m_86008_(final int packedOverlay) {
        return this.m_7122_(packedOverlay & 0xFFFF, packedOverlay >> 16 & 0xFFFF);
    }
}
