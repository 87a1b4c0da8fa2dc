/*
 * Text view that highlights each line by painting a colored strip along the line's bottom edge,
 * spanning the line's left to right extent, before the normal text drawing runs. The strip color
 * comes from a color resource id and its height defaults to 6dp. Both can be changed through the
 * setters.
 */
package com.tencent.nbf.robot.ava.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;

public class BackgroundTextView extends AppCompatTextView {

    private static final String TAG = "BackgroundTextView";

    /**
     * A resource id, not a color value; it is resolved through getResources().getColor on every
     * draw.
     */
    private int mBackgroundColorResId;
    /**
     * 背景高度
     */
    private int mBackgroundHeight;

    public BackgroundTextView(Context context) {
        super(context);
        this.mBackgroundColorResId = R.color.yellow_4df9be18;
        this.mBackgroundHeight = ViewUtils.dp2px(getContext(),6);
    }

    public BackgroundTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mBackgroundColorResId = R.color.yellow_4df9be18;
        this.mBackgroundHeight = ViewUtils.dp2px(getContext(),6);
    }

    public BackgroundTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mBackgroundColorResId = R.color.yellow_4df9be18;
        this.mBackgroundHeight = ViewUtils.dp2px(getContext(),6);
    }

    /**
     * The strips are painted before super.onDraw, so the text is drawn on top of them.
     */
    @Override protected void onDraw(Canvas canvas) {
        NBFLog.d(TAG, "onDraw");
        Layout layout = getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            for (int i = 0; i < lines; i++) {
                Paint paint = getPaint();
                paint.setColor(getResources().getColor(mBackgroundColorResId));
                // Extra spacing as a fraction of text size. With multiplier 1.5 and textSize 40px,
                // every line but the last has its strip lifted by 0.5 * 40 = 20px. The strip then
                // sits under the glyphs instead of in the added gap; the last line is not shifted.
                float lineSpacingCofigure = getLineSpacingMultiplier()-1f;

                //最后一行和非最后一行区分开来
                RectF fRect;
                if(i==layout.getLineCount()-1){
                    fRect=new RectF(layout.getLineLeft(i), layout.getLineBottom(i) - mBackgroundHeight,
                            layout.getLineRight(i),layout.getLineBottom(i));
                }else{
                    fRect = new RectF(layout.getLineLeft(i), layout.getLineBottom(i) - mBackgroundHeight-lineSpacingCofigure*getTextSize(),
                            layout.getLineRight(i),layout.getLineBottom(i)-lineSpacingCofigure*getTextSize());
                }
                canvas.drawRect(fRect, paint);
                NBFLog.d(TAG, "onDraw >>> yAxisBottom : " + layout.getLineLeft(i)
                        + ">>> " + layout.getLineTop(i)
                        + ">>>" + layout.getLineRight(i)
                        + ">>>" + layout.getLineBottom(i));
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Takes a color resource id, not an ARGB int; no invalidate is called, so it shows on the next
     * draw.
     */
    public void setBackgroundColorResId(int backgroundColorResId) {
        mBackgroundColorResId = backgroundColorResId;
    }

    /**
     * Sets the strip height in pixels, the same field the constructors set to 6dp.
     */
    public void setBackgroundTopMargin(int margin) {
        this.mBackgroundHeight = margin;
    }
}
