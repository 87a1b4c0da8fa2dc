package com.tencent.nbf.aimda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Picker with separate looks for the selected row and the others.
 */
public class SpinnerView extends NumberPicker {
    private int selectedTextColor;
    private int textSize;
    private int selectedTextSize;
    private int textMargin;

    public SpinnerView(Context context) {
        super(context);
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void setTextSize(int size, int selectedSize) {
        textSize = size;
        selectedTextSize = selectedSize;
        super.setTextSize(selectedSize);
    }

    public void setTextMargin(int margin) {
        textMargin = margin;
    }
}
