/*
 * Replaces its text range with the same text painted in a vertical gradient from startColor to
 * endColor. getSize reports the measured width and copies the paint's font metrics into fm, so the
 * line keeps its normal height. draw then sets a gradient shader on the paint and draws the text
 * at the given baseline.
 */
package com.tencent.nbf.robot.ava.view;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

public class LinearGradientFontSpan extends ReplacementSpan {

    private int mSize;
    private int startColor;
    private int endColor;

    public LinearGradientFontSpan(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * 返回此span的宽度
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // mSize is used only as this method's return value.
        mSize = (int) paint.measureText(text, start, end);
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // fm is null when only the width is asked for.
        if (fm != null) {
            fm.top = fmPaint.top;
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.bottom = fmPaint.bottom;
        }
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        // The gradient runs from y 0 to one text height (descent minus ascent) in canvas
        // coordinates and repeats. Its colors therefore cycle every text height down the canvas
        // rather than starting at this span's top.
        paint.setShader(new LinearGradient(0, 0, 0, paint.descent() - paint.ascent(),
                startColor,
                endColor,
                Shader.TileMode.REPEAT));
        canvas.drawText(text, start, end, x, y, paint);
    }
}
