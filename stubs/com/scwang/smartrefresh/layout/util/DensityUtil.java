// Stands in for SmartRefreshLayout 1.1's com.scwang.smartrefresh.layout.util.DensityUtil (not served): dp to pixels
// at the system display's density.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
