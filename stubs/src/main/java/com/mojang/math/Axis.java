// Plain stand-in of the host's Axis: turns an angle in degrees into a rotation about one axis.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis f_252436_ = degrees -> new Quaternionf().rotationY((float) Math.toRadians(degrees));

    Quaternionf m_252977_(float degrees);
}
