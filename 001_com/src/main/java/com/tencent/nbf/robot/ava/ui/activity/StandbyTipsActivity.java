/*
 * Shows a tips screen whose start button opens CameraActivity, and which closes itself when an
 * event with what 100002 and arg1 1006 arrives. It registers for that event in onCreate and
 * unregisters in onDestroy, so it reacts only while the activity exists.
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

public class StandbyTipsActivity extends BasePluginActivity implements View.OnClickListener, INBFEventListener {

    private ImageView mIvPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standby_tips);
        findViewById(R.id.mTvStart).setOnClickListener(this);
        mIvPhoto = (ImageView) findViewById(R.id.mIvPhoto);
        // Listens only on what 100002; handleUIEvent then filters further by arg1.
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
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava",
                        "com.tencent.nbf.robot.ava.ui.activity.CameraActivity"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener here stops the controller from calling back into a destroyed
        // activity.
        NBFEventController.getInstance().removeEventListener(100002, this);
    }

    @Override
    public void handleUIEvent(Message message) {
        // Only arg1 1006 closes the screen; any other arg1 under what 100002 is ignored.
        if (message.what == 100002 && message.arg1 == 1006) {
            finish();
        }
    }
}
