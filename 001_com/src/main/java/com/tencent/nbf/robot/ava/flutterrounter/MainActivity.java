package com.tencent.nbf.robot.ava.flutterrounter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class MainActivity extends BasePluginActivity implements View.OnClickListener {
    private TextView nativeButton;
    private TextView flutterButton;
    private TextView flutterFragmentButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_page);

        nativeButton = findViewById(R.id.open_native);
        flutterButton = findViewById(R.id.open_flutter);
        flutterFragmentButton = findViewById(R.id.open_flutter_fragment);

        // One shared listener serves all three buttons; onClick tells them apart by view identity.
        nativeButton.setOnClickListener(this);
        flutterButton.setOnClickListener(this);
        flutterFragmentButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Compares by reference against the views stored in onCreate, so only these exact views
        // match.
        if (v == nativeButton) {
            PageRouter.openPage(this, "native://JumpFeedbackPage");
        }else if (v == flutterButton) {
            PageRouter.openPage(this, "flutter://");
        }else if (v == flutterFragmentButton) {

        }
    }
}
