/*
 * Success tip after backup login, with a start button that opens CameraActivity; it subscribes to
 * event 100002 in onCreate, unsubscribes in onDestroy, and closes itself when such an event
 * arrives with arg1 1006.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.robot.ava.R;
import com.tencent.plugin.pub.activity.BasePluginActivity;

/**
 * 备用机登录成功提示
 */
public class StandbyTipsAct extends BasePluginActivity implements View.OnClickListener, INBFEventListener {

	private ImageView mIvPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_standby_tips);

		findViewById(R.id.mTvStart).setOnClickListener(this);
		mIvPhoto = findViewById(R.id.mIvPhoto);

		// Paired with the removal in onDestroy so the controller stops calling this activity once
		// it is gone.
		NBFEventController.getInstance().addEventListener(100002, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.mTvStart:
				Intent intent = new Intent();
				// The start button does not finish this screen, so it stays in the back stack
				// under the camera.
				startActivity(intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.CameraActivity")));
				break;
		}
	}

	@Override
	public void handleUIEvent(Message msg) {
		switch (msg.what) {
			case 100002:
				switch (msg.arg1) {
					// Any other arg1, including the 1004 sent by StandbyLoginAct, is ignored.
					case 1006:
						finish();
						break;
				}
				break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NBFEventController.getInstance().removeEventListener(100002, this);
	}
}
