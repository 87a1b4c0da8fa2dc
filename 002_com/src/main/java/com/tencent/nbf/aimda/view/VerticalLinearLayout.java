/*
 * Pages between two screen-high children stacked vertically, page 0 on top and page 1 below, by
 * scrolling this ViewGroup's content. It reads the real screen height once, places child i at i
 * times that height and starts scrolled to page 1. A drag scrolls the content with the finger, but
 * only toward the other page. On release, the offset from where the drag began is checked against
 * a 300px threshold to decide whether a Scroller animates to the other page or back. isScrolling
 * blocks new gestures until computeScroll sees the animation finish.
 */
package com.tencent.nbf.aimda.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import com.tencent.nbf.basecore.api.log.NBFLog;

public class VerticalLinearLayout extends ViewGroup {

    /**
     * Page shown when no drag is running: 0 for the top child, 1 for the one below.
     */
    private int currentPage = 0;
    /**
     * Resting scroll offset of the current page when the drag began: 0 on page 0, pageHeight on
     * page 1.
     */
    private int downScrollY;
    private int pageHeight;
    /**
     * Scroll offset at release, compared with downScrollY by the four direction helpers.
     */
    private int currentScrollY;
    private Scroller scroller;

    /**
     * Finger y of the last accepted move, reset at each scroll step.
     */
    private int downY;
    /**
     * True from a release until computeScroll finds the Scroller done; touches in that time go to
     * the base handler.
     */
    private boolean isScrolling;
    private VelocityTracker velocityTracker;


    public VerticalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();

        Display dis = wm.getDefaultDisplay();
        // Full display height, used as the height of every page.
        pageHeight = getScreenHeight(context);

        scroller = new Scroller(context);
        // Starts on page 1, the lower child.
        scrollTo(0, pageHeight);
        currentPage = 1;
    }

    /**
     * 获取屏幕真实高度
     */
    private int getScreenHeight(Context context) {
        int screenHeight = 0;
        int orientation = context.getResources().getConfiguration().orientation;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // From API 17, getRealSize gives the full display including system bars; from API 13 to
        // 16, getSize gives the area apps get; older versions use getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(size);
                screenHeight = size.y;
            } else {
                display.getSize(size);
                screenHeight = size.y;
            }
        } else {
            screenHeight = display.getHeight();
        }

        return screenHeight;
    }

    public void setCurPage(int page) {
        // Jumps without animation and without notifying the page listener; any value other than 1
        // shows the top page, while currentPage keeps the value passed in.
        currentPage = page;
        if (currentPage == 1) {
            scrollTo(0, pageHeight);
        } else {
            // 第0页位于顶部
            scrollTo(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, pageHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            int childCount = getChildCount();
            // The parent must supply MarginLayoutParams, or this cast throws; the new height gives
            // every child a full page.
            MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
            layoutParams.height = pageHeight * childCount;
            setLayoutParams(layoutParams);

            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                if (childView.getVisibility() != View.GONE) {
                    // Child i covers i*pageHeight to (i+1)*pageHeight, so with 2000px pages child
                    // 1 spans 2000 to 4000; a GONE child is skipped but keeps its slot.
                    childView.layout(l, i * pageHeight, r, (i + 1) * pageHeight);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        float y = event.getY();
        NBFLog.d("onTouchEvent", "MotionEvent  >>> " + action +
                ", y :" + y
                + ",child :" + getChildAt(0).getHeight()
                + ", c " + getChildAt(0).getTop()
                + "rawY :" + event.getRawY());

        // While a snap animation runs, events bypass paging and the velocity tracker.
        if (isScrolling) {
            return super.onTouchEvent(event);
        }

        int eid = event.getAction();
        int y2 = (int) event.getY();
        addVelocityMovement(event);
        switch (eid) {
            case MotionEvent.ACTION_DOWN:
                // Taken from the page rather than from getScrollY, so the release is compared
                // against the page's resting offset.
                downScrollY = currentPage == 0 ? 0 : pageHeight;
                NBFLog.d("onTouchEvent", "getScrollY >> Down : " + downScrollY + "Y1 :" + event.getY());
                downY = y2;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which scrolls toward page 1.
                int dy = downY - y2;
                NBFLog.d("onTouchEvent", "MotionEvent  >>> " + event.getAction() +
                        ", y :" + event.getY()
                        + ", dy = " + dy
                        + ",page " + currentPage);

                // Blocks drags past the outer edge: page 1 cannot go further down and page 0
                // cannot go further up. downY is left unchanged here, so the next accepted step
                // covers the whole distance since the last accepted one.
                if ((currentPage == 1 && dy > 0) || (currentPage == 0 && dy < 0)) {
                    break;
                }
                scrollBy(0, dy);
                downY = y2;
                break;
            case MotionEvent.ACTION_UP:
                boolean changePage = false;
                currentScrollY = getScrollY();
                NBFLog.d("onTouchEvent", "getScrollY >> Up : " + currentScrollY + ", Y2 : " + event.getY());

                // Example with 2000px pages: on page 0, a drag to scrollY 450 gives dScrollY 450,
                // which is beyond 300. The page becomes 1 and the Scroller moves 2000 - 450 = 1550
                // to land at 2000; a drag to only 200 moves back by -200 instead.
                int dScrollY = currentScrollY - downScrollY;
                NBFLog.d("onTouchEvent", "getScrollY >> dScrollY : " + dScrollY);

                if (isMovingToNext()) {
                    NBFLog.d("onTouchEvent", "getScrollY >>> wantScrollToNext" + isFarEnoughToNext());
                    if (isFarEnoughToNext()) {
                        NBFLog.d("onTouchEvent", "getScrollY >>> currentPage" + currentPage);

                        if (currentPage == 0) {
                            changePage = true;
                            currentPage = 1;
                        }
                        NBFLog.d("onTouchEvent", "getScrollY >>> startScroll" + (pageHeight - dScrollY));
                        scroller.startScroll(0, getScrollY(), 0, (pageHeight - dScrollY));
                    } else {
                        scroller.startScroll(0, getScrollY(), 0, -dScrollY);
                        NBFLog.d("onTouchEvent", "getScrollY >>> startScroll" + -dScrollY);
                    }
                }

                // Example: on page 1, a drag to 1600 gives dScrollY -400, so the page becomes 0
                // and the Scroller moves -2000 + 400 = -1600 to land at 0.
                if (isMovingToPre()) {
                    NBFLog.d("onTouchEvent", "getScrollY >> wantScrollToPre" + isFarEnoughToPre());
                    if (isFarEnoughToPre()) {
                        NBFLog.d("onTouchEvent", "getScrollY >> currentPage" + currentPage);

                        if (currentPage == 1) {
                            changePage = true;
                            currentPage = 0;
                        }
                        NBFLog.d("onTouchEvent", "getScrollY >> startScroll" + (-pageHeight - dScrollY));
                        scroller.startScroll(0, getScrollY(), 0, (-pageHeight - dScrollY));
                    } else {
                        NBFLog.d("onTouchEvent", "getScrollY >> startScroll" + -dScrollY);
                        scroller.startScroll(0, getScrollY(), 0, (-dScrollY));
                    }
                }

                // Set even when neither branch started a scroll; computeScroll then finds the
                // Scroller finished on the next draw and clears the flag.
                isScrolling = true;
                postInvalidate();
                recycleVelocityTracker();
                NBFLog.d("VerticalLinearLayout", "currentPage >>> " + currentPage + " , isChange >>> " + changePage + "lis is null = " + (myPageChangeListener == null));
                // Fires only when the page value changed, before the snap animation ends.
                if (myPageChangeListener != null && changePage) {
                    myPageChangeListener.onPageSelected(currentPage);
                }

                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private boolean isFarEnoughToNext() {
        // 300 is in raw pixels and is not scaled by display density.
        return currentScrollY - downScrollY > 300;
    }

    private boolean isMovingToNext() {
        return currentScrollY > downScrollY;
    }

    private boolean isFarEnoughToPre() {
        return (-currentScrollY + downScrollY) > 300;
    }

    private boolean isMovingToPre() {
        return currentScrollY < downScrollY;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        NBFLog.d("onTouchEvent", "computeScroll  >>> " + !scroller.isFinished());
        // Each frame moves to the Scroller's current y and posts another redraw until it finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        } else {
            NBFLog.d("xxx", getScrollY() / pageHeight + "," + currentPage);
            isScrolling = false;
        }
    }

    private int getVelocity() {
        // Units of 1000 give pixels per second.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getYVelocity();
    }

    private void recycleVelocityTracker() {
        // Released at each touch release; addVelocityMovement obtains a fresh tracker on the next
        // event.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    private void addVelocityMovement(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    public interface OnPageChangeListener {
        public void onPageSelected(int page);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        myPageChangeListener = listener;
    }

    private OnPageChangeListener myPageChangeListener;
}
