package com.tencent.nbf.basecore.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Load-more footer; when enabled it shows a "no more" text (setNoMoreStringId) at the end of the
 * list.
 */
public class LoadingFooter extends FrameLayout {

    private final TextView mNoMoreText;
    private boolean mEnableNoMoreText;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mNoMoreText = new TextView(context);
        mNoMoreText.setTextColor(0xFF999999);
        mNoMoreText.setTextSize(13);
        mNoMoreText.setPadding(0, pad, 0, pad);
        mNoMoreText.setVisibility(GONE);
        addView(mNoMoreText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setEnableNoMoreText(boolean enable) {
        mEnableNoMoreText = enable;
        mNoMoreText.setVisibility(enable && mNoMoreText.length() > 0 ? VISIBLE : GONE);
    }

    public void setNoMoreStringId(int resId) {
        mNoMoreText.setText(resId);
        setEnableNoMoreText(mEnableNoMoreText);
    }

    /** For pages with a dark background: the text is drawn light. */
    public void applyBlack() {
        mNoMoreText.setTextColor(Color.WHITE);
    }
}
