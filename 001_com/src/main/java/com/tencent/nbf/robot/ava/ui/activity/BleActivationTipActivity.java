/*
 * A tip screen shown before Bluetooth setup: it holds a guide video, a help dialog and a next
 * button that opens BluetoothSettingActivity. onCreate builds the header and click handlers,
 * prepares the video in the root layout and sends three exposure reports. Next forwards the
 * key_first flag this screen was started with, plus its own page id, then finishes. The back key
 * closes an open help dialog first and only otherwise leaves the screen. The video is reset on
 * pause and released on destroy.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.comment.VideoPlayUtils;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class BleActivationTipActivity extends BasePluginActivity implements View.OnClickListener {

    private String TAG = "BleActivationTipActivity";
    private VideoPlayUtils mVideoUtils;
    /**
     * Set while a help dialog has been opened; the back key dismisses it and clears the reference.
     */
    private DialogPlus dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_activation_tip);
        setSwipeEnabled(false);
        init();
        mVideoUtils = new VideoPlayUtils();
        // The video is attached to the root layout and plays the bundled guide file.
        mVideoUtils.init(getOutActivity(),findViewById(R.id.mRlRoot), "video_guide3.mp4");
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 100);
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 100);
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 100);
    }

    private void init() {
        HeaderView headerView = (HeaderView) findViewById(R.id.mHeader);
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setBackgroundIvColor(R.color.transparent);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Sends the click report first, then leaves through the same path as the back key.
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 200);
                handleBackKey();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // Both the next button and the tip text go through this activity's onClick.
        findViewById(R.id.next_button).setOnClickListener(this);
        findViewById(R.id.guide_tip_txt).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_video_tips)).setText(getString(R.string.connect_video_tips,getString(R.string.role_lvbu)));

    }

    @Override
    public String getPageId() {
        return "300006";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A video that is playing is reset when the screen pauses; one that is stopped is left as
        // it is.
        if (mVideoUtils.isPlaying()) {
            mVideoUtils.resetPlayback(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mVideoUtils is set in onCreate, so it is non-null here.
        mVideoUtils.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvPlay:
                mVideoUtils.play();
                break;
            case R.id.guide_tip_txt:
                // "点指示灯帮助";
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 200);
                // The dialog is stored in a field, so the back key can close it before leaving the
                // screen.
                showHelpDialog();
                break;
            case R.id.next_button:
                // "点下一步";
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 200);
                Intent intent = new Intent();
                Intent getIntent = getIntent();
                // A missing intent or missing extras fall back to false, so the next screen then
                // gets key_first as false.
                boolean isFirst = getIntent != null && getIntent.getExtras() != null ? getIntent.getExtras().getBoolean("key_first",false) : false;
                NBFLog.d(TAG, "mIsFirst >>> "+isFirst);
                // Targets the Bluetooth settings screen by its explicit package and class name.
                ComponentName componentName = new ComponentName("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.BluetoothSettingActivity");
                intent.putExtra("key_first", isFirst);
                // Passes this page's id so the next screen reports it as its previous page.
                intent.putExtra("key_pre_page_id", getPageId());
                intent.setComponent(componentName);
                startActivity(intent);
                // This screen closes after the launch, so going back from Bluetooth settings does
                // not return here.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and always consumed: an open dialog is dismissed and cleared
        // first, and the screen closes only when no dialog is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }else {
                handleBackKey();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void showHelpDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_no_btn, null);
        // A centered, full-width dialog with no content background; its title and message are
        // filled in through the inflated view after show.
        dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(0)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        dialog.show();
        ((TextView) view.findViewById(R.id.title_txt)).setText("灯光未闪烁可能原因：");
        ((TextView) view.findViewById(R.id.msg_txt)).setText("1.未成功开机（按键时间太短，请长按等待2秒）\n2.电力不足，请充电重启");

    }

    /**
     * The single exit path, shared by the header back button and the back key.
     */
    private void handleBackKey() {
        finish();
    }

}
