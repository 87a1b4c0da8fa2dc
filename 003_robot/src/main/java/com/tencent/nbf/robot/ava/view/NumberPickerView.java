package com.tencent.nbf.robot.ava.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Scroll picker over a list of shown values; the value is the index of the chosen entry. The
 * draw-line listener gets the top and bottom of the middle (selected) row on each draw.
 */
public class NumberPickerView extends NumberPicker {

    public interface OnDrawLineListener {
        void OnDrawLine(float top, float bottom);
    }

    private OnDrawLineListener drawLineListener;

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshByNewDisplayedValues(String[] values) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
    }

    public void setDrawLineListener(OnDrawLineListener listener) {
        drawLineListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawLineListener != null) {
            drawLineListener.OnDrawLine(getHeight() / 3f, getHeight() * 2f / 3f);
        }
    }
}
