/*
 * A panel showing how long a role's tourist time has left, as "HH : MM : SS" updated once per
 * second, with a buy button beside it. startCountdown looks up the role's end time in seconds from
 * TouristTaskStrategy and converts it to milliseconds. It then runs a CountDownTimer: each tick
 * formats the text, and the finish writes zeros and calls the listener. setRoleId must come before
 * startCountdown, because the end time is looked up by roleId. The timer is cancelled on restart,
 * on cancelCountdown and when the view leaves its window.
 */
package com.tencent.nbf.robot.ava.touristmode;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.DoubleClickUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.friendcircle.BuyMoreLauncher;

public class CountdownView extends RelativeLayout {

    private TextView timeText;
    /**
     * The one active timer; startCountdown cancels the old one before replacing it, so two timers
     * never write the same text.
     */
    private CountDownTimer countDownTimer;
    /**
     * Stays 0 until setRoleId is called; it is only used as the key for the end-time lookup.
     */
    private int roleId;
    private CountdownListener listener;
    /**
     * Both ids start as empty strings, so the click report has values even if setPageIds is never
     * called.
     */
    private String prePageId = "";
    private String pageId = "";

    public interface CountdownListener {
        void onCountdownFinished();
    }


    public CountdownView(Context context) {
        super(context);
        initView(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout with this view as its parent, then keeps the time text and wires the buy
     * button; every constructor calls it.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_tourist_count_down, this);
        timeText = (TextView) findViewById(R.id.tv_time);
        findViewById(R.id.tv_buy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped, so the report and the purchase screen fire only
                // once.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                NBFSTReport.reportAction(prePageId, pageId, "", "guest_popup_ad_click", null);
                BuyMoreLauncher.openBuyMore(v.getContext());
            }
        });
    }

    /**
     * Takes pageId first and prePageId second, the reverse of the order used in the report call.
     */
    public void setPageIds(String pageId, String prePageId) {
        this.pageId = pageId;
        this.prePageId = prePageId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void startCountdown() {
        // 获取结束时间（假设endTimeStamp是UNIX时间戳）
        long endTimeStamp = TouristTaskStrategy.getInstance().getEndTime(roleId);

        // An end time of -1 means there is nothing to count, so no timer is started.
        if (endTimeStamp != -1) {
            long currentTime = System.currentTimeMillis(); // 毫秒时间戳
            // The end time is in seconds and now is in milliseconds; for example, end 5000 and now
            // 4,900,000 ms leave 100,000 ms, which is 100 seconds.
            long remainingTime = (endTimeStamp * 1000) - currentTime;

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            countDownTimer = new CountDownTimer(remainingTime, 1000) { // 每秒触发一次
                @Override
                public void onTick(long millisUntilFinished) {
                    // For example, 3,725,400 ms gives 3725 s: hours 1, minutes 125 / 60 = 2,
                    // seconds 125 % 60 = 5, shown as "01 : 02 : 05".
                    long totalSeconds = millisUntilFinished / 1000;
                    long hours = totalSeconds / 3600;
                    long minutes = (totalSeconds % 3600) / 60;
                    long seconds = (totalSeconds % 3600) % 60;
                    String hStr = hours + "";
                    String mStr = minutes + "";
                    String sStr = seconds + "";
                    // Each part is padded to two digits only; hours of 100 or more print all their
                    // digits.
                    if (hours < 10) {
                        hStr = "0" + hStr;
                    }
                    if (minutes < 10) {
                        mStr = "0" + mStr;
                    }
                    if (seconds < 10) {
                        sStr = "0" + sStr;
                    }

                    timeText.setText(hStr+" : "+mStr+" : "+sStr);

                }

                @Override
                public void onFinish() {
                    // The last tick need not show zero, so zeros are written explicitly before the
                    // listener runs.
                    timeText.setText("00 : 00 : 00");
                    if (listener != null) {
                        listener.onCountdownFinished();
                    }
                }
            };

            countDownTimer.start();
        }
    }

    /**
     * Stops the ticking but keeps the last shown text; calling startCountdown again builds a new
     * timer from the current end time.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops callbacks from touching the text or the listener after the
        // view has left the window.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
