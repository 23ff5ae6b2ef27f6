// Stand-in for the host's Axis: rotations about the positive Y axis as JOML quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** YP */
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);

    Quaternionf rotation(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(final float degrees) {
        return this.rotation((float) Math.toRadians(degrees));
    }
}
