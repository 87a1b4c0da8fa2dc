package com.tencent.nbf.aimda.setting.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A number picker over a list of labels; the value is the index of the chosen label.
 */
public class NumberPickerView extends NumberPicker {
    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String[] labels) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, labels.length - 1));
        setDisplayedValues(labels.length == 0 ? null : labels);
    }
}
