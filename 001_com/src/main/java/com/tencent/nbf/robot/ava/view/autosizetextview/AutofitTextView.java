package com.tencent.nbf.robot.ava.view.autosizetextview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line text view that shrinks its text size until the text fits its width.
 */
public class AutofitTextView extends TextView {

    private float maxTextSize;
    private final Paint measure = new Paint();

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refit(w);
        }
    }

    private void refit(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        float size = maxTextSize;
        measure.set(getPaint());
        measure.setTextSize(size);
        while (size > 1 && measure.measureText(text) > available) {
            size -= 1;
            measure.setTextSize(size);
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
