package com.tencent.nbf.robot.ava.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 自定义SeekBar
 */
public class CustomSeekBar extends SeekBar {

    /**
     * 记录按下的X轴坐标
     */
    private float moveX;

    /**
     * 判断是否能滚动
     */
    private boolean isEnableScroll = true;

    /**
     * 误差
     */
    private static final int DEVIATION = 3;

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否可以滑动
     */
    public void setCanScroll(boolean isCanScroll) {
        isEnableScroll = isCanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean isMoveEnabled = false;
        if (isEnableScroll) {
            isMoveEnabled = super.onTouchEvent(event);
        } else {
            // When scrolling is disabled, drags are ignored but a tap still works.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    moveX = event.getX();
                    isMoveEnabled = super.onTouchEvent(event);
                    break;
                // MOVE is never forwarded, so the thumb does not follow the finger.
                case MotionEvent.ACTION_MOVE:
                    break;
                // UP is forwarded only if the finger ended within DEVIATION (3px) of the DOWN
                // point. Then it counts as a tap, and the bar jumps to that position.
                // Otherwise a CANCEL is forwarded so the bar ends tracking and its pressed state.
                case MotionEvent.ACTION_UP:
                    // 判断横向移动距离是否在误差范围内，如果在就算是点击，否则是滑动
                    if (Math.abs(event.getX() - moveX) <= DEVIATION) {
                        isMoveEnabled = super.onTouchEvent(event);
                    } else {
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        isMoveEnabled = super.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    break;
                // CANCEL is always forwarded so the bar can leave its pressed state.
                case MotionEvent.ACTION_CANCEL:
                    isMoveEnabled = super.onTouchEvent(event);
                    break;
            }
        }
        return isMoveEnabled;
    }
}
