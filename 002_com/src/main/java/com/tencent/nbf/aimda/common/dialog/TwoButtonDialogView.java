/*
 * A RelativeLayout that inflates a fixed dialog layout into itself as soon as it is built and
 * keeps its title, two button and content TextViews. The inflated flag tells callers whether that
 * inflation and lookup succeeded.
 */
package com.tencent.nbf.aimda.common.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.phone.trbt.R;

public class TwoButtonDialogView extends RelativeLayout {
    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView contentView;
    public boolean inflated = true;
    public LayoutInflater inflater;

    public TwoButtonDialogView(Context context) {
        this(context, null);
    }

    public TwoButtonDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public void initViews() {
        // The flag is set true first and cleared only if something inside the try throws. Callers
        // can check it before they touch the cached views.
        inflated = true;
        try {
            inflater.inflate(R.layout.b7, this);
            // The title id comes from a different R class than the other three ids.
            titleView = (TextView) findViewById(com.tencent.leaf.R.id.title);
            leftButton = (TextView) findViewById(com.tencent.phone.trbt.R.id.ml);
            rightButton = (TextView) findViewById(com.tencent.phone.trbt.R.id.i1);
            contentView = (TextView) findViewById(com.tencent.phone.trbt.R.id.h_);
        } catch (Throwable e) {
            inflated = false;
        }
    }

    /**
     * setHasTitle needs a successful initViews, because titleView is only assigned there. GONE
     * also frees the title's space in the layout.
     */
    public void setHasTitle(boolean hasTitle) {
        if (!hasTitle) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
