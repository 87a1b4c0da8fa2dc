/*
 * Lets the user choose which kind of robot to activate and routes to the matching guide screen, or
 * skips out. onCreate sets the layout, then init wires the four clickable views to onClick and
 * reports page actions. Each option launches its target through the component-based startActivity
 * helper, which also closes this screen.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.robot.ava.R;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class BleActivactionSelectActivity extends BasePluginActivity
    implements View.OnClickListener {

  private void init() {
    findViewById(R.id.mIvBack).setOnClickListener(this);
    findViewById(R.id.skip_button).setOnClickListener(this);
    findViewById(R.id.robot_base_layout).setOnClickListener(this);
    findViewById(R.id.robot_visual_layout).setOnClickListener(this);
    // Reports one action for the page itself ("-1") and one for each option. onClick reports the
    // same codes, "01", "02" and "03", with 200 when that option is tapped.
    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1",
        "", "", 100);
    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01",
        "", "", 100);
    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02",
        "", "", 100);
    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03",
        "", "", 100);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ble_activation_select);
    init();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.skip_button:
        // finish only schedules closing, so the report below still runs.
        finish();
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "",
            "03", "", "", 200);
        break;
      case R.id.robot_base_layout:
        startActivity("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.ConnectGuideAct");
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "",
            "01", "", "", 200);
        break;
      case R.id.robot_visual_layout:
        startActivity("com.tencent.nbf.robot.ava",
            "com.tencent.nbf.robot.ava.ui.activity.BleActivationTipActivity");
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "",
            "02", "", "", 200);
        break;
      // Back closes the screen without a report.
      case R.id.mIvBack:
        finish();
        break;
    }
  }

  /**
   * Starts an activity by explicit package and class name and passes this page's id under
   * key_pre_page_id. It then finishes, so this screen leaves the back stack.
   */
  private void startActivity(String packageName, String className) {
    Intent intent = new Intent();
    intent.putExtra("key_pre_page_id", getPageId());
    intent.setComponent(new ComponentName(packageName, className));
    startActivity(intent);
    finish();
  }
}
