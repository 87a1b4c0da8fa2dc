/*
 * Shows a guide tip screen with two buttons. Either button opens the battle time guide activity by
 * explicit component and then closes this screen. It passes a guide mode extra: 0 for the
 * acknowledge button and 1 for the start-guide button.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.nbf.robot.ava.R;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class BattleTimeGuideTipActivity extends BasePluginActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_time_guide_tip);
        findViewById(R.id.i_know_button).setOnClickListener(this);
        findViewById(R.id.start_guide_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int guideMode = 0;
        switch (view.getId()) {
            case R.id.i_know_button:
                break;
            case R.id.start_guide_button:
                guideMode = 1;
                break;
            // Clicks from any other view return here, so nothing is launched and the tip stays
            // open.
            default:
                return;
        }
        startActivity("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.BattleTimeGuideActivity", guideMode);
    }

    private void startActivity(String packageName, String className, int guideMode) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(packageName, className);
        intent.putExtra("key_guide_mode", guideMode);
        intent.setComponent(comp);
        startActivity(intent);
        // Closing after the launch keeps the tip off the back stack, so Back from the guide does
        // not return to it.
        finish();
    }
}
