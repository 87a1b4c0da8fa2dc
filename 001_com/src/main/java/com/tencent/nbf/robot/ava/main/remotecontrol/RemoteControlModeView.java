/*
 * A RelativeLayout that exposes a RecyclerView and a TextView through getters. It inflates nothing
 * and assigns neither field itself, so each getter returns whatever the field holds when it is
 * called.
 */
package com.tencent.nbf.robot.ava.main.remotecontrol;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RemoteControlModeView extends RelativeLayout {
    private RecyclerView recyclerView;
    private TextView devTextView;

    public RemoteControlModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteControlModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public TextView getDevTextView() {
        return devTextView;
    }
}
