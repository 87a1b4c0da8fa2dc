/*
 * Sets up a screen with a header bar and a text field: onCreate inflates the layout, then initView
 * finds and wires the views. Pressing the header's left control closes the screen, while its right
 * control does nothing.
 */
package com.tencent.nbf.aimda.device;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.phone.trbt.R;

public class DeviceRenameActivity extends BaseActivity{

    private HeaderView mHeaderView = null;
    private EditText mEditText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a8);
        // Must follow setContentView, because initView looks views up in the inflated layout and
        // findViewById would return null before it.
        initView();
    }

    private void initView() {
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();

        mHeaderView = (HeaderView) findViewById(R.id.ee);
        mHeaderView.setLeftRes(R.drawable.ed);
        mHeaderView.setTitle(getString(R.string.br));
        mHeaderView.setHeaderClickListener(new HeaderView.HeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        mEditText = (EditText) findViewById(R.id.de);
    }
}
