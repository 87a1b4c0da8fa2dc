/*
 * Walks the user through a two-step robot startup guide on one screen, swapping the title, tips
 * and button text between step 0 and step 1. The next button moves forward or closes the guide.
 * The header back arrow and the hardware back key both step back from 1 to 0, or close from 0. An
 * event with code 100002 and arg1 3 also closes it; its listener is registered in onCreate and
 * removed in onDestroy.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class RobotGuideActivity extends BasePluginActivity implements View.OnClickListener, INBFEventListener {
    private static final String TAG = "RobotGuideActivity";
    private int mStatus;
    private TextView mTvNext;
    private TextView mTvTips;
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always starts on step 0; the step is not restored from savedInstanceState.
        mStatus = 0;
        setContentView(R.layout.activity_robot_gudie);
        NBFEventController.getInstance().addEventListener(100002, this);
        initUI();
        // setStatus needs the TextViews that initUI looks up, so the order of these two calls
        // matters.
        setStatus();
    }

    private void initUI() {
        HeaderView headerView = (HeaderView) findViewById(R.id.mHeader);
        headerView.setTitle("机器人启动教学", getResources().getColor(R.color.white), 20);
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
        mTvTitle = (TextView) findViewById(R.id.mTvTitle);
        mTvTips = (TextView) findViewById(R.id.mTvTips);
        mTvNext = (TextView) findViewById(R.id.mTvNext);
        mTvNext.setOnClickListener(this);
    }

    /**
     * Any value other than 0 selects the second text set; only 0 and 1 are ever assigned.
     */
    private void setStatus() {
        if (mStatus == 0) {
            mTvTitle.setText(getString(R.string.robot_guide_title));
            mTvTips.setText(getString(R.string.robot_guide_detail));
            mTvNext.setText(getString(R.string.robot_guide_next));
        } else {
            mTvTitle.setText(getString(R.string.robot_start_title));
            mTvTips.setText(getString(R.string.robot_start_detail));
            mTvNext.setText(getString(R.string.robot_start_next));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvNext:
                if (mStatus == 0) {
                    // From step 0 the button advances to step 1; from step 1 it closes the guide.
                    mStatus = 1;
                    setStatus();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so from step 1 it returns to step 0 instead of
        // closing, the same as the header back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NBFLog.i(TAG, "[dev] on press back code.");
            if (mStatus == 0) {
                finish();
            } else {
                mStatus = 0;
                setStatus();
            }
            return true;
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
                // Other arg1 values are only logged.
                if (msg.arg1 == 3) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
