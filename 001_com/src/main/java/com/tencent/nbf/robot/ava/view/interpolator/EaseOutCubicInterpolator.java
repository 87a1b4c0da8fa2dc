/*
 * Maps progress t to (t-1)^3+1, so motion starts fast and slows near 1; e.g. 0.5 gives 0.875.
 */
package com.tencent.nbf.robot.ava.view.interpolator;

import android.view.animation.Interpolator;

public class EaseOutCubicInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (input - 1.0F) * (input - 1.0F) * (input - 1.0F) + 1.0F;
    }
}
