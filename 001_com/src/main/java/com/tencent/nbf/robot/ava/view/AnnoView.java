/*
 * Compound view that inflates the anno_common layout into itself and shows a message through the
 * one TextView it looks up. Both constructors store the context and inflate at once, so mTvMsg is
 * set before setText can be called.
 */
package com.tencent.nbf.robot.ava.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;

public class AnnoView extends RelativeLayout {
    private Context mHostContext = null;

    private static final String TAG = AnnoView.class.getSimpleName();

    private TextView mTvMsg;

    public AnnoView(Context context) {
        super(context);
        this.mHostContext = context;
        initViews();
    }

    public AnnoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mHostContext = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(mHostContext);
        // Passing this as root attaches the inflated children directly to this RelativeLayout.
        inflater.inflate(R.layout.anno_common, this);
        mTvMsg = (TextView) findViewById(R.id.mTvMsg);
    }

    public void setText(String text) {
        mTvMsg.setText(text);
    }
}
