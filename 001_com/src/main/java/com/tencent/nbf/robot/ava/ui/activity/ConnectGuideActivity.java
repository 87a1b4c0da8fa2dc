/*
 * Runs a two-step connection guide: each step shows its own title, tips, button text and guide
 * video, and the last step opens the Wi-Fi selection screen. mStatus is the shared step counter.
 * The Next button moves it from 1 to 2, and the header back arrow or back key moves it from 2 to
 * 1; setLayout then redraws the views and loads the matching video. mIsVersion2, read from the
 * launch extras, picks the v2 strings and video files and is passed on to the Wi-Fi screen. Event
 * 100002 is registered in initData, removed in onDestroy and handled in handleUIEvent, where it
 * either closes the guide or resets it to step 1.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.comment.VideoPlayUtils;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class ConnectGuideActivity extends BasePluginActivity implements View.OnClickListener ,INBFEventListener {

    private static final String TAG = "ConnectGuideActivity";

    private static final int WIFI_SETTINGS_REQUEST = 1001;

    private VideoPlayUtils mVideoUtils;
    private View mRlRobot;
    private TextView mTvTitle;
    private TextView mTvTips;
    private TextView mTvNext;
    private TextView mTvGuideTips;
    private TextView mTvGuideVideoTips;

    /**
     * Only 1 and 2 draw anything in setLayout; 0 is treated like 1 by the back handlers, so it
     * leaves the screen.
     */
    private int mStatus = 1;//0-无意义；1-第一页；2-第二页
    /**
     * Read from the "key_first" extra; only used to pick arg1 2 or 3 when the 100002 event is sent
     * back out.
     */
    private boolean mIsFirst = false;
    /**
     * Read from the "intent_type" extra and forwarded under the same key when the Wi-Fi screen is
     * started.
     */
    private boolean mIsVersion2 = false;
    /**
     * Set when step 2 starts the Wi-Fi screen and cleared by the first onResume that restarts the
     * video.
     */
    private boolean mIsNext=false;

    /**
     * Built on the first tip tap and reused afterwards; while it is showing, the back key on step
     * 2 does nothing.
     */
    private DialogPlus mDlg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_guide);
        setSwipeEnabled(false);
        // 上报页面曝光
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 100);

         // 上报当前页面具备的控件
         NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "",
         "", 100);


        // initView must come first, because initData hands mRlRobot to the video helper and
        // setLayout writes to the text views.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mIsFirst = bundle.getBoolean("key_first", false);
                mIsVersion2 = bundle.getBoolean("intent_type", false);
            }
        }
        mVideoUtils = new VideoPlayUtils();
        // The helper is bound to the robot view with the step 1 file; setLayout loads the file
        // again for whichever step is current.
        mVideoUtils.init(getOutActivity(), mRlRobot, mIsVersion2 ? "video_guide1_v2.m4v" : "video_guide1.mp4");

        NBFEventController.getInstance().addEventListener(100002, this);

        setLayout();

        // Fills the role name into the video tip, using the same version flag that picks the
        // video.
        mTvGuideVideoTips.setText(getString(R.string.connect_video_tips, getString(mIsVersion2?R.string.role_daji:R.string.role_lvbu)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is reset before the player is released, then the reference is dropped.
        mVideoUtils.resetPlayback(false);
        mVideoUtils.release();
        mVideoUtils=null;
        NBFEventController.getInstance().removeEventListener(100002,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NBFLog.e(TAG,"onResume");
        // Playback restarts only after returning from the Wi-Fi screen opened on step 2. Clearing
        // mIsNext stops any later resume from restarting the video on its own.
        if (!mVideoUtils.isPlaying()&&mIsNext) {
        mRlRobot.requestFocus();
          mVideoUtils.play();
          mIsNext=false;
        }
        mVideoUtils.logPlayState();
        if (mStatus == 2) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NBFLog.e(TAG,"onPause");
        // Playback is reset only if it is running, so a paused player is not touched again.
        if (mVideoUtils.isPlaying()) {
            mVideoUtils.resetPlayback(true);
        }
    }



    @Override
    public void onBackPressed() {
        // Steps 0 and 1 use the default back action. On step 2 an open tip dialog takes priority;
        // otherwise the guide goes back one step and the step 1 video plays.
        if (mStatus == 0 || mStatus == 1) {
            super.onBackPressed();
        } else if (mDlg != null && mDlg.isShowing()) {
            return;
        } else {
            mStatus--;
            setLayout();
            mVideoUtils.play();
        }
    }

    private void setLayout() {
        NBFLog.e(TAG,"----cur status is :"+mStatus);
        // The cast needs the button to sit in a RelativeLayout. The margin is changed on this same
        // params object in each case below.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTvNext.getLayoutParams();
        // Any mStatus other than 1 or 2 leaves every view and the video as they are.
        switch (mStatus) {
            case 1:
                mRlRobot.setVisibility(View.VISIBLE);
                mTvTitle.setText(getString(mIsVersion2 ? R.string.connect_guide_title_v2 : R.string.connect_guide_title));
                mTvTips.setText(getString(mIsVersion2 ? R.string.connect_guide_tips1_v2 : R.string.connect_guide_tips1));
                mTvNext.setText(getString(R.string.connect_guide_next_btn));
                mTvGuideTips.setVisibility(View.GONE);

                mVideoUtils.loadVideo(mIsVersion2 ? "video_guide1_v2.m4v" : "video_guide1.mp4");

                // On step 1 the button is 32dp above the bottom; on step 2, where the tip link is
                // shown, it is 96dp.
                lp.bottomMargin = ViewUtils.dp2px(mTvNext.getContext(), 32.0F);
                break;

            case 2:
                mRlRobot.setVisibility(View.VISIBLE);
                mTvTitle.setText(getString(mIsVersion2 ? R.string.connect_guide_title2_v2 : R.string.connect_guide_title2));
                mTvTips.setText(getString(mIsVersion2 ? R.string.connect_guide_tips2_v2 : R.string.connect_guide_tips2));
                mTvNext.setText(getString(R.string.connect_guide_next_btn2));
                mTvGuideTips.setVisibility(View.VISIBLE);

                mVideoUtils.loadVideo(mIsVersion2 ? "video_guide2_v2.m4v" : "video_guide2.mp4");

                lp.bottomMargin = ViewUtils.dp2px(mTvNext.getContext(), 96.0F);
                break;
        }
    }

    private void initView() {
        mRlRobot = findViewById(R.id.mRlRobot);
        mTvTitle = (TextView) findViewById(R.id.mTvTitle);
        mTvTips = (TextView) findViewById(R.id.mTvTips);
        mTvNext = (TextView) findViewById(R.id.mTvNext);
        mTvGuideTips = (TextView) findViewById(R.id.tv_guide_tips);
        mTvGuideVideoTips = (TextView) findViewById(R.id.tv_guide_video_tips);
        View mTvGuideWifi = findViewById(R.id.tv_guide_tips);
        mTvGuideWifi.setOnClickListener(this);
        mTvNext.setOnClickListener(this);

        HeaderView header = (HeaderView) findViewById(R.id.mHeader);
        header.setLeftRes(R.drawable.ic_back);
        // A ColorDrawable made with no color is transparent, so the header shows no background.
        header.setBackground(new ColorDrawable());
        header.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Step 1 reports against the previous page and step 2 against page "300002", each
                // with code 200.
                if (mStatus == 1) {
                    // 点击返回键
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "",
                            "01", "",
                            "", 200);
                } else if (mStatus == 2) {
                    // 点击返回按钮
                    NBFSTInfo.reportAction(getPageId(), "300002", "", "01", "", "", 200);
                }
                // Same step logic as onBackPressed, but it calls finish() directly and ignores
                // whether the dialog is open.
                if (mStatus == 0 || mStatus == 1) {
                    finish();
                } else {
                    mStatus--;
                    setLayout();
                    mVideoUtils.play();
                }
            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvNext:
                // Before moving to step 2, one click report for this page and four display reports
                // for page "300002" are sent.
                if (mStatus == 1) {
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "",
                            "", 200);
                    // 返回空白页曝光
                    NBFSTInfo.reportAction(getPageId(), "300002", "","-1", "",
                            "", 100);
                    // 上报当前页面具备的控件
                    NBFSTInfo.reportAction(getPageId(), "300002", "","01", "",
                            "", 100);
                    NBFSTInfo.reportAction(getPageId(), "300002", "","02", "",
                            "", 100);
                    NBFSTInfo.reportAction(getPageId(), "300002", "","03", "",
                            "", 100);
                    mStatus++;
                    setLayout();
                    mVideoUtils.play();

                } else if (mStatus == 2) {
                    // 点击下一步
                    NBFSTInfo.reportAction(getPageId(), "300002", "", "02", "", "", 200);

                    // The target is named by an explicit component, and this page's step-2 id is
                    // passed as the previous page id. This activity stays on step 2 behind the new
                    // screen.
                    Intent intent = new Intent();
                    intent.putExtra("key_pre_page_id", "300002");
                    intent.putExtra("intent_type", mIsVersion2);
                    intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.StandardWifiSelectActivity"));
                    startActivity(intent);
                    // Lets onResume replay the step 2 video when the Wi-Fi screen returns here.
                    mIsNext = true;
                }
                break;
            case R.id.tv_guide_tips:
                // The dialog opens before the click is reported.
                showDlg();
                // 点击提示指示灯闪烁
                NBFSTInfo.reportAction(getPageId(), "300002", "", "03", "", "", 200);
                break;
        }
    }
    @Override
    public void finishAndRemoveTask() {
        super.finishAndRemoveTask();
    }

    @Override
    public String getPageId() {
        // Step 2 reports use this id as their source page and "300002" as their target.
        return "300001";
    }

    private void showDlg() {
        // The dialog is inflated once. The v2 branch replaces the message text; otherwise the
        // layout's own text is kept.
        if(mDlg==null){
            View v = LayoutInflater.from(this).inflate(R.layout.dlg_no_btn,null);
            if(mIsVersion2){
                ((TextView)v.findViewById(R.id.msg_txt)).setText(getString(R.string.connect_guide_light_tips_v2));
            }
             // Centered, full width and content height, with resource 0 given as the content
             // background.
             mDlg = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(v)).setGravity(Gravity.CENTER).setContentBackgroundResource(0).setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT).create();
        }
        mDlg.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NBFLog.e(TAG,requestCode+"<<<<<");
    }

    @Override
    public void handleUIEvent(Message msg) {
        NBFLog.e(TAG,"handleUIEvent  <<<<<  "+msg.what+"--->"+msg.arg1);
        // Only event 100002 is handled; any other what is just logged.
        if(msg.what==100002){
            if(msg.arg1==1){
                // arg1 1 closes this screen and sends a new 100002 event with arg1 2 when mIsFirst
                // is set, otherwise 3.
                finish();
                Message m = Message.obtain();
                m.what=100002;
                m.arg1=mIsFirst?2:3;
                NBFEventDispatcher.getInstance().sendMessage(m);
            }else if(msg.arg1==0){
                // arg1 0 resets the guide to step 1. setLayout is posted to the main-thread
                // handler so the view changes run there, and the video is not started here.
                mStatus = 1;
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        setLayout();
                    }
                });
            }
        }
    }
}
