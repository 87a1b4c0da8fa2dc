/*
 * Draws a vertical LinearLayout whose plain color background is swapped for a rounded,
 * capsule-like shape. On the first onDraw after creation or after invalidate(), drawShape measures
 * the view and builds a GradientDrawable whose corner radius is half the measured width. It takes
 * the color from the existing ColorDrawable background, and setOtherParam enlarges the top and
 * bottom padding. gd serves as the "already styled" flag, and reset() clears it.
 */
package com.tencent.nbf.robot.ava.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

/*
    绘制椭圆操作菜单
 */

public class Ovalmenu extends LinearLayout {

    /*
        这个gd是设置椭圆样式的关键所在
    */
    private GradientDrawable gd = null;

    private int backgroundColor;

    /**
     * Padding in dp, converted to pixels by getDip; at density 2.0 this 30 becomes 60px on top and
     * on bottom.
     */
    private int topAndBottomPadding = 30;

    public Ovalmenu(Context context) {
        super(context);
        // Only this constructor calls init(); views inflated through the other two keep their XML
        // orientation and layout params.
        init();
    }

    public Ovalmenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Ovalmenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(){
        /*
            这里一定要多写一行代码，不让LinearLayout扩展到全屏
        */
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     *
     * 绘制椭圆形状的 GradientDrawable ,控制圆角大小(宽度的一半)和颜色(背景色)
     */
    private void drawShape(){
        // Both specs of 0 are UNSPECIFIED, so the width read next is the size the content asks
        // for, not a final layout width.
        measure(0,0);
        int width = getMeasuredWidth();
        // A zero width leaves gd null, so the next onDraw tries again; setOtherParam still runs
        // each time.
        if(width != 0) {
            gd = new GradientDrawable();
            /*
                控制圆角大小
            */
            gd.setCornerRadii(new float[]{width/2.0F,width/2.0F,width/2.0F,width/2.0F,width/2.0F,width/2.0F,width/2.0F,width/2.0F});
            // The color of the original ColorDrawable background is carried over to the
            // rounded shape.
            if(getBackground() instanceof ColorDrawable) {
                // Only a ColorDrawable yields a color. Once gd is the background, the color kept
                // from the earlier pass is reused, or 0 if none was ever read.
                backgroundColor = ((ColorDrawable)getBackground().mutate()).getColor();
            }
            gd.setColor(backgroundColor);
            setBackground(gd);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //避免被重置
        if(gd == null) {
            drawShape();
            setOtherParam();
        }
    }

    private void setOtherParam(){
        //调高Padding
        setPadding(getPaddingLeft(), getDip(topAndBottomPadding), getPaddingRight(), getDip(topAndBottomPadding));

    }

    /*
        dp 转 px
    */
    private int getDip(int padding) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,padding,getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void invalidate() {
        // Clearing gd makes the next onDraw rebuild the shape and padding, so a changed width gets
        // a new radius.
        reset();
        super.invalidate();
    }

    private void reset(){
        gd = null;
    }

    public void addButton(ImageTopButton button){
        addView(button);
    }
}
