/*
 * A vertical LinearLayout drawn on a rounded background. On the first draw it measures its content
 * width and replaces a plain colour background with a GradientDrawable whose corner radii are half
 * that width. It then sets 30 dp of top and bottom padding. Calling invalidate clears the
 * drawable, so the next onDraw measures and builds it again.
 */
package com.tencent.nbf.aimda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

public class Ovalmenu extends LinearLayout {

    /**
     * Null means the rounded background still has to be built on the next onDraw.
     */
    private GradientDrawable backgroundDrawable = null;

    private int solidColor;

    private int cornerDp = 30;

    public Ovalmenu(Context context) {
        super(context);
        this.initLayout();
    }

    public Ovalmenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Ovalmenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initLayout()
    {
        this.setOrientation(VERTICAL);
        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void applyRoundedBackground()
    {
        // Measuring with 0 specs, which are UNSPECIFIED, gives the width the content wants. If
        // that width is 0, nothing is built and backgroundDrawable stays null, so the next draw
        // tries again.
        this.measure(0, 0);
        int width = this.getMeasuredWidth();
        if (0 != width) {
            backgroundDrawable = new GradientDrawable();
            // The eight values are x and y radii for the four corners. A 120 px width gives 60 px
            // for each, which makes both ends fully round.
            backgroundDrawable.setCornerRadii(new float[]{width/2.0f, width/2.0f, width/2.0f, width/2.0f, width/2.0f, width/2.0f, width/2.0f, width/2.0f});
            // The color of the original ColorDrawable background is carried over to the
            // rounded shape.
            if (this.getBackground() instanceof ColorDrawable) {
                // If the background is not a ColorDrawable, the last stored solidColor is reused.
                solidColor = ((ColorDrawable) this.getBackground().mutate()).getColor();
            }
            backgroundDrawable.setColor(solidColor);
            this.setBackground(backgroundDrawable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == backgroundDrawable) {
            applyRoundedBackground();
            applyPadding();
        }
    }

    private void applyPadding()
    {
        // Keeps the left and right padding. At density 3, 30 dp adds 90 px above and below the
        // content.
        this.setPadding(this.getPaddingLeft(), dpToPx(cornerDp), this.getPaddingRight(), dpToPx(cornerDp));
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void invalidate() {
        this.resetBackground();
        super.invalidate();
    }

    private void resetBackground() {
        backgroundDrawable = null;
    }
}
