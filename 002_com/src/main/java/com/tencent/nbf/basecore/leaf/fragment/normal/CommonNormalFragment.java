/*
 * Shows a vertical pull-to-refresh list of models whose data comes from a presenter. The pull and
 * load-more gestures call the presenter's reloadData and loadNextData, and the presenter answers
 * through refresh. That method hides the loading indicator, then either hands the page to the
 * adapter or maps the error code to a state page in the SpecialViewManager. setPresent binds this
 * fragment to the presenter and starts the first load. Views are built in onCreateView, and an
 * adapter, render listener or state-page listener set before that is carried into them.
 */
package com.tencent.nbf.basecore.leaf.fragment.normal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.nbf.basecore.R;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.leaf.fragment.BaseFragment;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardConstants;
import com.tencent.nbf.basecore.leaf.fragment.ICardDataContract;
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter;
import com.tencent.nbf.basecore.leaf.fragment.SpecialViewManager;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.view.LoadingFooter;
import com.tencent.nbf.basecore.view.LoadingHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用CardFragment
 */
public class CommonNormalFragment<Model> extends BaseFragment implements ICardDataContract<Model> {
    public static final String TAG = "CommonCardFragment";

    private RecyclerView mRecyclerView;
    protected SmartRefreshLayout mSmartRefreshLayout;
    private ICardDataContract.IPresenter mPresent;
    protected BaseAdapter<Model> mAdapter;
    private LeafCardAdapter.OnCardRenderListener mCardRenderListener;

    protected SpecialViewManager mSpecialViewManager;
    private LoadingHeader mLoadingHeader;
    private LoadingFooter mLoadingFooter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * A single listener on the RecyclerView forwards each event to these, so callers can register
     * before or after the view exists.
     */
    private List<RecyclerView.OnScrollListener> mOnScrollListenerList = new ArrayList<>();

    /**
     * Applied when the views are built and reapplied after successful loads; the setters also push
     * them onto an existing layout.
     */
    protected boolean isRefreshEnable = true;
    protected boolean isLoadMoreEnable = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_common_card, container, false);
        initViews(rootView);
        return rootView;
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        // Duplicates are skipped by equals, so one listener never gets an event twice.
        if (!mOnScrollListenerList.contains(onScrollListener)) {
            mOnScrollListenerList.add(onScrollListener);
        }
    }

    public void setCardRenderListener(LeafCardAdapter.OnCardRenderListener cardCardRenderListener) {
        // Kept in a field because the adapter may not exist yet; initViews passes it to whichever
        // adapter is in use.
        this.mCardRenderListener = cardCardRenderListener;
        if (mAdapter != null) {
            mAdapter.setRenderListener(mCardRenderListener);
        }
    }

    private void initViews(View rootView) {
        mSmartRefreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setEnableRefresh(isRefreshEnable);
        mSmartRefreshLayout.setEnableLoadMore(isLoadMoreEnable);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (mPresent != null) {
                    mPresent.loadNextData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mPresent != null) {
                    mPresent.reloadData(true);
                }
            }
        });

        mLoadingFooter = rootView.findViewById(R.id.abv_loading_footer);
        // A positive id from a subclass turns on the footer's no-more text, and refresh then ends
        // load-more with a no-more state instead of disabling the gesture.
        if (getNoMoreStringId() > 0) {
            mLoadingFooter.setEnableNoMoreText(true);
            mLoadingFooter.setNoMoreStringId(getNoMoreStringId());
        }
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // A custom adapter set before the view was created is kept. The listener from
        // setCardRenderListener then replaces any listener that adapter carried.
        if (mAdapter == null) {
            mAdapter = new BaseAdapter<>();
        }
        mAdapter.setRenderListener(mCardRenderListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                for (RecyclerView.OnScrollListener listener : mOnScrollListenerList) {
                    listener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                for (RecyclerView.OnScrollListener listener : mOnScrollListenerList) {
                    listener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        // The manager is rebuilt on the new root view, but a listener set earlier is moved over so
        // it is not lost.
        SpecialViewManager.IShowSpecialViewListener oldListener = mSpecialViewManager != null ? mSpecialViewManager.getListener() : null;
        mSpecialViewManager = new SpecialViewManager(rootView, getActivity(), mPresent, new SpecialViewManager.Builder());
        mSpecialViewManager.setListener(oldListener);
        mLoadingHeader = rootView.findViewById(R.id.loading_header);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setPresent(ICardDataContract.IPresenter present) {
        mPresent = present;

        // When called before onCreateView the manager is built with a null view; initViews later
        // replaces it with one on the real root view and the current presenter.
        if (mSpecialViewManager == null) {
            mSpecialViewManager = new
                    SpecialViewManager(getView(), getActivity(), mPresent, new SpecialViewManager.Builder());
        } else {
            mSpecialViewManager.bindPresent(mPresent);
        }

        if (mPresent != null) {
            mPresent.bindView(this);
            // Either the in-page loading state or a dialog is shown, and refresh checks the same
            // isSupportLoading condition to hide the matching one. The result of reloadData(false)
            // arrives through refresh.
            if (mSpecialViewManager.isSupportLoading()) {
                mSpecialViewManager.changeState(SpecialViewManager.STATE_LOADING);
            } else {
                DialogUtils.showLoadingDialog(getActivity(), "加载中");
            }
            mPresent.reloadData(false);
        }
    }

    @Override
    public void refresh(int errorCode, boolean hasNextPage, List<Model> dataList, int refreshType, boolean clearBeforeRefresh) {
        NBFLog.d(TAG, "errorCode:" + errorCode +
                "hasNext:" + hasNextPage +
                " refreshType:" + refreshType);
        // Runs before the error code is checked, so the indicator from setPresent is cleared for
        // any result.
        if (mSpecialViewManager != null && mSpecialViewManager.isSupportLoading()) {
            mSpecialViewManager.changeState(SpecialViewManager.STATE_HIDE_ALL);
        } else {
            DialogUtils.stopLoadingDialog();
        }

        switch (errorCode) {
            case CommonCardConstants.RESULT_OK: {
                // A successful but empty page is shown as the no-data state, not as an empty list.
                if (dataList == null || dataList.isEmpty()) {
                    handleErrorCode(CommonCardConstants.RESULT_CONTENT_EMPTY, refreshType);
                    return;
                }
                if (mSpecialViewManager != null) {
                    mSpecialViewManager.changeState(SpecialViewManager.STATE_HIDE_ALL);
                    mSpecialViewManager.notifyShowData();
                }
                // With a no-more string, the footer shows the no-more text or finishes normally;
                // without one, load-more is turned off when there is no next page. Other refresh
                // types turn load-more off unless a no-more string exists.
                if (refreshType == CommonCardConstants.LOAD_NEXT) {
                    if (getNoMoreStringId() > 0) {
                        if (!hasNextPage) {
                            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mSmartRefreshLayout.finishLoadMore(true);
                        }
                    } else {
                        mSmartRefreshLayout.setEnableLoadMore(hasNextPage);
                    }
                } else {
                    if (getNoMoreStringId() <= 0) {
                        mSmartRefreshLayout.setEnableLoadMore(false);
                    }
                }

                mSmartRefreshLayout.setEnableRefresh(isRefreshEnable);

                refreshCardList(hasNextPage, dataList, refreshType, clearBeforeRefresh);
                break;
            }
            // These take the same path as the default branch; handleErrorCode picks their distinct
            // state pages.
            case CommonCardConstants.RESULT_NO_OPEN:
            case CommonCardConstants.RESULT_CONTENT_DELETE: {
                handleErrorCode(errorCode, refreshType);
                break;
            }
            default: {
                handleErrorCode(errorCode, refreshType);
                break;
            }

        }
    }

    protected void handleErrorCode(int errorCode, int refreshType) {
        int state;

        switch (errorCode) {
            case CommonCardConstants.RESULT_CONTENT_EMPTY:
                state = SpecialViewManager.STATE_NO_DATA;
                break;
            case CommonCardConstants.RESULT_NO_OPEN:
                state = SpecialViewManager.STATE_NO_OPEN;
                break;
            case CommonCardConstants.RESULT_CONTENT_DELETE:
                state = SpecialViewManager.STATE_DELETE;
                break;
            case CommonCardConstants.RESULT_NO_CONF:
                state = SpecialViewManager.STATE_NO_CONF;
                break;
            default:
                state = SpecialViewManager.STATE_LOADING_ERROR;
                break;
        }

        // network is down
        if (!NetworkUtils.isNetworkActive()) {
            // No network overrides any mapped state, so e.g. an empty result while offline shows
            // the no-network page.
            state = SpecialViewManager.STATE_NO_NETWORK;
        }

        // The state page replaces the list and both gestures are locked only on a reload; a failed
        // load-more keeps the list and just ends the footer animation.
        if (mSpecialViewManager != null && refreshType == CommonCardConstants.LOAD_RELOAD) {
            mSmartRefreshLayout.setEnableLoadMore(false);
            mSmartRefreshLayout.setEnableRefresh(false);
            mSpecialViewManager.changeState(state);
        }

        if (refreshType == CommonCardConstants.LOAD_RELOAD) {
            // 下拉刷新
            mSmartRefreshLayout.finishRefresh();
        } else if (refreshType == CommonCardConstants.LOAD_NEXT) {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    protected void refreshCardList(boolean hasNextPage, List<Model> dataList, int refreshType, boolean clearBeforeRefresh) {
        // Ends the gesture that produced this page. refreshType goes on to BaseAdapter.refresh,
        // which acts only on 0 (full reload) and -1 (append).
        if (refreshType == CommonCardConstants.LOAD_RELOAD) {
            // 下拉刷新
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.setEnableRefresh(isRefreshEnable);
        } else if (refreshType == CommonCardConstants.LOAD_NEXT) {
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.setEnableLoadMore(hasNextPage);
        }

        mAdapter.refresh(dataList, refreshType, clearBeforeRefresh);
    }

    @Override
    public void refreshItem(int positon, byte type) {
        // Type 1 redraws the item and type 2 removes it; other values do nothing.
        if (type == 1) {//刷新
            mAdapter.notifyItemChanged(positon);
        } else if (type == 2) { //删除
            // 防止越界
            if (positon < 0 || positon >= mAdapter.getItemCount()) {
                NBFLog.w(TAG, "position is out of Bounds, position: " + positon);
                return;
            }
            // The model is removed before notifyItemRemoved so the item count already matches when
            // the RecyclerView reads it.
            mAdapter.removeItem(positon);
            mAdapter.notifyItemRemoved(positon);
        }
    }

    public List<Model> getDataList() {
        return mAdapter.getDataList();
    }

    public void setRefreshEnable(boolean enable) {
        isRefreshEnable = enable;
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableRefresh(isRefreshEnable);
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        isLoadMoreEnable = enable;
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableLoadMore(isLoadMoreEnable);
        }
    }

    /**
     * 子类可以直接set自定义的Adapter
     */
    public void setCustomAdapter(BaseAdapter<Model> adapter) {
        // Before onCreateView the new adapter is only stored, and initViews attaches it.
        this.mAdapter = adapter.clone(mAdapter);
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    public void setSpecialViewManagerBuilder(SpecialViewManager.Builder builder) {
        SpecialViewManager.IShowSpecialViewListener oldListener = mSpecialViewManager != null ? mSpecialViewManager.getListener() : null;
        // Called before onCreateView, this manager is replaced again in initViews, which keeps
        // only its listener.
        mSpecialViewManager = new SpecialViewManager(getView(), getActivity(), mPresent, builder);
        mSpecialViewManager.setListener(oldListener);
    }

    public void setErrorHandler(SpecialViewManager.IShowSpecialViewListener errorHandler) {
        // Requires the manager to exist, that is after setPresent or onCreateView.
        mSpecialViewManager.setListener(errorHandler);
    }

    public void applyBlackHeader() {
        // Needs the header and footer found in initViews, so call it after onCreateView.
        mLoadingHeader.applyBlack();
        mLoadingFooter.applyBlack();
    }

    /**
     * Subclasses return a positive string resource id to enable the no-more text; 0 keeps
     * load-more disabled when there is no next page.
     */
    protected int getNoMoreStringId() {
        // 默认是0
        return 0;
    }
}
