/*
 * Filters rapid repeat taps before handing them to the subclass's onClick().
 */
package com.tencent.nbf.robot.ava.friendcircle.view;

import android.view.View;

/**
 * DebouncedClickListener
 * 防点击
 */

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        if (System.currentTimeMillis() - lastClickTime > 500) {
            onClick();
        }
        // Stamped on every tap, suppressed ones too, so taps at 0, 400 and 800 ms run onClick()
        // only once.
        lastClickTime = System.currentTimeMillis();
    }

    public abstract void onClick();
}
