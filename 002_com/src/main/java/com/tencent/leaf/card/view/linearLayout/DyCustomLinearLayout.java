/*
 * A LinearLayout that paints a pressed highlight and widens the touch area of chosen children.
 * Children passed in through setViewList each get a TouchDelegate whose rect is the child's bounds
 * grown by the four addition margins. onLayout rebuilds these delegates only when the layout's
 * size or some child's visibility has changed since the last pass, and it keeps the previous
 * values in fields. onTouchEvent tracks the pressed state, and onDraw fills the click color while
 * pressed when hasClickStatus is set. onInterceptTouchEvent can be switched to claim every event.
 */
package com.tencent.leaf.card.view.linearLayout;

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
import android.widget.LinearLayout;

import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.R;
import com.tencent.leaf.card.utils.ViewUtils;
import com.tencent.leaf.card.view.touchdelegate.TouchDelegateGroup;
import com.tencent.leaf.card.view.touchdelegate.TouchDelegateRecord;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 实现linearLayout的viewGroup继承类
 */
public class DyCustomLinearLayout extends LinearLayout {
    private static final String TAG = "DyCustomLinearLayout";
    /**
     * A static switch shared by all instances. When false, onFinishInflate does no setup and
     * onLayout drops any existing delegates.
     */
    public static boolean KEY_TOUCH_EXPAND_ENABLED = true;

    /**
     * Passed into addTouchDelegate, where it is only written to the log.
     */
    public static final int COLOR_SELECT_AREA = Color.argb(50, 255, 0, 0);
    /**
     * Default margins in dp, converted to pixels for the four addition fields.
     */
    public static final int TOUCH_HORIZONTAL_ADDITION = 12;
    public static final int TOUCH_VERTICAL_ADDITION = 16;

    public TouchDelegateGroup mTouchDelegateGroup;

    public final ArrayList<TouchDelegateRecord> mTouchDelegateRecords = new ArrayList<>();

    public final Paint mPaint = new Paint();
    public Context mContext = null;
    /**
     * The last visibility seen for each entry of mViewLists. -1 means not seen yet, so the first
     * layout counts as a change.
     */
    public int[] mPreviousVisibilitys;
    public ArrayList<View> mViewLists = new ArrayList<View>();
    /**
     * -1 forces a rebuild on the first layout; onLayout also resets it to -1 when it clears
     * delegates while disabled.
     */
    public int mPreviousWidth = -1;
    public int mPreviousHeight = -1;
    private boolean hasClickStatus;
    private boolean interceptTouch = false;

    public int mLeftAddition = ViewUtils.dip2px(TOUCH_HORIZONTAL_ADDITION);
    public int mRightAddition = ViewUtils.dip2px(TOUCH_HORIZONTAL_ADDITION);
    public int mTopAddition = ViewUtils.dip2px(TOUCH_VERTICAL_ADDITION);
    public int mBottomAddition = ViewUtils.dip2px(TOUCH_VERTICAL_ADDITION);

    public DyCustomLinearLayout(Context context, boolean hasClickStatus) {
        super(context);
        this.hasClickStatus = hasClickStatus;
        init(context);
    }

    public DyCustomLinearLayout(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public void init(Context context) {
        setDescendantFocusability(android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.mContext = context;
        mTouchDelegateGroup = new TouchDelegateGroup(this);
        mPaint.setStyle(Paint.Style.FILL);
        // Drawing is skipped unless hasClickStatus is set. The AttributeSet constructor leaves it
        // false, so views built that way never draw the highlight.
        setWillNotDraw(!hasClickStatus);
    }

    /**
     * The values are in pixels and are shared by every child's delegate, so each call replaces the
     * margins for all of them. The new margins take effect at the next rebuild.
     */
    public void setTouchExpand(int left, int top, int right, int bottom) {

        mLeftAddition = left;
        mRightAddition = right;
        mTopAddition = top;
        mBottomAddition = bottom;
    }

    public void setViewList(ArrayList<View> list) {
        mViewLists = list;
    }

    private boolean pressed;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The highlight needs both the pressed state and hasClickStatus; the color is drawn over
        // the whole canvas.
        if (pressed && hasClickStatus) {
            canvas.drawColor(mContext.getResources().getColor(R.color.color_v7_click));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result still comes from super, so tracking the pressed state does not change whether
        // the event is consumed.
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (!KEY_TOUCH_EXPAND_ENABLED) {
            return;
        }

        // Filling with -1 makes the next onLayout see every child as changed and rebuild the
        // delegates.
        if (mViewLists.size() > 0) {
            mPreviousVisibilitys = new int[mViewLists.size()];
            for (int i = 0; i < mViewLists.size(); i++) {
                mPreviousVisibilitys[i] = -1;
            }
            LeafLog.i(TAG, "onFinishInflate. size:" + mViewLists.size());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!KEY_TOUCH_EXPAND_ENABLED) {
            // While disabled, delegates are cleared once; setting mPreviousWidth to -1 marks that,
            // so later passes skip the work.
            if (mTouchDelegateRecords.size() > 0 || mPreviousWidth != -1) {
                mTouchDelegateGroup.clearTouchDelegates();
                mTouchDelegateRecords.clear();
                mPreviousWidth = -1;
            }
            return;
        }

        int width = right - left;
        int height = bottom - top;

        int[] visibilitys = new int[mViewLists.size()];
        for (int i = 0; i < visibilitys.length; i++) {
            visibilitys[i] = -1;
        }

        // Reallocated when the list has been replaced with one of a different size since
        // onFinishInflate.
        if (mPreviousVisibilitys == null || mPreviousVisibilitys.length != mViewLists.size()) {
            mPreviousVisibilitys = new int[mViewLists.size()];
            Arrays.fill(mPreviousVisibilitys, -1);
        }

        boolean visibilityChanged = false;
        if (mViewLists.size() > 0) {
            for (int i = 0; i < mViewLists.size(); i++) {
                // A null entry keeps -1, so it is never treated as VISIBLE.
                if (null != mViewLists.get(i)) {
                    visibilitys[i] = mViewLists.get(i).getVisibility();
                }

                // mPreviousVisibilitys is sized to the same list above.
                if (visibilitys[i] != mPreviousVisibilitys[i]) {
                    mPreviousVisibilitys[i] = visibilitys[i];
                    visibilityChanged = true;
                }
            }

        }

        // Example: a child at (10,20,60,50) with the default margins at density 2 (24px sideways,
        // 32px vertically) gets the rect (-14,-12,84,82) in this layout's coordinates. Only
        // VISIBLE children get a delegate, so GONE and INVISIBLE ones lose their enlarged area.
        if (width != mPreviousWidth
                || height != mPreviousHeight
                || visibilityChanged) {
            mPreviousWidth = width;
            mPreviousHeight = height;

            mTouchDelegateGroup.clearTouchDelegates();
            mTouchDelegateRecords.clear();

            for (int i = 0; i < mViewLists.size(); i++) {
                int visibility = visibilitys[i];
                if (visibility == View.VISIBLE) {
                    View temp = mViewLists.get(i);
                    int lA = temp.getLeft() - mLeftAddition;
                    int tA = temp.getTop() - mTopAddition;
                    int rA = temp.getRight() + mRightAddition;
                    int bA = temp.getBottom() + mBottomAddition;
                    Rect rect = new Rect(lA, tA, rA, bA);
                    addTouchDelegate(rect, COLOR_SELECT_AREA, temp);

                }
            }
            // The group is set again as this view's touch delegate on every rebuild.
            setTouchDelegate(mTouchDelegateGroup);
        }

    }

    /**
     * add one touch delegate
     *
     * @param rect for example: new Rect(100, 300, 400,
     *             500)
     * @param color for example: Color.transparent ,
     *             Color.RED, Color.YELLOW, Color.BLUE, Color.CYAN
     * @param view the view to receive the touch events.
     */
    public void addTouchDelegate(Rect rect, int color, View view) {
        // The color is only logged; the delegate uses just the rect and the view.
        LeafLog.i(TAG,
                "添加record：rect[" + rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom
                        + ";  color:" + color + ";  " + view.toString());
        mTouchDelegateGroup.addTouchDelegate(
                new TouchDelegate(rect,
                        view));
    }

    public void setNeedInterceptTouchEvent(boolean needIntercept) {
        interceptTouch = needIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When enabled, every gesture is claimed here and goes to this layout's onTouchEvent
        // instead of the children.
        if (interceptTouch) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }


    }
}
