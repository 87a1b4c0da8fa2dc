package com.tencent.nbf.robot.ava.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CompoundButton;

import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.view.HeaderView;

/** The binding of layout activity_battle_video_settings: its views with ids. */
public class BattleVideoSettingsBinding extends ViewDataBinding {
    public final HeaderView headerView;
    public final CompoundButton videoSwitch;

    public BattleVideoSettingsBinding(View root) {
        super(root);
        headerView = root.findViewById(R.id.header_view);
        videoSwitch = root.findViewById(R.id.video_switch);
    }
}
