/*
 * Plugin activity that adds nothing to its base class: onCreate only calls super and sets no
 * layout.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.os.Bundle;

import com.tencent.plugin.pub.activity.BasePluginActivity;

public class BleActivactionActivity extends BasePluginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
