/*
 * Displays a device rename screen: onCreate inflates the layout, then initViews sets dark
 * status-bar text, sets up a header whose left button closes the screen, and keeps a reference to
 * the name input field.
 */
package com.tencent.nbf.robot.ava.device;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class DeviceRenameActivity extends BasePluginActivity {

    private HeaderView headerView = null;
    private EditText nameEdit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_rename);

        initViews();
    }

    private void initViews() {
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
        headerView = (HeaderView) findViewById(R.id.hv_device_rename);
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setTitle(getString(R.string.device_rename_header_title), 2);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Only the left header button does anything; the right-button callback is left
                // empty.
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        nameEdit = (EditText) findViewById(R.id.et_device_rename);
    }
}
