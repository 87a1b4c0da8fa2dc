package com.tencent.nbf.robot.ava.friendcircle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.nbf.robot.ava.friendcircle.data.FriendCircleMetaData;
import com.tencent.nbf.robot.ava.friendcircle.skill.FriendCircleNetworkLoader;
import com.tencent.nbf.robot.ava.main.BaseController;

import java.util.List;

/**
 * The friend circle page of the main frame: a list of feeds that FriendCircleNetworkLoader fills,
 * refreshed each time the page shows and extended when the list is scrolled to its end.
 */
public class FriendCircleController extends BaseController
        implements FriendCircleNetworkLoader.RefreshListener, FriendCircleNetworkLoader.LoadMoreListener {

    public interface RefreshCallback {
        void onRefreshFinished();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RecyclerView recyclerView;
    private final FriendCircleAdapter adapter = new FriendCircleAdapter();
    private final FriendCircleNetworkLoader loader = new FriendCircleNetworkLoader();
    private RefreshCallback refreshCallback;
    private boolean loadingMore;

    public FriendCircleController(Activity activity, ViewGroup container, String name) {
        super(container, name);
        adapter.attachContext(activity);
        adapter.setParentView(container);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!loadingMore && !adapter.hasNoMoreItem() && !view.canScrollVertically(1) && adapter.getFeedCount() > 0) {
                    loadingMore = true;
                    loader.loadMore();
                }
            }
        });
        container.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loader.setRefreshListener(this);
        loader.setLoadMoreListener(this);
    }

    public void setRefreshCallback(RefreshCallback callback) {
        refreshCallback = callback;
    }

    public void setHeaderView(View headerView) {
        adapter.setHeaderView(headerView);
    }

    public FriendCircleAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public void onShow() {
        loader.refresh();
    }

    @Override
    public void onRefreshSuccess(final List<FriendCircleMetaData> metaDataList, boolean canPullHistory, final boolean isFromCache) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(metaDataList);
                if (!isFromCache && refreshCallback != null) {
                    refreshCallback.onRefreshFinished();
                }
            }
        });
    }

    @Override
    public void onRefreshFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshCallback != null) {
                    refreshCallback.onRefreshFinished();
                }
            }
        });
    }

    @Override
    public void onLoadMoreSuccess(final List<FriendCircleMetaData> metaDataList) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingMore = false;
                adapter.addItems(metaDataList);
            }
        });
    }

    @Override
    public void onLoadMoreFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingMore = false;
            }
        });
    }
}
