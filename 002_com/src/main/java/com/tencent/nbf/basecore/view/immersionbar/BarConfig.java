package com.tencent.nbf.basecore.view.immersionbar;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Sizes of the system bars of an activity's display.
 */
public class BarConfig {

    private final int mStatusBarHeight;

    public BarConfig(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        mStatusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }
}
