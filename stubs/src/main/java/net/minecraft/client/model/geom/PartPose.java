// Stand-in for the host's PartPose: a model part's offset and rotation.
package net.minecraft.client.model.geom;

/**
 * A model part's offset and rotation in radians, held in six final floats, with factories for an
 * offset alone or offset and rotation.
 */
public class PartPose {
    /** ZERO */
    public static final PartPose f_171404_ = m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);

    /** x, y, z */
    public final float f_171405_;
    public final float f_171406_;
    public final float f_171407_;
    /** xRot, yRot, zRot (radians) */
    public final float f_171408_;
    public final float f_171409_;
    public final float f_171410_;

    private PartPose(final float x, final float y, final float z, final float xRot, final float yRot, final float zRot) {
        this.f_171405_ = x;
        this.f_171406_ = y;
        this.f_171407_ = z;
        this.f_171408_ = xRot;
        this.f_171409_ = yRot;
        this.f_171410_ = zRot;
    }

    /** offset */
    public static PartPose m_171419_(final float x, final float y, final float z) {
        return m_171423_(x, y, z, 0.0F, 0.0F, 0.0F);
    }

    /** offsetAndRotation */
    public static PartPose m_171423_(final float x, final float y, final float z, final float xRot, final float yRot,
            final float zRot) {
        return new PartPose(x, y, z, xRot, yRot, zRot);
    }

    @Override
    public String toString() {
        return "PartPose[" + this.f_171405_ + "," + this.f_171406_ + "," + this.f_171407_ + " rot "
                + this.f_171408_ + "," + this.f_171409_ + "," + this.f_171410_ + "]";
    }
}
