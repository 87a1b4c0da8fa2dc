/*
 * Shows recommended-skill feeds, capped at a count the launching intent passes in, with paging and
 * comment and praise events. onCreate reads the cap, initViews wires the header, refresh layout,
 * adapter and event listeners, and initData creates the loaders and starts the first refresh. Each
 * loader callback posts to the main handler before it touches the adapter or views. After every
 * load, load-more stays on only while fewer feeds are listed than the cap, and the first listed
 * feed's publish time is reported as read. onDestroy unregisters the events and detaches the
 * loader listeners.
 */
package com.tencent.nbf.robot.ava.friendcircle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.log.NBFSTConst;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.friendcircle.comment.CommentFragment;
import com.tencent.nbf.robot.ava.friendcircle.data.FriendCircleMetaData;
import com.tencent.nbf.robot.ava.friendcircle.skill.FriendCircleNetworkLoader;
import com.tencent.nbf.robot.ava.friendcircle.skill.SkillRecommendCountNetworkLoader;
import com.tencent.nbf.robot.ava.friendcircle.skill.SkillRecommendNetworkLoader;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.List;
import java.util.regex.Pattern;

public class SkillRecommendActivity extends BasePluginActivity implements INBFEventListener,
        com.tencent.nbf.robot.ava.friendcircle.skill.BattleVideoNetworkLoader.UnWatchCountListener {
    private static final String TAG = "SkillRecommendActivity";
    private HeaderView headerView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout wifiErrorView;
    private View loadingView;

    private SkillRecommendNetworkLoader feedLoader;
    private SkillRecommendCountNetworkLoader readReporter;
    private FriendCircleAdapter adapter;
    /**
     * Stays true until the first non-empty refresh; only that refresh moves the screen from the
     * loading state to the list.
     */
    private boolean firstLoad = true;

    /**
     * Stays 0 when the extra is missing; the page size is then left unchanged, and load-more turns
     * off after the first refresh because 0 > count is false.
     */
    private int maxFeedNumber = 0;
    /**
     * Comment-show events open a comment only while this page is resumed.
     */
    private boolean resumed = false;

    private Pattern contentPattern = Pattern.compile("<content>(.*?)</content>");
    private String textKey = "text";
    private String urlKey = "url";
    private String colorKey = "color";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_recommend);
        Intent intent = getIntent();
        if (intent != null) {
            maxFeedNumber = intent.getIntExtra("extra_feed_number", 0);
            NBFLog.i(TAG, "MaxFeedNumber is " + maxFeedNumber);
        }
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(getOutActivity());
        mImmersionBar.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .statusBarDarkFont(false, 0.2f)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_CHANG, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_SHOW, this);
        if (feedLoader != null) {
            // Detaching the listeners stops the loaders from calling back into the destroyed page.
            feedLoader.setLoadMoreListener(null);
            feedLoader.setRefreshListener(null);
        }
        if (readReporter != null) {
            readReporter.setListener(null);
        }
    }

    protected void initViews() {
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setLeftEnabled(true);
        headerView.setTitle(getString(R.string.unread_new_skills), getResources().getColor(R.color.white), 20f);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
            }
        });
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        wifiErrorView = findViewById(R.id.ll_wifi_error);
        // Pull-to-refresh is off; refreshes come only from loadFeeds, while scrolling to the end
        // triggers load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true); //设置自动加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // feedLoader is set in initData, which onCreate runs right after initViews.
                feedLoader.loadMore();
            }
        });
        loadingView = findViewById(R.id.ll_loading);
        adapter = new FriendCircleAdapter();
        adapter.attachContext(this);
        adapter.setPresenterListener(this);
        // The page ids are handed to the adapter for its reports; getPageId returns this page's
        // constant.
        adapter.setWsdReportParams(getPrePageId(), getPageId());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        wifiErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view doubles as a retry button and restarts the full refresh.
                loadFeeds();
            }
        });
        //监听评论、点赞
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_SHOW, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_CHANG, this);
    }

    protected void initData() {
        readReporter = new SkillRecommendCountNetworkLoader();
        feedLoader = new SkillRecommendNetworkLoader();
        if (maxFeedNumber > 0) {
            // Pages never exceed 15 or the cap: a cap of 40 gives pages of 15, a cap of 6 gives
            // pages of 6.
            feedLoader.setPageSize(Math.min(maxFeedNumber, 15));
        }
        feedLoader.setRefreshListener(new FriendCircleNetworkLoader.RefreshListener() {

            @Override
            public void onRefreshSuccess(final List<FriendCircleMetaData> list, boolean hasMore, boolean fromCache) {
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or null first page is shown as the error state, not as an empty
                        // list.
                        if (list == null || list.size() == 0) {
                            NBFLog.e(TAG, "dataList size is 0, switch to error");
                            showState(2);
                        } else {
                            adapter.setItems(list);
                            if (firstLoad) {
                                showState(3);
                                firstLoad = false;
                            }
                            // The item at position 0 of the new list supplies the read timestamp.
                            FriendCircleMetaData firstFeed = adapter.getFeedItem(0);
                            if (firstFeed != null) {
                                NBFLog.i(TAG, "report already read timestamp " + firstFeed.publishTime);
                                readReporter.reportReadTime(firstFeed.publishTime);
                            }
                            // With a cap of 20 and 15 feeds loaded, 20 > 15 keeps load-more on;
                            // after the next page makes 30, it turns off. Pages are not trimmed,
                            // so the list can hold more than the cap.
                            refreshLayout.setEnableLoadMore(maxFeedNumber > adapter.getFeedCount());
                        }
                    }
                });
            }

            @Override
            public void onRefreshFailed() {
                NBFLog.e(TAG, "refresh error");
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showState(2);
                    }
                });
            }
        });
        feedLoader.setLoadMoreListener(new FriendCircleNetworkLoader.LoadMoreListener() {
            @Override
            public void onLoadMoreSuccess(final List<FriendCircleMetaData> list) {
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null page still finishes the load-more and rechecks the cap below.
                        if (list != null) {
                            adapter.addItems(list);
                        }
                        // Ends the footer's loading state so that a later load-more can start.
                        refreshLayout.finishLoadMore();
                        refreshLayout.setEnableLoadMore(maxFeedNumber > adapter.getFeedCount());
                    }
                });
            }


            @Override
            public void onLoadMoreFailed() {
                NBFLog.e(TAG, "load more error");
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NBFToast.makeText(SkillRecommendActivity.this, R.string.network_error_please_retry_later, Toast.LENGTH_SHORT).show();
                        // Load-more is left enabled, so scrolling to the end again retries the
                        // page.
                        refreshLayout.finishLoadMore();
                    }
                });
            }
        });
        loadFeeds();
    }

    protected void loadFeeds() {
        feedLoader.refresh();
        // The loader's callbacks are posted to the main handler, so even a synchronous result runs
        // after this loading state is set.
        showState(1);
    }

    // 1: loading, 2: error, 3: list
    protected void showState(int state) {
        switch (state) {
            case 1:
                wifiErrorView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                // The list and error views are both hidden while the loading dialog shows.
                DialogUtils.showLoadingDialog(this, getString(R.string.loading));
                break;

            case 3:
                wifiErrorView.setVisibility(View.GONE);
                DialogUtils.stopLoadingDialog();
                refreshLayout.setVisibility(View.VISIBLE);
                break;

            case 2:
                // Falls through into default, which only breaks.
                wifiErrorView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                DialogUtils.stopLoadingDialog();
            default:
                break;

        }
    }

    @Override
    public String getPageId() {
        return NBFSTConst.PAGE_SKILL_RECOMMEND;
    }

    // The adapter forwards the unwatched-video count; this page shows no count.
    @Override
    public void onCountChanged(int unWatchCount) {
    }

    /**
     * Adds a CommentFragment for the feed into rl_comment_container on the back stack, so the back
     * key pops it.
     */
    private void openComment(long id) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        CommentFragment fragment = new CommentFragment();
        fragment.setFeedId(id);
        transaction.addToBackStack(null);
        transaction.add(R.id.rl_comment_container, fragment);
        transaction.commit();
    }

    @Override
    public void handleUIEvent(Message event) {
        NBFLog.d(TAG, "handleUIEvent" + event.what);
        switch (event.what) {
            case NBFEventDispatcherEnum.UI_EVENT_COMMENT_SHOW:
                // obj is unboxed as the feed id; a null id or a paused page makes the event do
                // nothing.
                if (event.obj != null && resumed) {
                    openComment((long) event.obj);
                }
                break;
            case NBFEventDispatcherEnum.UI_EVENT_COMMENT_CHANG:
                // Unlike the show event, obj is unboxed with no null check, so it must carry the
                // feed id; arg1 holds the value passed on to updatePraiseCount.
                adapter.updatePraiseCount((long) event.obj, event.arg1);
                break;
            default:
                break;
        }
    }

}
