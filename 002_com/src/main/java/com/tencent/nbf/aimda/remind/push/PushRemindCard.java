/*
 * Inflates a card with an icon and a title, watches for upward swipes on the card and passes them
 * to the RemindManager singleton, and records display timing in NBFSettings. When the card is
 * attached to a window it calls the attach listener, stores the current elapsed time under
 * tts_speech_passive_begin_time and resets tts_speech_passive_have_response to false. On detach it
 * only calls the listener. Page id, slot id and position are string tags that callers set; each
 * starts as an empty string.
 */
package com.tencent.nbf.aimda.remind.push;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.aimda.remind.manager.RemindManager;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.phone.trbt.R;

/**
 * 后台推送卡片
 */
public class PushRemindCard extends LinearLayout {

    private static String TAG = "PushRemindCard";

    /**
     * 后台推送图标
     */
    public ImageView iconView;
    /**
     * 后台推送标题
     */
    public TextView titleView;

    /**
     * 页面id
     */
    protected String pageId = "";

    /**
     * 槽位id
     */
    protected String source = "";

    /**
     * 所在卡片队列的位置
     */
    protected String position = "";

    private Runnable passiveResponseTask = new Runnable() {
        @Override
        public void run() {
            NBFSettings.getBoolean("", "tts_speech_passive_have_response", false);
        }
    };

    /**
     * Callback pair run from onAttachedToWindow and onDetachedFromWindow. The card holds one
     * listener, and setAttachListener replaces it.
     */
    public interface AttachListener {
        void onAttach();

        void onDetach();
    }

    public AttachListener attachListener;

    public PushRemindCard(Context context) {
        this(context, null);
    }

    protected Context context;

    public PushRemindCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Because the layout is inflated into this view as its root, the call returns the card
        // itself, so the touch listener below is set on the whole card.
        View rootView = LayoutInflater.from(context).inflate(R.layout.c3, this);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        iconView = rootView.findViewById(R.id.ez);
        titleView = rootView.findViewById(R.id.m3);

        // Follows the finger from down through each move and judges the gesture on up. It returns
        // false, so the event still goes on to the view's own touch handling.
        rootView.setOnTouchListener(new OnTouchListener() {
            private float downX;
            private float moveX;
            private float downY;
            private float moveY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        // Starting the move point at the down point means a tap with no moves
                        // gives a zero distance and triggers nothing.
                        moveX = downX;
                        moveY = downY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only vertical distance counts, measured to the last move event and not
                        // to the up point. A move of more than 30 pixels down is ignored, and more
                        // than 30 up calls onSwipeUp. Example: down at y=200 and last move at
                        // y=150 gives -50, an upward swipe; a last move at y=180 gives -20, which
                        // is too short.
                        if (moveY - downY > 0 && Math.abs(moveY - downY) > 30) {
                            // 下滑不处理
                        } else if (moveY - downY < 0 && Math.abs(moveY - downY) > 30) {
                            onSwipeUp();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * set attachListener
     *
     * @param attachListener attachListener
     */
    public void setAttachListener(AttachListener attachListener) {
        this.attachListener = attachListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachListener != null) {
            attachListener.onAttach();
        }

        // elapsedRealtime counts from boot and does not change when the wall clock is adjusted.
        // The begin time and the cleared flag are written again on every attach.
        NBFSettings.set("", "tts_speech_passive_begin_time", SystemClock.elapsedRealtime());
        NBFSettings.set("", "tts_speech_passive_have_response", false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachListener != null) {
            attachListener.onDetach();
        }
    }

    /**
     * 上滑事件
     */
    public void onSwipeUp() {
        // Public and not final, so a subclass can override it to change what an upward swipe does.
        RemindManager.getInstance().onCardSwipeUp();
    }

    /**
     * 设置页面id，唯一标识
     *
     * @param pageId pageId
     */
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * 获取页面id，唯一标识
     *
     * @return pageId
     */
    public String getPageId() {
        return pageId;
    }

    /**
     * 设置slotId
     *
     * @param source source
     */
    public void setSlotId(String source) {
        // The slot id is stored in the field named source.
        this.source = source;
    }

    /**
     * 获取slotId
     *
     * @return source
     */
    public String getSlotId() {
        return source;
    }

    /**
     * get position
     *
     * @return position
     */
    public String getPosition() {
        return position;
    }

    /**
     * set position
     *
     * @param position position
     */
    public void setPosition(String position) {
        this.position = position;
    }
}
