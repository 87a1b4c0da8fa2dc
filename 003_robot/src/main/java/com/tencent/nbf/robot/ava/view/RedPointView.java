/*
 * Draws an unread badge: nothing, a small dot, a circle with a number up to 99, or a pill reading
 * "99+", chosen in onDraw from mShowNumber and mShowText. setNumber updates the value, switches
 * visibility and redraws, and setColor also redraws. The remaining setters only store values for
 * the next draw. Text is white, centred on the shape, and its size is scaled from the screen
 * resolution and then cached.
 */
package com.tencent.nbf.robot.ava.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.tencent.nbf.basecore.utils.ViewUtils;

/**
 * 未读消息红点提示
 */
public class RedPointView extends View {

    private static final int DEFAULT_RADIUS = 7;
    private static final int MAX_NUMBER = 99;
    private static final int DEFAULT_COLOR = 0xFFC11529;

    public static final int NO_SHOW = -1;    //不显示数字也不显示圆点
    public static final int SHOW_RED_DOT = 0;    //显示圆点

    /**
     * 显示数字,不能直接动他的值
     */
    private int mShowNumber = -1;

    /**
     * 显示的文字
     */
    private String mShowText = "";

    /**
     * 红色圆点的半径大小，默认是dp
     */
    private int mPointRadius = DEFAULT_RADIUS;

    /**
     * 圆点或者是数字的背景颜色
     */
    private int mColor = DEFAULT_COLOR;

    /**
     * 文字的大小
     */
    private float mTextSize = 0;
    /**
     * Base text size before getTextSize scales it against a 1080×1920 screen.
     */
    private float mSize = 35;

    private Paint mPaint;
    /**
     * When true, the dot or circle touches the right edge instead of the left.
     */
    private boolean isRightLayout;

    /**
     * Cached bounds for the 99+ pill, rebuilt only when the view size changes.
     */
    private RectF mRectF;

    public RedPointView(Context context) {
        super(context);
    }

    public RedPointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when the number is negative and there is no text.
        if (!(mShowNumber < 0 && TextUtils.isEmpty(mShowText))) {
            if (mPaint == null) {
                mPaint = new Paint();
            }
            mPaint.setColor(mColor);
            mPaint.setAntiAlias(true);
            // The value 0 draws a dot of mPointRadius dp, centred vertically and touching the left
            // or right edge; any text is drawn over it.
            if (mShowNumber == SHOW_RED_DOT) {
                float cy = (float) (getHeight() >> 1);
                float circleRadio = ViewUtils.dp2px(getContext(), mPointRadius);
                float cx;
                if (isRightLayout) {
                    cx = getWidth() - circleRadio;
                }else {
                    cx = circleRadio;
                }
                canvas.drawCircle(cx, cy, circleRadio, mPaint);

                if (!TextUtils.isEmpty(mShowText)) {

                    mPaint.setColor(getTextColor());
                    mPaint.setTextSize(getTextSize());
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    final Paint.FontMetricsInt fm1 = mPaint.getFontMetricsInt();
                    // This baseline centres the text vertically: with top -30 and bottom 8, textY
                    // = cy + 19 - 8 = cy + 11.
                    float textY = cy + ((fm1.bottom-fm1.top)>>1) - fm1.bottom;
                    canvas.drawText(mShowText, cx, textY, mPaint);
                }

            } else if (mShowNumber <= MAX_NUMBER) {
                // Values up to MAX_NUMBER other than 0 draw a circle whose radius is the smaller
                // of half the width and half the height; a 40×30 view gives a radius of 15.
                float cy = (float) (getHeight() >> 1);
                float radio = getWidth() >> 1;
                if (radio > cy) {
                    radio = cy;
                }
                float cx;
                if (isRightLayout) {
                    cx = getWidth() - radio;
                }else {
                    cx = radio;
                }
                canvas.drawCircle(cx, cy, radio, mPaint);

                mPaint.setColor(getTextColor());
                mPaint.setTextSize(getTextSize());
                mPaint.setTextAlign(Paint.Align.CENTER);
                final Paint.FontMetricsInt fm2 = mPaint.getFontMetricsInt();
                float textY = cy + ((fm2.bottom-fm2.top)>>1) - fm2.bottom;
                canvas.drawText("" + mShowNumber, cx, textY, mPaint);

            } else {
                // Above 99, the whole view becomes a pill with corner radius of half its height,
                // and the text is always "99+".
                float cy = (float) (getHeight() >> 1);
                if (mRectF == null || mRectF.right != getWidth() || mRectF.bottom != getHeight()) { //避免多次生成对象，如果新的大小和旧的一致就使用之前的
                    mRectF = new RectF(0, 0, getWidth(), getHeight());
                }
                canvas.drawRoundRect(mRectF, cy, cy, mPaint);

                mPaint.setColor(getTextColor());
                mPaint.setTextSize(getTextSize());
                mPaint.setTextAlign(Paint.Align.CENTER);
                final Paint.FontMetricsInt fm2 = mPaint.getFontMetricsInt();
                float textY = cy + ((fm2.bottom-fm2.top)>>1) - fm2.bottom;
                canvas.drawText("99+", (getWidth() >> 1), textY, mPaint);
            }

        }
    }


    /***********************************************************************************************
     ****************    Public methods                                                     ****************
     ***********************************************************************************************/
    public int getNumber() {
        return mShowNumber;
    }

    public void setNumber(int number) {
        mShowNumber = number;
        // INVISIBLE hides the badge but keeps its layout space.
        if (mShowNumber == NO_SHOW) {
            setVisibility(INVISIBLE);
        }else {
            setVisibility(VISIBLE);
            invalidate();
        }

    }

    public void setShowText(String text) {
        mShowText = text;
    }

    public void setPointRadius(int pointRadius) {
        // In dp; it takes effect at the next draw, since no redraw is requested here.
        mPointRadius = pointRadius;
    }

    /**
     * 获取圆点或数字的背景颜色
     */
    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
        invalidate();
    }

    /**
     * 设置文字大小的基准值，按屏幕分辨率缩放
     */
    public void setTextSize(float spValue) {
        // Has no effect once getTextSize has cached a positive size.
        this.mSize = spValue;
    }

    public float getTextSize() {
        // Once a positive size is cached, it is returned as is, so the scale is computed only
        // until it yields a positive result.
        if(this.mTextSize > 0){
            return this.mTextSize;
        }
        DisplayMetrics metrics =getContext().getResources().getDisplayMetrics();
        // 手机屏幕分辨率
        int ew = metrics.widthPixels;
        // 手机屏幕分辨率
        int eh = metrics.heightPixels;
        // Scales by the tighter of the width and height ratios to 1080×1920, and the rounded
        // result is used as a Paint pixel size. For example, a 720×1280 screen gives 0.667, so 35
        // becomes 23.
        float whRatio = Math.min(ew / 1080f, eh / 1920f);
        mTextSize = Math.round(whRatio * this.mSize);
        return this.mTextSize;
    }

    private int getTextColor() {
        return 0xFFFFFFFF;
    }


    public void setIsRightLayout(boolean rightLayout) {
        isRightLayout = rightLayout;
    }
}
