/*
 * Empty plugin activity; all its behavior comes from BasePluginActivity.
 */
package com.tencent.nbf.robot.ava.battlevideo;

import com.tencent.plugin.pub.activity.BasePluginActivity;

public class BattleVideoFlowActivity extends BasePluginActivity {
}
