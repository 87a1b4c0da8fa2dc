package com.tencent.nbf.robot.ava.customizedplay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.robot.ava.R;

/**
 * The custom-play introduction shown on the first visit; closing it marks the visit done.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_customized_play_tip);
        findViewById(R.id.tv_tip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBFSettings.set("key_is_first_enter_custom_play", false);
                dismiss();
            }
        });
    }
}
