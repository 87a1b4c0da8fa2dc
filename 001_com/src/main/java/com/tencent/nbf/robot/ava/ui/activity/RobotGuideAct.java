/*
 * Runs a two-step start-up guide held in mStatus: step 0 shows a checklist with a link to the
 * connection guide, and step 1 shows how to start the in-game companion. The next button moves
 * from step 0 to step 1, or closes from step 1. Back, from the header or the key, returns from
 * step 1 to step 0, or closes from step 0. The activity also listens for UI event 100002 and
 * closes when its arg1 is 0x03.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class RobotGuideAct extends BasePluginActivity implements View.OnClickListener, INBFEventListener {
    private static final String TAG = "RobotGuideAct";

    private HeaderView headerView;
    private TextView mTvTitle;
    private TextView mTvTips;
    private TextView mTvNext;
    /**
     * 0 for the checklist step, 1 for the instructions step; setStatus must run after every change
     * for the screen to match.
     */
    private int mStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robot_gudie);
        // Registered for event 100002 and removed in onDestroy.
        NBFEventController.getInstance().addEventListener(100002, this);

        initUI();
        setStatus();
    }

    private void initUI() {
        headerView = (HeaderView) findViewById(R.id.mHeader);
        headerView.setTitle("机器人启动教学", 2);
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setBackgroundIvRes(R.drawable.bg_common_header);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {

            @Override
            public void onLeftClick(View view) {
                if (mStatus == 0) {
                    finish();
                } else {
                    mStatus = 0;
                    setStatus();
                }
            }

            @Override
            public void onRightClick(View view) {

            }
        });

        mTvTitle = findViewById(R.id.mTvTitle);
        mTvTips = findViewById(R.id.mTvTips);
        mTvNext = findViewById(R.id.mTvNext);
        mTvNext.setOnClickListener(this);
    }

    /**
     * Rewrites the title, tips and button text to match mStatus; only step 0 installs the
     * clickable link.
     */
    private void setStatus() {
        if (mStatus == 0) {
            mTvTitle.setText("请确认机器人状态");
            SpannableString sp = new SpannableString("1.确认王者音箱安装至底座\n" +
                    "2. 确认电源充足且保持在线状态\n" +
                    "3. 底座如尚未连网，请点击前往设置");
            // the last four characters link to the connection guide
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    // Passes this page's id as the previous page id and starts the target by
                    // explicit component name.
                    intent.putExtra("key_pre_page_id", getPageId());
                    intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.ConnectGuideAct"));
                    startActivity(intent);
                }
            }, ("1.确认王者音箱安装至底座\n" +
                    "2. 确认电源充足且保持在线状态\n" +
                    "3. 底座如尚未连网，请点击前往设置").length() - 4, ("1.确认王者音箱安装至底座\n" +
                    "2. 确认电源充足且保持在线状态\n" +
                    "3. 底座如尚未连网，请点击前往设置").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTips.setText(sp);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            mTvTips.setMovementMethod(LinkMovementMethod.getInstance());
            mTvNext.setText("确认后 下一步");
        } else {
            mTvTitle.setText("开始战中陪伴");
            mTvTips.setText("先调整战中陪伴设定，再启用战中陪伴\n" +
                    "· 语音启用，对王者机器人说“开始战中陪伴”\n" +
                    "· 底座启用，按下战中陪伴按钮");
            mTvNext.setText("我知道了");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvNext:
                // Step 0 advances to step 1; step 1 closes the guide.
                if (mStatus == 0) {
                    mStatus = 1;
                    setStatus();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NBFLog.i(TAG, "[zany] on press back code.");
            // Mirrors the header back button, and returning true keeps the default back handling
            // from also closing the activity.
            if (mStatus == 0) {
                finish();
            } else {
                mStatus = 0;
                setStatus();
            }
            return true; // back key is consumed here
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NBFEventController.getInstance().removeEventListener(100002, this);
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case 100002:
                NBFLog.e(TAG, "handleUIEvent >>> arg = " + msg.arg1);
                // Only arg1 0x03 closes the guide; any other value is just logged.
                if (msg.arg1 == 0x03) {
                    finish();
                }
                break;
        }
    }
}
