/*
 * Screen with a back control and two other controls. initView looks up the three views and
 * registers the activity as their click listener, and onClick routes each click by view id. Back
 * finishes the activity, and the other two only show the same short toast.
 */
package com.tencent.nbf.aimda;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.phone.trbt.R;

public class KingActivity extends BaseActivity {

    private ImageView mBackIv;
    private ImageView mBlueToothIv;
    private TextView mUseTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);
        initView();
    }

    private void initView() {
        mBackIv = (ImageView)findViewById(R.id.f1);
        mBlueToothIv = (ImageView)findViewById(R.id.f2);
        mUseTv = (TextView)findViewById(R.id.md);

        mBackIv.setOnClickListener(this);
        mBlueToothIv.setOnClickListener(this);
        mUseTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first for every click, before the id switch.
        super.onClick(v);
        switch (v.getId()){
            case R.id.f1:
                finish();
                break;
            case R.id.f2:
                // The icon and the text view show an identical toast. Ids not listed fall through
                // the switch with no further action.
                NBFToast.makeText(KingActivity.this, "功能开发中", Toast.LENGTH_SHORT).show();
                break;
            case R.id.md:
                NBFToast.makeText(KingActivity.this, "功能开发中", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
