/*
 * Adapts DyBattleVideoView to the Leaf layout type. onCreateView returns a new view for each call,
 * with no setup beyond its constructor.
 */
package com.tencent.nbf.robot.leaf.expand;

import android.content.Context;

import com.tencent.leaf.card.view.baseView.DyViewLayout;

public class DyBattleVideoLayout extends DyViewLayout<DyBattleVideoView, DyBattleVideoViewModel, DyBattleVideoDataModel> {

    public DyBattleVideoLayout(Context context) {
        super(context);

    }

    @Override
    public DyBattleVideoView onCreateView(Context context) {
       return new DyBattleVideoView(context);
    }
}
