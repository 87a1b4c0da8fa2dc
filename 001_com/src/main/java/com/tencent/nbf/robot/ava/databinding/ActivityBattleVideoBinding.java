package com.tencent.nbf.robot.ava.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.view.HeaderView;

/** The binding of layout activity_battle_video: its views with ids. */
public class ActivityBattleVideoBinding extends ViewDataBinding {
    public final SmartRefreshLayout refreshLayout;
    public final HeaderView headerView;
    public final RecyclerView recyclerView;

    public ActivityBattleVideoBinding(View root) {
        super(root);
        refreshLayout = root.findViewById(R.id.smart_refresh_layout);
        headerView = root.findViewById(R.id.mHeader);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
