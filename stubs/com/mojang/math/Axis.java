// Stand-in for Minecraft 1.21.1.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    Axis YN = radians -> new Quaternionf().rotationY(-radians);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return this.rotation(degrees * ((float) Math.PI / 180.0F));
    }
}
