/*
 * Shows a screen with two buttons that start plugins by package name, under a header whose buttons
 * depend on the "path" intent extra.
 */
package com.tencent.nbf.aimda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tencent.nbf.aimda.setting.SettingActivity;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.phone.trbt.R;

public class RobotActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView mHeaderView = null;
    private Context mContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.af);
        mContext = this;
        findViewById(R.id.bm).setOnClickListener(this);
        findViewById(R.id.bn).setOnClickListener(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        // mImmersionBar is inherited from BaseActivity; this sets a dark status-bar font.
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();

        mHeaderView = (HeaderView) findViewById(R.id.j8);
        if (getIntent() != null) {
            String path = getIntent().getStringExtra("path");
            // For "Robot", only the left button (which finishes the activity) is active. Any other
            // value, or a missing extra, activates only the right button, which opens
            // SettingActivity.
            if (path != null && path.equals("Robot")) {
                mHeaderView.setLeftRes(R.drawable.ed);
                mHeaderView.setRightEnabled(false);
            } else {
                mHeaderView.setRightRes(R.drawable.f1);
                mHeaderView.setLeftEnabled(false);
            }
        }
        mHeaderView.setTitle(getString(R.string.e2));
        mHeaderView.setHeaderClickListener(new HeaderView.HeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                // mContext is this activity, assigned in onCreate before initViews runs.
                Intent intent = new Intent(mContext, SettingActivity.class);
                RobotActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bm:
                NBFPluginManager.getInstance().startPlugin("com.tencent.nbf.robot.ava");
                break;
            case R.id.bn:
                // The second button shows a toast and still starts its plugin.
                NBFToast.makeText(this, "功能开发中", Toast.LENGTH_SHORT).show();
                NBFPluginManager.getInstance().startPlugin("com.tencent.nbf.robot.uni");
                break;
        }
    }
}
