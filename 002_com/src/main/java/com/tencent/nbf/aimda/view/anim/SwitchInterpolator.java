package com.tencent.nbf.aimda.view.anim;

import android.view.animation.Interpolator;

/**
 * Eases the switch knob: fast start, soft stop.
 */
public class SwitchInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float t = 1.0f - input;
        return 1.0f - t * t * t;
    }
}
