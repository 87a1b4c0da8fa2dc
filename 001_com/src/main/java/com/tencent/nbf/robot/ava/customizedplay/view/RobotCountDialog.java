package com.tencent.nbf.robot.ava.customizedplay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.nbf.robot.ava.R;

/**
 * Asks whether a new play is for one robot (first option) or two robots (second option).
 */
public class RobotCountDialog extends Dialog {

    public RobotCountDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_robot_count);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_robot_count_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setFirstOptionListener(View.OnClickListener listener) {
        findViewById(R.id.tv_robot_count_first).setOnClickListener(listener);
    }

    public void setSecondOptionListener(View.OnClickListener listener) {
        findViewById(R.id.tv_robot_count_second).setOnClickListener(listener);
    }
}
