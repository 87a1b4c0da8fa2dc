/*
 * Walks the user through the steps that come before Wi-Fi setup. mStatus selects the step, and
 * setLayout shows that step's texts and guide video. The Next button moves step 1 to step 2, and
 * from step 2 it opens StandardWifiSelectActivity. Back or the header's left button returns from
 * step 2 to step 1, or closes the screen at steps 0 and 1. Event 100002 is registered in initData
 * and removed in onDestroy; it either closes the screen or resets it to step 1.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.comment.VideoPlayUtils;
import com.tencent.nbf.robot.ava.temp.net.wifi.RxWifiHelper;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class ConnectGuideAct extends BasePluginActivity implements
		View.OnClickListener, INBFEventListener {

	private static final String TAG = "ConnectGuideAct";
	/**
	 * Request code sent with the system Wi-Fi settings intent; onActivityResult only logs it.
	 */
	private static final int WIFI_SETTINGS_REQUEST = 1001;
    
	private RxWifiHelper mRxWifi;

	private ViewGroup mRlRoot;
	private View mRlWifiConnect;
	private View mRlRebot;
	private TextView mTvTitle, mTvTips, mTvNext, mTvGuideTips;

	/**
	 * Next only raises the value from 1 to 2, back only lowers it from 2, and event 100002 with
	 * arg1 0 resets it to 1.
	 */
	private int mStatus = 1;// 0：显示WIFI连接 1：进入配网模式 2：长按机器人按钮
	/**
	 * Read from the "key_first" extra; it picks the arg1 (2 or 3) of the event that handleUIEvent
	 * sends on after finishing.
	 */
	private boolean mIsFirst = false;
	/**
	 * Set after the Wi-Fi selection screen is launched, so that onResume restarts the guide video
	 * once when the user comes back.
	 */
	private boolean mIsNext = false;
	private VideoPlayUtils mVideoUtils;
	private DialogPlus mDlg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_connect_guide);
		NBFSTInfo.reportAction(getPrePageId(),getPageId(), "", "01","", "", 100);
		NBFSTInfo.reportAction(getPrePageId(),getPageId(), "", "02","", "", 100);
		initView();
		initData();
	}

	private void initData() {
		mVideoUtils = new VideoPlayUtils();
		// Must run after initView, because the video helper is bound to mRlRebot, which initView
		// looks up.
		mVideoUtils.init(getOutActivity(), mRlRebot, "video_guide1.mp4");
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				mIsFirst = bundle.getBoolean("key_first", false);
			}
		}
		mRxWifi = new RxWifiHelper(this);
		// Paired with removeEventListener in onDestroy, so the listener is not kept after the
		// activity is gone.
		NBFEventController.getInstance().addEventListener(100002, this);
	}

	private void initView() {
		mRlRoot = (ViewGroup) findViewById(R.id.mRlRoot);
		mRlWifiConnect = findViewById(R.id.mRlWifiConnect);
		mRlRebot = findViewById(R.id.mRlRobot);
		mTvTitle = (TextView) findViewById(R.id.mTvTitle);		
		mTvTips = (TextView) findViewById(R.id.mTvTips);
		mTvNext = (TextView) findViewById(R.id.mTvNext);
		mTvGuideTips = (TextView)findViewById(R.id.guide_tip_txt);
		findViewById(R.id.guide_tip_txt).setOnClickListener(this);
		mTvNext.setOnClickListener(this);
		findViewById(R.id.mTvSetWifi).setOnClickListener(this);
		HeaderView headerView =  (HeaderView) findViewById(R.id.mHeader);
		headerView.setLeftRes(R.drawable.ic_back);
		headerView.setBackgroundIvRes(R.drawable.bg_common_header);
		headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick(View view) {
				// Step 1 reports under this page's ids, while step 2 reports under page "300002",
				// the id the step-2 actions use throughout.
				if(mStatus == 1){
					NBFSTInfo.reportAction(getPrePageId(),getPageId(), "", "01", "", "", 200);
				}else if (mStatus == 2){
					NBFSTInfo.reportAction(getPageId(),"300002", "", "01", "", "", 200);
				}
				// At step 2 the user goes back one step: the step-1 texts and video are reloaded,
				// then playback starts again.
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

	/*
	 * Shows the views, texts and guide video for the current step (mStatus).
	 */
	private void setLayout() {
		NBFLog.e("ConnectGuideAct----cur status is :" + mStatus);
		switch (mStatus) {
		case 0:
			mRlWifiConnect.setVisibility(View.VISIBLE);
			mRlRebot.setVisibility(View.GONE);
			break;
		case 1:
			mRlWifiConnect.setVisibility(View.GONE);
			mRlRebot.setVisibility(View.VISIBLE);			
				mTvTitle.setText("进入配网模式");
				mTvTips.setText("1.请为底座连接电源（需搭配官方电源）\n" +
						"2. 请将机器人对准底座上方插口，听到机器人提示语音确认安装完成（请注意安装方向）");
				mTvNext.setText("安装完成下一步");
				mTvGuideTips.setVisibility(View.GONE);
				mVideoUtils.loadVideo("video_guide1.mp4");
			break;
		case 2:
			mRlWifiConnect.setVisibility(View.GONE);
			mRlRebot.setVisibility(View.VISIBLE);			
				mTvTitle.setText("长按机器人按钮");
				mTvTips.setText("1. 长按黑色底座边缘的游戏键至底座光环亮起\n2. 听到机器人提示配网语音后，进行下一步");
				mTvNext.setText("光环已亮起下一步");
				mTvGuideTips.setVisibility(View.VISIBLE);
				mVideoUtils.loadVideo("video_guide2.mp4");
			break;		
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		NBFLog.e("onResume");
		// Playback resumes only after returning from the Wi-Fi selection screen, and only if the
		// video is not already playing; the flag is cleared so later resumes do not replay it.
		if (!mVideoUtils.isPlaying()) {
			if(mIsNext){
				mRlRebot.requestFocus();
				mVideoUtils.play();
				mIsNext = false;
			}
		}
		if(mStatus==2){
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		NBFLog.e("onPause");
		// Playback is reset on pause, so onResume restarts it only on the mIsNext path.
		if (mVideoUtils.isPlaying()) {
			mVideoUtils.resetPlayback(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mTvSetWifi:
			startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS),
					WIFI_SETTINGS_REQUEST);
			break;
		case R.id.mTvNext:
			// For example, at step 1 a click sets mStatus to 2, and setLayout then shows the
			// long-press texts and loads video_guide2.mp4 before play().
			if(mStatus == 1){
				NBFSTInfo.reportAction(getPrePageId(),getPageId(), "", "02", "", "", 200);
				NBFSTInfo.reportAction(getPageId(),"300002", "", "-1","", "", 100);
				NBFSTInfo.reportAction(getPageId(),"300002", "", "01","", "", 100);
				NBFSTInfo.reportAction(getPageId(),"300002", "", "02","", "", 100);
				NBFSTInfo.reportAction(getPageId(),"300002", "", "03","", "", 100);				
				mStatus++;
				setLayout();
				mVideoUtils.play();	
			}else if (mStatus == 2) {	
				NBFSTInfo.reportAction(getPageId(),"300002", "", "02", "", "", 200);
				Intent intent = new Intent();
				intent.putExtra("key_pre_page_id", "300002");
				intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava",
						"com.tencent.nbf.robot.ava.ui.activity.StandardWifiSelectActivity"));
				startActivity(intent);
				// mStatus stays at 2, so returning from the Wi-Fi screen shows the long-press step
				// again.
				mIsNext = true;
			}
			break;
		case R.id.guide_tip_txt:
			showDlg();
			NBFSTInfo.reportAction(getPageId(),"300002", "", "03","", "", 200);
			break;
		}
	}

	private void showDlg() {
		// The dialog is inflated and built on the first click only, and the same instance is shown
		// on later clicks.
		if (mDlg == null) {
			View customView = LayoutInflater.from(this).inflate(
					R.layout.dlg_no_btn, null);
			mDlg = DialogPlus.newDialog(this)
					.setContentHolder(new ViewHolder(customView))
					.setGravity(Gravity.CENTER)
					.setDuration(0)
					.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
					.setContentWidth((int) ViewGroup.LayoutParams.WRAP_CONTENT).create();
		}
		mDlg.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		NBFLog.e(requestCode + "<<<<<");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Playback is reset here whether or not the video is playing.
		mVideoUtils.resetPlayback(false);
		NBFEventController.getInstance().removeEventListener(100002, this);
	}

	@Override
	public void handleUIEvent(Message msg) {
		NBFLog.e("handleUIEvent  <<<<<  " + msg.what+"--->"+ msg.arg1);
		if (msg.what == 100002) {
			// arg1 1 closes this guide and sends event 100002 on, with arg1 2 when key_first was
			// true and 3 otherwise. If that message reaches this listener again, it matches
			// neither branch and is ignored.
			if(msg.arg1 == 1){
				finish();	
				Message tmpMsg = Message.obtain();
				tmpMsg.what = 100002;
				tmpMsg.arg1 = mIsFirst?2:3;
				NBFEventDispatcher.getInstance().sendMessage(tmpMsg);
			}else if (msg.arg1 == 0) {			
				mStatus=1;
				// Only mStatus is set directly; setLayout, which changes views, is posted to the
				// main handler so it runs on the main thread.
				HandlerUtils.getMainHandler().post(new Runnable() {
					
					@Override
					public void run() {
						setLayout();					
					}
				});			
			}
		}

	}

	@Override
	public void finishAndRemoveTask() {
		super.finishAndRemoveTask();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always returns true here, so it never reaches the superclass handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mStatus == 0 || mStatus == 1) {
				finish();
			} else {				
					// a visible dialog consumes the back key
					if (mDlg == null || !mDlg.isShowing()) {
						// For example, at step 2 with no dialog showing, the screen goes back to
						// step 1 and replays video_guide1.mp4.
						mStatus--;
						setLayout();
						mVideoUtils.play();
					}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public String getPageId() {
		// This screen's own page id; the step-2 reports pass "300002" as the target page instead.
		return "300001";
	}
}
