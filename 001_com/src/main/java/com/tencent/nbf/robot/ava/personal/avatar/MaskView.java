/*
 * Draws the crop frame outline above the zoom view. It first fills the whole shape in white, then
 * erases a smaller copy of it with CLEAR, which leaves a white border strokeWidth thick. Shape 1
 * gives a centred square rectangularWidth pixels wide. Any other value gives a centred circle
 * whose outer radius is half the view width minus margin.
 */
package com.tencent.nbf.robot.ava.personal.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class MaskView extends View {


    /**
     * These sizes are in raw pixels. CropActivity sets them after converting dp where it needs to.
     */
    private float margin = 20;
    private float strokeWidth = 5;
    private int shape;
    private int rectangularWidth = 300;


    public MaskView(Context context) {
        super(context);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);

        if (shape == 1) {
            // The square is centred on the canvas. For example, on 1080x1920 with width 900, the
            // outer edges run from (90, 510) to (990, 1410). The inner clear is inset by
            // strokeWidth on every side, so with 5 it runs from 95 to 985 horizontally.
            canvas.drawRect((canvas.getWidth() - rectangularWidth) >> 1,
                    (canvas.getHeight() - rectangularWidth) >> 1,
                    (canvas.getWidth() + rectangularWidth) >> 1,
                    (canvas.getHeight() + rectangularWidth) >> 1, paint);

            paint.setAlpha(0);
            // CLEAR sets pixels to transparent rather than painting over them, so the inside of
            // the frame shows the view below.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRect(((canvas.getWidth() - rectangularWidth) >> 1) + strokeWidth,
                    ((canvas.getHeight() - rectangularWidth) >> 1) + strokeWidth,
                    ((canvas.getWidth() + rectangularWidth) >> 1) - strokeWidth,
                    ((canvas.getHeight() + rectangularWidth) >> 1) - strokeWidth, paint);
        } else {
            // On a 1080-wide canvas with margin 16 and stroke 5, the outer radius is 524 and the
            // cleared inner radius is 519.
            canvas.drawCircle(canvas.getWidth() >> 1, canvas.getHeight() >> 1, (canvas.getWidth() >> 1) - margin, paint);

            paint.setAlpha(0);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawCircle(canvas.getWidth() >> 1, canvas.getHeight() >> 1, (canvas.getWidth() >> 1) - margin - strokeWidth, paint);
        }
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public void setRectangularWidth(int rectangularWidth) {
        this.rectangularWidth = rectangularWidth;
    }
}
