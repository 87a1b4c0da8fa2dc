package com.tencent.nbf.robot.ava.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tab titles joined to a ViewPager: the selected title is drawn with a gradient and an
 * indicator drawable under it, the others in the default colour. A tap selects the tab's page.
 */
public class CustomSlidingTabStrip extends LinearLayout {

    private int gradientStart;
    private int gradientEnd;
    private int defaultColor = 0xff000000;
    private int indicatorHeight;
    private int indicatorWidth;
    private Drawable indicator;
    private ViewPager pager;
    private int selected;

    public CustomSlidingTabStrip(Context context) {
        this(context, null);
    }

    public CustomSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setSelectGradient(int startColor, int endColor) {
        gradientStart = startColor;
        gradientEnd = endColor;
        updateTabs();
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
        updateTabs();
    }

    public void setIndicatorHeightAndWidth(int height, int width) {
        indicatorHeight = height;
        indicatorWidth = width;
        invalidate();
    }

    public void setIndicatorRes(int resId) {
        indicator = getResources().getDrawable(resId);
        invalidate();
    }

    public void addTab(List<String> titles) {
        for (String title : titles) {
            final int index = getChildCount();
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (pager != null) {
                        pager.setCurrentItem(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    public void attachToPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    public int getSelectedIndex() {
        return selected;
    }

    private void select(int index) {
        selected = index;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean isSelected = i == selected;
            tab.setSelected(isSelected);
            if (isSelected && (gradientStart != 0 || gradientEnd != 0)) {
                float width = tab.getPaint().measureText(tab.getText().toString());
                float left = (tab.getWidth() - tab.getCompoundPaddingLeft() - tab.getCompoundPaddingRight() - width) / 2;
                tab.getPaint().setShader(new LinearGradient(left, 0, left + width, 0, gradientStart, gradientEnd, Shader.TileMode.CLAMP));
                tab.setTextColor(gradientStart);
            } else {
                tab.getPaint().setShader(null);
                tab.setTextColor(defaultColor);
            }
            tab.invalidate();
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The gradient starts where the centred title starts, which needs the tabs' laid out width.
        updateTabs();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(selected);
        if (indicator == null || tab == null) {
            return;
        }
        int center = (tab.getLeft() + tab.getRight()) / 2;
        indicator.setBounds(center - indicatorWidth / 2, getHeight() - indicatorHeight, center + indicatorWidth - indicatorWidth / 2, getHeight());
        indicator.draw(canvas);
    }
}
