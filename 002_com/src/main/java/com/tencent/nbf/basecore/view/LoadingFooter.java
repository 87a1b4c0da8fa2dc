package com.tencent.nbf.basecore.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The load-more footer of the card lists; it keeps whether a "no more" text is wanted and which.
 */
public class LoadingFooter extends LinearLayout {
    private final TextView textView;
    private boolean enableNoMoreText;
    private int noMoreStringId;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        addView(textView);
    }

    public void setEnableNoMoreText(boolean enable) {
        enableNoMoreText = enable;
    }

    public void setNoMoreStringId(int stringId) {
        noMoreStringId = stringId;
    }

    /** The dark style, for lists on a black background. */
    public void applyBlack() {
        setBackgroundColor(Color.BLACK);
        textView.setTextColor(Color.LTGRAY);
    }
}
