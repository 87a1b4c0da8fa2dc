/*
 * Builds a screen from the activity_homepage layout and overlays two icon buttons in the top
 * corners of its root RelativeLayout. The left button closes this activity, and the right one
 * opens MainActivity through an explicit component name. Both buttons take their margins from dp
 * values converted by DpUtils.
 */
package com.tencent.nbf.robot.ava;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.nbf.robot.ava.comment.DpUtils;
import com.tencent.nbf.robot.ava.view.ImageTopButton;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class HomepageActivity extends BasePluginActivity {

    /**
     * Root RelativeLayout of the inflated layout; both buttons are positioned inside it through
     * RelativeLayout.LayoutParams.
     */
    RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        // This must run after setContentView, because before that findViewById finds nothing and
        // the addView calls below would fail.
        rootLayout = findViewById(R.id.homepage_root);

        // 添加返回按钮
        ImageTopButton backButton = new ImageTopButton(this);
        backButton.setIcon(getApplicationContext().getResources().getDrawable(R.drawable.go_back));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing pops this screen, so the user returns to whichever activity started
                // it.
                finish();
            }
        });
        // No alignment rule is added, so RelativeLayout puts the button in the top-left corner,
        // offset 18dp down and 16dp in.
        RelativeLayout.LayoutParams rlpLeft = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        rlpLeft.topMargin = DpUtils.toPx(getApplicationContext(),18.0F);
        rlpLeft.leftMargin = DpUtils.toPx(getApplicationContext(),16.0F);
        rootLayout.addView(backButton,rlpLeft);


        // 添加主菜单按钮
        ImageTopButton mainMenuButton = new ImageTopButton(this);
        mainMenuButton.setIcon(getApplicationContext().getResources().getDrawable(R.drawable.go_back));

        mainMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The explicit package and class name target MainActivity directly, so no intent
                // filter is needed to resolve it.
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava","com.tencent.nbf.robot.ava.MainActivity"));
                startActivity(intent);
            }
        });
        RelativeLayout.LayoutParams rlpRight = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // ALIGN_PARENT_RIGHT pins the button to the right edge, and the 16dp right margin mirrors
        // the back button's left margin.
        rlpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlpRight.topMargin = DpUtils.toPx(getApplicationContext(),18.0F);
        rlpRight.rightMargin = DpUtils.toPx(getApplicationContext(),16.0F);
        rootLayout.addView(mainMenuButton,rlpRight);
    }
}
