/*
 * Shows the playlist rows in a bottom-anchored, full-width dialog, with a RecyclerView inside a
 * SmartRefreshLayout. Pull-to-refresh and load-more gestures are passed to the PlaylistView
 * listener as directions -1 and 1. The listener answers through updateSongs or updateItemState,
 * which close the matching indicator. A status text shows loading or failure as set by
 * setPlayingIndex, and the row data lives in SongListAdapter.
 */
package com.tencent.nbf.robot.ava.mediaplayer.playlist;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.nbf.basecore.view.LoadingFooter;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.mediaplayer.playlist.SongListAdapter.SongItem;

import java.util.ArrayList;

public class SongListDialog extends Dialog implements PlaylistView.PlaylistController {


    private RecyclerView recyclerView;
    private SongListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private LoadingFooter loadingFooter;
    private PlaylistView listener;
    private TextView emptyTextView;

    public SongListDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_song_list);
        loadingFooter = findViewById(R.id.dsl_loading_footer);
        // The footer shows a no-more-data text once finishLoadMoreWithNoMoreData is called.
        loadingFooter.setEnableNoMoreText(true);
         (findViewById(R.id.tv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        (findViewById(R.id.ll_root)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        (findViewById(R.id.ll_list)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不需要跟着关闭
            }
        });


        recyclerView = findViewById(R.id.recycler_view);
        emptyTextView = findViewById(R.id.tv_song_list_load);

        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Gestures made before setListener are ignored, because there is no one to request
                // the next page.
                if (listener != null) {
                    listener.onItemClick(recyclerView, 1);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (listener != null) {
                    listener.onItemClick(recyclerView, -1);
                }
            }
        });
        adapter = new SongListAdapter();
        adapter.setData(new ArrayList<SongItem>(), context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // The same layout manager object is given to both the adapter and the RecyclerView.
        adapter.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        configureWindow();
    }


    /**
     * 配置Window属性
     */
    private void configureWindow() {
        //点击弹框外可以dismiss
        setCanceledOnTouchOutside(true);

        // Zero decor padding, MATCH_PARENT width and bottom gravity make the dialog span the
        // screen width at the bottom, while its height follows the content.
        final Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void show() {
        // Skips super.show when the dialog is already visible, so a repeated call has no effect.
        if (!isShowing())
            super.show();

    }

    @Override
    public void dismissDialog() {
        super.dismiss();
    }

    @Override
    public boolean isShowing2() {
        return isShowing();
    }

    @Override
    public void notifyListChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setReportParams(String dissId, String reportPageId) {
        adapter.setReportParams(dissId, reportPageId);
    }

    @Override
    public void setPlayingIndex(int index) {
        // Only -1 sets the text. 1 only makes the view visible with whatever text it already
        // holds, and 0 hides it with INVISIBLE, so its space in the layout is kept.
        if (index == -1) {
            // -1 数据加载失败
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText("列表加载失败");
        } else if (index == 0) {
            // 0 数据加载正常
            emptyTextView.setVisibility(View.INVISIBLE);
        } else {
            // 1 数据加载中
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener(PlaylistView listener) {
        this.listener = listener;
    }

    @Override
    public void updateSongs(@NonNull ArrayList<SongItem> songs, int reloadType, boolean isEnd) {
        adapter.updateSongs(songs, reloadType, isEnd);
        // -1 answers load-more: end of data switches the footer to its no-more state, and
        // otherwise load-more finishes as successful.
        if (reloadType == -1) {
            if (isEnd) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
        } else if (reloadType == 0) {
            // Refresh type 0 answers pull-to-refresh. When isEnd is true, pull-to-refresh is
            // turned off, since there is no earlier page to load.
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(!isEnd);
        } else if (reloadType == -2) {
            // -2, a whole-list load, also puts the footer into its no-more state when isEnd is
            // true.
            if (isEnd) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void updateItemState(int errorCode, int refreshType) {
        // On error, only the indicator of the failed gesture is closed; type -2 leaves both
        // indicators as they are.
        if (refreshType == -1) {
            refreshLayout.finishLoadMore();
        } else if (refreshType == 0) {
            refreshLayout.finishRefresh();
        }

    }

    @Override
    public ArrayList<SongItem> getSongs() {
        // Callers read the rows from the adapter through this method. MediaListController changes
        // their index fields and then calls notifyListChanged to redraw.
        return adapter.getSongs();
    }
}
