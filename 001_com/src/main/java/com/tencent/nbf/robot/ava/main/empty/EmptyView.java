/*
 * An empty RelativeLayout subclass with no behavior of its own, keeping only the two constructors
 * that take an attribute set.
 */
package com.tencent.nbf.robot.ava.main.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class EmptyView extends RelativeLayout {
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
