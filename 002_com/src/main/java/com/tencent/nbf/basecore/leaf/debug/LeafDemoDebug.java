/*
 * Debug helpers for card views. DEBUG is true for any build mode other than the official one.
 * setOnLongClickShowDebugInfo attaches a long-press handler that opens ShowDebugLogActivity with a
 * text dump of a card's data model. The handler is installed one second later through a Handler:
 * on the card itself and, for cards with sub-view data, on the items of any scrolling container
 * inside it.
 */
package com.tencent.nbf.basecore.leaf.debug;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ScrollingView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.nbf.basecore.BuildConfig;
import com.tencent.nbf.basecore.Global;

import java.util.Map;

/**
 * 一些DEBUG相关的调试方法
 */
public class LeafDemoDebug {
    public static final boolean DEBUG = BuildConfig.BUILD_MODE != Global.AppStatus.OFFICIAL;

    /**
     * Must be called on a thread with a Looper, such as the main thread, because new Handler()
     * binds to the calling thread's looper.
     */
    public static void setOnLongClickShowDebugInfo(@NonNull final View cardItem, final DyBaseDataModel dyViewGroupDataModel) {
        final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dyViewGroupDataModel == null) {
                    return false;
                }

                Bundle bundle = new Bundle();
                bundle.putString("log", getStringOfDataModel(dyViewGroupDataModel));
                Intent intent = new Intent(v.getContext(), ShowDebugLogActivity.class);
                // The view's context may not be an Activity, and starting an Activity from such a
                // context needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);

                // Returning false leaves the long press unconsumed, so other long-press handling
                // on the view still runs.
                return false;
            }

            @NonNull
            private String getStringOfDataModel(DyBaseDataModel dataModel) {
                // Lists each viewDataMap entry as "key : value" on its own line. Then, for each
                // sub-view, it writes a numbered separator such as "subViewData - 0 ----" followed
                // by that sub-view's own entries.
                StringBuilder stringBuilder = new StringBuilder();

                for (Map.Entry<String, String> entry : dataModel.viewDataMap.entrySet()) {
                    stringBuilder.append(entry.getKey());
                    stringBuilder.append(" : ");
                    stringBuilder.append(entry.getValue());
                    stringBuilder.append("\n");
                }

                if (dataModel.subViewDatas != null) {
                    for (int i = 0; i < dataModel.subViewDatas.size(); i++) {
                        stringBuilder.append("\n");
                        stringBuilder.append("subViewData - ");
                        stringBuilder.append(i);
                        stringBuilder.append(" ----------------------------------------");
                        stringBuilder.append("\n\n");
                        for (Map.Entry<String, String> entry : dataModel.subViewDatas.get(i).view_datas.entrySet()) {
                            stringBuilder.append(entry.getKey());
                            stringBuilder.append(" : ");
                            stringBuilder.append(entry.getValue());
                            stringBuilder.append("\n");
                        }
                    }
                }

                return stringBuilder.toString();
            }
        };

        // 设置直接在cardItem上的的监听
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cardItem.setOnLongClickListener(longClickListener);
                // Only children present when the delayed task runs get the listener; views
                // attached later are not covered.
                if (cardItem instanceof ViewGroup &&
                        dyViewGroupDataModel != null &&
                        dyViewGroupDataModel.subViewDatas != null &&
                        dyViewGroupDataModel.subViewDatas.size() > 0) {

                    // 因为有可能配置在RecycleView中的时候，需要重新设置长按监听
                    setRecycleViewClickListener((ViewGroup) cardItem);
                }
            }

            private void setRecycleViewClickListener(ViewGroup viewGroup) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);

                    // Inside a ScrollingView such as a RecyclerView, each direct child gets the
                    // listener and the walk stops there. Elsewhere it descends through nested
                    // ViewGroups and leaves plain views untouched.
                    if (viewGroup instanceof ScrollingView) {
                        child.setOnLongClickListener(longClickListener);
                    } else if (child instanceof ViewGroup) {
                        setRecycleViewClickListener((ViewGroup) child);
                    }
                }

            }
        }, 1000);
    }
}
