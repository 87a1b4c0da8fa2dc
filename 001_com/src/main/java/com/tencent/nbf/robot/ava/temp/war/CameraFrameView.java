/*
 * Draws a scan overlay on top of a camera preview: a mask outside a centered square frame, thin
 * edge lines, and corner brackets. The frame is recomputed on size and window-focus changes from
 * the dimensions passed to setSize, not from layout. setSize must therefore be called with real
 * values first; otherwise the frame collapses to an empty rect at the origin. Every draw reports
 * the frame to the animation listener, and an upward swipe released on the view calls the back
 * listener.
 */
package com.tencent.nbf.robot.ava.temp.war;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.nbf.basecore.api.log.NBFLog;

/**
 * 绘制二维码框
 */
public class CameraFrameView extends View {

    public interface OnScanAnimationListener {
        void onStartAnimation(Rect frameRect);
    }

    public interface OnBackListener {
        void onBack();
    }

    /**
     * A single Paint serves for the mask, the edges and the corners; each drawing step sets its
     * own color before drawing.
     */
    private Paint maskPaint;
    /**
     * viewWidth and viewHeight are set only by setSize, and all frame and mask geometry uses them.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    private Rect frameRect;
    private OnScanAnimationListener animationListener;
    private OnBackListener backListener;
    /**
     * Y position of the last ACTION_DOWN, compared against the ACTION_UP position.
     */
    private int touchDownY;
    private Context context;

    /**
     * Pixel sizes converted in init from 16 dp and 2 dp respectively.
     */
    private int cornerLength;
    private int strokeWidth;

    public CameraFrameView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CameraFrameView(Context context,AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    private void init(){
        maskPaint = new Paint();
        strokeWidth = dpToPx(context, 2);
        cornerLength = dpToPx(context, 16);
    }
    
    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAll(canvas);
    }

    /**
     * Nothing is drawn until a frame has been computed.
     */
    private void drawAll(Canvas canvas) {
        if (frameRect != null) {
            drawMask(canvas, frameRect);
            drawCorners(canvas, frameRect);
            // The listener is called on every onDraw, so it must tolerate repeated calls with the
            // same rect.
            notifyAnimation(frameRect);
        }
    }

    private Rect computeFrame(Context context) {
        // The side is 68% of viewWidth, and the square is centered both ways. For example, width
        // 1000 and height 1600 give side 680, left 160, right 840, top 460 and bottom 1140.
        int frameSideLenth = (int) (viewWidth * 0.68);
        int frameLeft = (viewWidth - frameSideLenth) / 2;
        int frameTop = (int) ((viewHeight - frameSideLenth) * 0.5);
        int frameRight = (viewWidth + frameSideLenth) / 2;
        int frameBottom = frameTop + frameSideLenth;

        return new Rect(frameLeft, frameTop, frameRight, frameBottom);
    }

    private void drawMask(Canvas canvas, Rect rect) {
        NBFLog.d("CameraFrameView", "drawMask");
        if (rect != null) {
            maskPaint.setColor(0x88000000);
            int leftBound = getLeftBound(rect);
            int rightBound = getRightBound(rect);
            // Four strips cover the area outside the frame: full width above it, left and right
            // beside it, and full width below. The side strips end at bottom + 1, where the lower
            // strip starts.
            canvas.drawRect(0, 0, viewWidth, rect.top,
                    maskPaint);
            canvas.drawRect(0, rect.top, leftBound, rect.bottom + 1, maskPaint);
            canvas.drawRect(getRightBound(rect), rect.top, viewWidth,
                    rect.bottom + 1, maskPaint);
            canvas.drawRect(0, rect.bottom + 1, viewWidth, viewHeight,
                    maskPaint);

            // The one-pixel edge lines stop cornerLength short of each corner, so they meet the
            // brackets instead of running through them.
            maskPaint.setColor(0xffffffff);
            canvas.drawRect(leftBound, rect.top + cornerLength, leftBound + 1,
                    rect.bottom - cornerLength, maskPaint);
            canvas.drawRect(leftBound + cornerLength, rect.top, rightBound
                    - cornerLength, rect.top + 1, maskPaint);
            canvas.drawRect(leftBound + cornerLength, rect.bottom - 1,
                    rightBound - cornerLength, rect.bottom, maskPaint);
            canvas.drawRect(rightBound - 1, rect.top + cornerLength,
                    rightBound, rect.bottom - cornerLength, maskPaint);
        }
    }

    private int getRightBound(Rect rect) {
        // Derived from the rect width, this equals the right edge of any frame built by
        // computeFrame, for example 840 above.
        return (viewWidth + rect.width()) / 2;
    }

    private int getLeftBound(Rect rect) {
        return (viewWidth - rect.width()) / 2;
    }

    /**
     * Each corner is two rectangles. One arm runs cornerLength along the top or bottom edge with
     * strokeWidth thickness. The other, vertical arm starts strokeWidth in from that edge so the
     * two never overlap.
     */
    private void drawCorners(Canvas canvas, Rect rect) {
        if (canvas == null || rect == null) {
            return;
        }
        maskPaint.setColor(0xffffff00);
        int leftBound = getLeftBound(rect);
        int rightBound = getRightBound(rect);

        // 左上
        canvas.drawRect(leftBound, rect.top, leftBound + cornerLength, rect.top
                + strokeWidth, maskPaint);
        canvas.drawRect(leftBound, rect.top + strokeWidth, leftBound
                + strokeWidth, rect.top + cornerLength, maskPaint);

        // 右上
        canvas.drawRect(rightBound - cornerLength, rect.top, rightBound,
                rect.top + strokeWidth, maskPaint);
        canvas.drawRect(rightBound - strokeWidth, rect.top + strokeWidth,
                rightBound, rect.top + cornerLength, maskPaint);

        // 左下
        canvas.drawRect(leftBound, rect.bottom - strokeWidth, leftBound
                + cornerLength, rect.bottom, maskPaint);
        canvas.drawRect(leftBound, rect.bottom - cornerLength, leftBound
                + strokeWidth, rect.bottom - strokeWidth, maskPaint);

        // 右下
        canvas.drawRect(rightBound - cornerLength, rect.bottom - strokeWidth,
                rightBound, rect.bottom, maskPaint);
        canvas.drawRect(rightBound - strokeWidth, rect.bottom - cornerLength,
                rightBound, rect.bottom - strokeWidth, maskPaint);
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density; //屏幕密度
        // Adding 0.5 before truncating rounds the result; 16 dp at density 3 gives 48.5, which
        // becomes 48.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d("CameraFrameView", "onSizeChanged " + w);
        // A zero width or height skips recomputation and keeps the previous frame.
        if (w > 0 && h > 0) {
            frameRect = computeFrame(getContext());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("CameraFrameView", "onWindowFocusChanged");
        // Unlike onSizeChanged, this recomputes unconditionally and requests a redraw;
        // computeFrame never returns null.
        frameRect = computeFrame(getContext());
        if (frameRect != null) {
            Log.d("CameraFrameView", "onWindowFocusChanged left " + frameRect.left
                    + " right " + frameRect.right + " top " + frameRect.top
                    + " bottom " + frameRect.bottom);
            invalidate();
        }
    }

    private void notifyAnimation(Rect rect){
        if (animationListener != null && rect != null) {
            animationListener.onStartAnimation(rect);
        }
    }

    /**
     * Exposes the shared drawing Paint, whose color changes within every draw.
     */
    public Paint getpaint(){
        return maskPaint;
    }

    public void setScanAnimationListener(OnScanAnimationListener listener) {
        animationListener = listener;
    }
    
    public void setBackListener(OnBackListener listener) {
        backListener = listener;
    }
    
    public Rect getFrameRect() {
        return frameRect;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDownY = (int) event.getY();
            break;
        case MotionEvent.ACTION_UP:
            // Y grows downward, so this fires when the finger ends more than 300 px above its
            // start. For example, down at 1200 and up at 850 gives -350.
            if (event.getY() - touchDownY < -300) {
                NBFLog.e("CameraFrameView", "回到登录界面");
                if (backListener != null) {
                    backListener.onBack();
                }
            }

        }

        // Returning true consumes every event, including ACTION_DOWN, so the view keeps receiving
        // the matching ACTION_UP.
        return true;
    }
}
