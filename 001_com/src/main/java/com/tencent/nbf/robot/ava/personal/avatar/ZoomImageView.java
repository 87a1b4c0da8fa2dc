/*
 * Image view that drives its own Matrix: on the first global layout with a drawable, it centres
 * the image and scales it down to fit. Pinch gestures scale between minScale and 4, and a double
 * tap animates through the levels 2, 4 and back to minScale. Dragging with any number of fingers
 * pans the image, but a pan step is dropped on an axis if it would pull an image edge inside the
 * crop square. getCropedImage snapshots the rendered view and cuts out that centred square. Every
 * gesture path edits the single shared matrix and then calls setImageMatrix.
 */
package com.tencent.nbf.robot.ava.personal.avatar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The horizontal inset of the crop square in pixels. Both the drag limits and cropImage use
     * it.
     */
    private float marginWidth = 16;
    /**
     * When positive, it replaces the default vertical drag limits. cropImage does not read it.
     */
    private float marginHeight = 0;
    /**
     * Becomes the fit scale in onGlobalLayout. It is the lower limit for pinch zoom and the
     * double-tap reset target.
     */
    private float minScale = 1;
    private int touchSlop;
    private boolean needsInitialLayout = true;

    private boolean isDragging;
    /**
     * Centroid of all pointers from the previous event, used to compute the drag delta.
     */
    private float lastCenterX;
    private float lastCenterY;
    private int lastPointerCount;
    private final float[] matrixValues = new float[9];

    private ScaleGestureDetector scaleDetector = null;
    private final Matrix matrix = new Matrix();
    private GestureDetector gestureDetector;
    /**
     * Set while a ZoomAnimator is running, so further double taps are ignored until the animator
     * clears it.
     */
    private boolean animating;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is needed for setImageMatrix to control where the drawable is drawn.
        super.setScaleType(ImageView.ScaleType.MATRIX);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Picks the next zoom level: a scale below 2 goes to 2, a scale from 2 up to but
                // not including 4 goes to 4, and anything else returns to minScale. For example,
                // 1.5 → 2 and 4 → minScale.
                if (!animating) {
                    float focusX = e.getX();
                    float focusY = e.getY();
                    if (getScale() < 2.0f) {
                        postDelayed(new ZoomAnimator(2f, focusX, focusY), 16);
                        animating = true;
                    } else if (getScale() >= 2.0f && getScale() < 4.0f) {
                        postDelayed(new ZoomAnimator(4.0f, focusX, focusY), 16);
                        animating = true;
                    } else {
                        postDelayed(new ZoomAnimator(minScale, focusX, focusY), 16);
                        animating = true;
                    }
                }
                // Returning true makes onTouch skip the pinch and drag handling for this event.
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnTouchListener(this);
    }

    public ZoomImageView(Context context) {
        this(context, null);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        final float scale = getScale();
        float scaleFactor = detector.getScaleFactor();

        final Drawable d = getDrawable();
        // Scales only when zooming in below 4 or zooming out above minScale. The factor is clamped
        // so the result stays in that range. For example, at scale 3.5 with factor 1.3 the product
        // would be 4.55, so the factor becomes 4/3.5 ≈ 1.143.
        if (d != null && (scale < 4.0f && scaleFactor > 1.0 || scale > minScale && scaleFactor < 1.0)) {
            if (scaleFactor * scale < minScale) {
                scaleFactor = minScale / scale;
            }
            if ((scaleFactor * scale) > 4.0f) {
                scaleFactor = 4.0f / scale;
            }
            matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            centerImage();
            setImageMatrix(matrix);
        }
        return true;
    }

    /**
     * On an axis where the image is at least as large as the view, it shifts the image to close
     * any gap at the edges. On an axis where it is smaller, it centres the image. For example,
     * with a view width of 1080 and an image spanning 200..800, deltaX = 540 - 800 + 300 = 40,
     * which moves it to 240..840.
     */
    private void centerImage() {
        final RectF rect = getMatrixRectF();

        float deltaX = 0, deltaY = 0;

        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        if (rect.width() >= viewWidth) {
            if (rect.left > 0) {
                deltaX = -rect.left;
            }
            if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        if (rect.height() >= viewHeight) {
            if (rect.top > 0) {
                deltaY = -rect.top;
            }
            if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }

        if (rect.width() < viewWidth) {
            deltaX = viewWidth * 0.5f - rect.right + 0.5f * rect.width();
        }
        if (rect.height() < viewHeight) {
            deltaY = viewHeight * 0.5f - rect.bottom + 0.5f * rect.height();
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * The drawable's bounds mapped through the current matrix, in view coordinates. If there is no
     * drawable, it returns an empty rect.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = this.matrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (!gestureDetector.onTouchEvent(ev)) {
            scaleDetector.onTouchEvent(ev);
            int pointerCount = ev.getPointerCount();
            float sumX = 0, sumY = 0;
            for (int i = 0; i < pointerCount; i++) {
                sumX += ev.getX(i);
                sumY += ev.getY(i);
            }

            // Using the centroid of all pointers means a drag with several fingers moves by their
            // average movement.
            float centerX = sumX / pointerCount;
            float centerY = sumY / pointerCount;

            // When a finger is added or lifted, the reference point is reset so the centroid shift
            // does not become a jump.
            if (pointerCount != lastPointerCount) {
                isDragging = false;
                lastCenterX = centerX;
                lastCenterY = centerY;
            }

            lastPointerCount = pointerCount;

            RectF matrixRectF = getMatrixRectF();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Once the image is larger than the view, the parent is stopped from
                    // intercepting the events, so panning is not taken over by scrolling.
                    if (matrixRectF.width() > getWidth() || matrixRectF.height() > getHeight()) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (matrixRectF.width() > getWidth() || matrixRectF.height() > getHeight()) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    float dx = centerX - lastCenterX;
                    float dy = centerY - lastCenterY;

                    if (!isDragging) {
                        // A drag starts only after the centroid moves at least touchSlop. It stays
                        // on until the pointer count changes.
                        isDragging = isBeyondTouchSlop(dx, dy);
                    }

                    if (isDragging && getDrawable() != null) {
                        //空白区域不允许拖拽，剪裁框里面可以用来预览图片
                        if ((matrixRectF.left + dx > marginWidth) || (matrixRectF.right + dx < getWidth() - marginWidth)) {
                            dx = 0;
                        }

                        // By default, the vertical limits are the crop square's top and bottom
                        // edges. On 1080x1920 with margin 16 these are 960 - 540 + 16 = 436 and
                        // 1484, the same square that cropImage cuts.
                        if ((matrixRectF.top + dy > ((marginHeight > 0) ? marginHeight : (getHeight() / 2f - getWidth() / 2f + marginWidth))) || (matrixRectF.bottom + dy < ((marginHeight > 0) ? (getHeight() - marginHeight) : (getHeight() / 2f + getWidth() / 2f - marginWidth)))) {
                            dy = 0;
                        }

                        matrix.postTranslate(dx, dy);
                        setImageMatrix(matrix);
                    }
                    lastCenterX = centerX;
                    lastCenterY = centerY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Zeroing the count makes the first event of the next gesture reset the drag
                    // state.
                    lastPointerCount = 0;
                    break;
            }
        }
        return true;
    }

    /**
     * Reads only the x scale. Every postScale call here passes equal x and y factors.
     */
    public final float getScale() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the listener lives as long as the view is
        // in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Runs once, on the first layout in which a drawable is present. A drawable set later is
        // not refitted.
        if (needsInitialLayout) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                Log.e("ZoomImageView", drawable.getIntrinsicWidth() + " , " + drawable.getIntrinsicHeight());
                int viewWidth = getWidth();
                int viewHeight = getHeight();
                int drawableWidth = drawable.getIntrinsicWidth();
                int drawableHeight = drawable.getIntrinsicHeight();
                int translateX = (viewWidth - drawableWidth) / 2;
                int translateY = (viewHeight - drawableHeight) / 2;

                // Centers the image in the view and scales it down if it is larger
                // than the view
                float scale = 1.0f;
                // Only an image that is too large is scaled down, to fit the axis or axes that
                // overflow. For example, a 2160x1440 image in a 1080x1920 view overflows only in
                // width, so scale = 0.5. A smaller image keeps scale 1.
                if (drawableWidth > viewWidth && drawableHeight <= viewHeight) {
                    scale = 1.0f * viewWidth / drawableWidth;
                }
                if (drawableHeight > viewHeight && drawableWidth <= viewWidth) {
                    scale = 1.0f * viewHeight / drawableHeight;
                }
                if (drawableWidth > viewWidth && drawableHeight > viewHeight) {
                    scale = Math.min(1.0f * viewWidth / drawableWidth, 1.0f * viewHeight / drawableHeight);
                }
                minScale = scale;

                // Centres the image first, then scales it about the view centre so that it stays
                // centred. In the example above, the translation (-540, 240) followed by the 0.5
                // scale gives 1080x720.
                matrix.postTranslate(translateX, translateY);
                matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
                setImageMatrix(matrix);

                needsInitialLayout = false;
            }
        }
    }

    private boolean isBeyondTouchSlop(float dx, float dy) {
        // Compares the straight-line length of the move against the system touch slop.
        return Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
    }

    /**
     * 获得剪裁后的图像
     *
     * @return 剪裁后的图像
     */
    public Bitmap getCropedImage() {
        // All-zero arguments make cropImage use its default centred square.
        return cropImage(0, 0, 0, 0);
    }

    /**
     * 根据指定的参数获得剪裁后的bitmap
     *
     * @param left       指定剪裁框的左顶点x坐标
     * @param top        指定剪裁框的左顶点y坐标
     * @param width      指定的剪裁框的宽度
     * @param height     指定的剪裁框的高度
     * @return 剪裁后的图像
     */
    public Bitmap cropImage(float left, float top, float width, float height) {
        // Crops from what is drawn on screen, so the current zoom and pan are already applied.
        this.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(this.getDrawingCache());
        this.setDrawingCacheEnabled(false);

        float defaultLeft = marginWidth;
        float defaultTop = getHeight() / 2f - (getWidth() - 2 * marginWidth) / 2f;

        // Any argument that is zero or less falls back to its default. Both default sizes are
        // width - 2 * marginWidth, which makes a square. On 1080x1920 with margin 16 this gives
        // left 16, top 436 and side 1048. The int casts truncate.
        int createBmpLeft = (int) (left > 0 ? left : defaultLeft);
        int createBmpTop = (int) (top > 0 ? top : defaultTop);

        int createBmpWidth = (int) (width > 0 ? width : getWidth() - 2 * marginWidth);
        int createBmpHeight = (int) (height > 0 ? height : getWidth() - 2 * marginWidth);
        return Bitmap.createBitmap(bitmap, createBmpLeft, createBmpTop, createBmpWidth, createBmpHeight);
    }

    public float getMarginWidth() {
        return marginWidth;
    }

    public void setMarginWidth(float marginWidth) {
        this.marginWidth = marginWidth;
    }

    public float getMarginHeight() {
        return marginHeight;
    }

    public void setMarginHeight(float marginHeight) {
        this.marginHeight = marginHeight;
    }

    /**
     * Animates a double-tap zoom by scaling about the tap point by 1.07 or 0.93 every 16ms until
     * the target is passed. Then it applies targetScale / currentScale to land exactly on the
     * target.
     */
    private class ZoomAnimator implements Runnable {
        private float targetScale;
        private float focusX;
        private float focusY;
        private float scaleStep;

        public ZoomAnimator(float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            // The direction is fixed once, here. If the current scale equals the target, it takes
            // one 0.93 step and then corrects back.
            if (getScale() < this.targetScale) {
                scaleStep = 1.07f;
            } else {
                scaleStep = 0.93f;
            }
        }

        @Override
        public void run() {
            matrix.postScale(scaleStep, scaleStep, focusX, focusY);
            centerImage();
            setImageMatrix(matrix);
            float currentScale = getScale();
            // For example, going from 1 to 2, 1.07^10 ≈ 1.967 is still below the target, and the
            // 11th step reaches about 2.105. It then stops and scales by 2/2.105 ≈ 0.95.
            if (((scaleStep > 1f) && (currentScale < targetScale))
                    || ((scaleStep < 1f) && (targetScale < currentScale))) {
                postDelayed(this, 16);
            } else {
                float deltaScale = targetScale / currentScale;
                matrix.postScale(deltaScale, deltaScale, focusX, focusY);
                centerImage();
                setImageMatrix(matrix);
                // Clearing the flag lets the next double tap start a new animation.
                animating = false;
            }
        }
    }
}
