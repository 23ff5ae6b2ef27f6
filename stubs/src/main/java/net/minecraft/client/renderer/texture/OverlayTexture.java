// Stand-in for the host's OverlayTexture: packs the hurt/white overlay coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY: pack(0, 10) */
    public static final int f_118083_ = m_118093_(0, 10);

    /** pack(u, v) */
    public static int m_118093_(final int u, final int v) {
        return u | v << 16;
    }

    /** v(hurt): 3 when hurt, else 10 */
    public static int m_118096_(final boolean hurt) {
        return hurt ? 3 : 10;
    }
}
