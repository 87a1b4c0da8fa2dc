/*
 * A LoadSir state whose view is the empty-video layout, shown in place of the real content.
 */
package com.tencent.nbf.robot.ava.views;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.tencent.nbf.robot.ava.R;

/**
 * 大乱斗视频为空
 */
public class BattleVideoEmptyCallback extends Callback{

    @Override
    protected int onCreateView() {
        return R.layout.layout_battle_video_empty;
    }

    @Override
    protected boolean onReloadEvent(Context context, View onReloadListener) {
        // Returning true consumes the tap, so the reload listener registered with LoadSir is not
        // called from this screen.
        return true;
    }
}
