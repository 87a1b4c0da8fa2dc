/*
 * A RelativeLayout that enlarges the touch area of chosen child views and can tint itself while
 * pressed. After each layout it compares its own size and the visibility of every view in
 * mViewLists with the previous pass. On any change it rebuilds a TouchDelegateGroup with one
 * delegate per visible listed view, whose bounds are padded by the four additions. The static
 * KEY_TOUCH_EXPAND_ENABLED switch turns this off for all instances at once.
 * setNeedInterceptTouchEvent can route every touch to this layout instead of its children.
 */
package com.tencent.leaf.card.view.relativeLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.R;
import com.tencent.leaf.card.utils.ViewUtils;
import com.tencent.leaf.card.view.touchdelegate.TouchDelegateGroup;
import com.tencent.leaf.card.view.touchdelegate.TouchDelegateRecord;

import java.util.ArrayList;
import java.util.Arrays;

public class DyCustomRelativeLayout extends RelativeLayout {

    /**
     * Passed to addTouchDelegate, where it appears only in the log line.
     */
    public static final int COLOR_SELECT_AREA = Color.argb(50, 255, 0, 0);

    /**
     * Static, so it applies to every instance; onLayout checks it on each pass.
     */
    public static boolean KEY_TOUCH_EXPAND_ENABLED = true;

    public static final int TOUCH_HORIZONTAL_ADDITION = 12;
    public static final int TOUCH_VERTICAL_ADDITION = 16;

    public Context mContext = null;
    private boolean pressed;
    private boolean needInterceptTouchEvent = false;
    public TouchDelegateGroup mTouchDelegateGroup;
    public final ArrayList<TouchDelegateRecord> mTouchDelegateRecords = new ArrayList<>();
    public final Paint mPaint = new Paint();
    private boolean drawEnabled;


    public ArrayList<View> mViewLists = new ArrayList<>();
    /**
     * Visibility of each listed view at the last rebuild, with -1 for unknown or null entries; -1
     * matches no View visibility constant, so a fresh array forces a rebuild.
     */
    public int[] mPreviousVisibilitys;

    /**
     * -1 means no delegates have been built yet, which forces a rebuild at the next enabled
     * layout.
     */
    public int mPreviousWidth = -1;
    public int mPreviousHeight = -1;

    /**
     * Padding added around each listed view's bounds: dip2px(12) on the left and right, dip2px(16)
     * on the top and bottom by default.
     */
    public int mLeftAddition = ViewUtils.dip2px(12);
    public int mRightAddition = ViewUtils.dip2px(12);
    public int mTopAddition = ViewUtils.dip2px(16);
    public int mBottomAddition;


    public DyCustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBottomAddition = ViewUtils.dip2px(16);
        init(context);
    }

    public DyCustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBottomAddition = ViewUtils.dip2px(16);
        init(context);
    }

    /**
     * Only this constructor can enable the pressed tint; the XML constructors leave drawEnabled
     * false.
     */
    public DyCustomRelativeLayout(Context context, boolean drawEnabled) {
        super(context);
        mBottomAddition = ViewUtils.dip2px(16);
        this.drawEnabled = drawEnabled;
        init(context);
    }

    public void init(Context context) {
        // Children never take focus, so focus stays on this layout.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        this.mContext = context;
        mTouchDelegateGroup = new TouchDelegateGroup(this);
        mPaint.setStyle(Paint.Style.FILL);
        // With drawing off, onDraw is skipped and the pressed tint never shows.
        setWillNotDraw(!drawEnabled);
    }

    /**
     * New paddings take effect only at the next rebuild in onLayout, which happens only after a
     * size or visibility change.
     */
    public void setTouchExpand(int left, int right, int top, int bottom) {
        mLeftAddition = left;
        mRightAddition = right;
        mTopAddition = top;
        mBottomAddition = bottom;
    }

    /**
     * onLayout indexes mPreviousVisibilitys by this list and resizes it when the list's size
     * changes.
     */
    public void setViewList(ArrayList<View> viewList) {
        mViewLists = viewList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pressed && drawEnabled) {
            canvas.drawColor(mContext.getResources().getColor(R.color.color_v7_click));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                pressed = true;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                pressed = false;
                invalidate();
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (!KEY_TOUCH_EXPAND_ENABLED) {
            return;
        }
        // Pre-fills the snapshot with -1 so the first layout treats every listed view as changed.
        if (mViewLists.size() > 0) {
            mPreviousVisibilitys = new int[mViewLists.size()];
            for (int i = 0; i < mViewLists.size(); i++) {
                mPreviousVisibilitys[i] = -1;
            }
            LeafLog.i("touchexpand", "onFinishInflate. size:" + mViewLists.size());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout runs first so the child bounds read below are current.
        super.onLayout(changed, l, t, r, b);
        if (!KEY_TOUCH_EXPAND_ENABLED) {
            // Turning the switch off clears the delegates once and resets mPreviousWidth, so
            // turning it back on rebuilds them at the next layout.
            if (mTouchDelegateRecords.size() > 0 || mPreviousWidth != -1) {
                mTouchDelegateGroup.clearTouchDelegates();
                mTouchDelegateRecords.clear();
                mPreviousWidth = -1;
            }
            return;
        }
        int width = r - l;
        int height = b - t;
        int[] currentVisibilitys = new int[mViewLists.size()];
        for (int i = 0; i < currentVisibilitys.length; i++) {
            currentVisibilitys[i] = -1;
        }
        // The snapshot is reallocated whenever the list length changes, for example after
        // setViewList, which keeps both arrays the same length as mViewLists.
        if (mPreviousVisibilitys == null || mPreviousVisibilitys.length != mViewLists.size()) {
            mPreviousVisibilitys = new int[mViewLists.size()];
            Arrays.fill(mPreviousVisibilitys, -1);
        }
        boolean isVisibilityChanged = false;
        if (mViewLists.size() > 0) {
            for (int i = 0; i < mViewLists.size(); i++) {
                // A null entry keeps -1 and so never gets a delegate.
                if (mViewLists.get(i) != null) {
                    currentVisibilitys[i] = mViewLists.get(i).getVisibility();
                }
                if (currentVisibilitys[i] != mPreviousVisibilitys[i]) {
                    mPreviousVisibilitys[i] = currentVisibilitys[i];
                    isVisibilityChanged = true;
                }
            }
        }
        // 判断宽高或可见性是否发生了变化
        if (width != mPreviousWidth || height != mPreviousHeight ||
                isVisibilityChanged) {
            mPreviousWidth = width;
            mPreviousHeight = height;

            mTouchDelegateGroup.clearTouchDelegates();
            mTouchDelegateRecords.clear();

            for (int i = 0; i < mViewLists.size(); i++) {
                if (currentVisibilitys[i] == View.VISIBLE) {
                    View view = mViewLists.get(i);
                    // getLeft and the other bounds are relative to each view's parent, so the rect
                    // matches this layout's touch coordinates when the listed view is a direct
                    // child.
                    Rect rect = new Rect(
                            view.getLeft() - mLeftAddition,
                            view.getTop() - mTopAddition,
                            view.getRight() + mRightAddition,
                            view.getBottom() + mBottomAddition
                    );
                    addTouchDelegate(rect, COLOR_SELECT_AREA, view);
                }
            }
            // Installed only when the delegates were rebuilt; otherwise the group set on an
            // earlier pass stays in place.
            setTouchDelegate(mTouchDelegateGroup);
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {

        super.dispatchDraw(canvas);
    }

    public void addTouchDelegate(Rect r, int color, View targetView) {
        LeafLog.i("touchexpand", "添加record：rect[" + r.left + ","+r.top+","+r.right+","+r.bottom+"; " +
                " color:" + color + "; " + " " + targetView.toString());
        mTouchDelegateGroup.addTouchDelegate(new TouchDelegate(r, targetView));
    }

    public void setNeedInterceptTouchEvent(boolean need) {
        needInterceptTouchEvent = need;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When set, every touch is taken from the children and delivered to this layout's
        // onTouchEvent, which then also drives the pressed tint.
        if (needInterceptTouchEvent) {
            return true;
        } else return super.onInterceptTouchEvent(event);
    }



}
