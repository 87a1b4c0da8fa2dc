/*
 * Subclasses ShimmerFrameLayout with only pass-through constructors, so it behaves as its parent.
 * It is the view type that DyShimmerFrameViewLayout creates and that DyShimmerLayoutViewModel
 * casts to.
 */
package com.tencent.nbf.robot.leaf.expand;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.nbf.basecore.view.shimmer.ShimmerFrameLayout;

public class DyShimmerFrameLayout extends ShimmerFrameLayout {
    public DyShimmerFrameLayout(Context context) {
        super(context);
    }

    public DyShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DyShimmerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
