/*
 * Shows card data models in a vertical list inside a pull-to-refresh layout and drives that list
 * from a presenter. setPresent binds the presenter, shows a loading state and asks for a reload.
 * The presenter answers through refresh, which clears the loading UI and then either hands the
 * list to the adapter or maps the error code to a special view. Pull-down and load-more gestures
 * call back into the presenter, and their results also arrive through refresh. When a comparator
 * is set, the first reload into an empty list scrolls to the matching card and highlights it.
 */
package com.tencent.nbf.basecore.leaf.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.basecore.R;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.stat.TimeStat;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.leaf.utils.LeafDataProcess;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.view.LoadingFooter;
import com.tencent.nbf.basecore.view.LoadingHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用卡片Fragment，负责将数据变成卡片显示出来，如果有需要，继承此类，实现其它想要的效果
 */
public class CommonCardFragment extends BaseFragment implements ICardDataContract<DyDivDataModel> {
    /**
     * Hides BaseFragment.TAG, so log lines from this class carry their own tag.
     */
    public static final String TAG = "CommonCardFragment";

    /**
     * Gets every scroll callback of the list through the single listener added in initViews.
     * addOnScrollListener rejects duplicates, and this class has no method to remove a listener.
     */
    private List<RecyclerView.OnScrollListener> mOnScrollListenerList = new ArrayList<>();

    protected SmartRefreshLayout mSmartRefreshLayout;
    private LoadingFooter mLoadingFooter;
    private RecyclerView mRecyclerView;

    private LoadingHeader mLoadingHeader;
    protected LeafCardAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    private LeafCardAdapter.OnCardRenderListener mCardRenderListener;

    /**
     * Rebuilt by initViews and by setSpecialViewManagerBuilder, and each rebuild copies over the
     * previous manager's error handler.
     */
    protected SpecialViewManager mSpecialViewManager;

    // 控制是否关闭下拉刷新
    protected boolean isRefreshEnable = true;

    /**
     * Optional. When it is set, the first reload into an empty adapter searches for the card it
     * accepts (see refreshCardList).
     */
    private ICardDataCompare mComparators;

    /**
     * May be null, and then the pull-down and load-more gestures do nothing.
     */
    private IPresenter mPresent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_card, container, false);
        // Runs on every view creation, so a recreated view gets a new SpecialViewManager while an
        // existing adapter instance is reused.
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog that setPresent shows when the special view manager has no
        // loading state, in case no result arrived before the fragment was destroyed.
        DialogUtils.stopLoadingDialog();
    }

    /**
     * 监听RecyclerView的滚动，目前暂时允许多个listener对一个fragment进行处理
     *
     * @param listener
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Uses equals, so adding the same listener twice registers it once.
        if (!mOnScrollListenerList.contains(listener)) {
            mOnScrollListenerList.add(listener);
        }
    }

    /**
     * 设置卡片渲染监听
     *
     * @param listener
     */
    public void setCardRenderListener(LeafCardAdapter.OnCardRenderListener listener) {
        mCardRenderListener = listener;
        // Before the view exists the listener is only stored, and initViews later passes it to the
        // adapter.
        if (mAdapter != null) {
            mAdapter.setRenderListener(listener);
        }
    }

    private void initViews(View view) {
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        // Applies the flag as it stood before the view was created, for example from an earlier
        // setRefreshEnable call.
        mSmartRefreshLayout.setEnableRefresh(isRefreshEnable);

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

                    // refresh ends this timing under the same key, the presenter's class name.
                    // reloadData(true) marks this reload as a pull-down.
                    TimeStat.begin(mPresent.getClass().getName());
                }
            }

        });

        mLoadingFooter = (LoadingFooter) view.findViewById(R.id.abv_loading_footer);

        // A positive string id from a subclass makes the footer show a "no more" text, instead of
        // load-more being switched off (see the LOAD_NEXT branch of refresh).
        if (getNoMoreStringId() > 0) {
            mLoadingFooter.setEnableNoMoreText(true);
            mLoadingFooter.setNoMoreStringId(getNoMoreStringId());
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // An adapter set through setCustomAdapter before the view existed is kept here; otherwise
        // a default adapter is created.
        if (mAdapter == null) {
            mAdapter = new LeafCardAdapter();
        }
        mAdapter.setRenderListener(mCardRenderListener);
        mRecyclerView.setAdapter(mAdapter);
        // One listener relays both scroll callbacks to every registered listener in the order they
        // were added.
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
        // Created with the current presenter, if any, and the error handler of any previous
        // manager; setPresent attaches a presenter later through bindPresent.
        SpecialViewManager.IShowSpecialViewListener listener = mSpecialViewManager == null ? null : mSpecialViewManager.getListener();
        // Uses the inflated view passed in, because getView() still returns null while
        // onCreateView is running.
        mSpecialViewManager = new SpecialViewManager(view ,getActivity(), mPresent, new SpecialViewManager.Builder());
        mSpecialViewManager.setListener(listener);

        mLoadingHeader = (LoadingHeader) view.findViewById(R.id.loading_header);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 设置present
     *
     * @param present
     */
    public void setPresent(IPresenter present) {
        mPresent = present;
        // A manager built here uses getView(), which is null before onCreateView returns.
        if (mSpecialViewManager == null) {
            mSpecialViewManager = new SpecialViewManager(getView(), getActivity(), mPresent, new SpecialViewManager.Builder());
        } else {
            mSpecialViewManager.bindPresent(mPresent);
        }
        if (mPresent != null) {
            mPresent.bindView(this);
            // Loading shows either in the manager's own views or as a modal dialog, and refresh
            // closes whichever one was used, by the same isSupportLoading check.
            if (mSpecialViewManager.isSupportLoading()) {
                // 加载中状态
                mSpecialViewManager.changeState(SpecialViewManager.STATE_LOADING);
            } else {
                DialogUtils.showLoadingDialog(getActivity(), "加载中");
            }
            // false marks this as a programmatic first load, unlike the pull-down reload in
            // onRefresh.
            mPresent.reloadData(false);

            TimeStat.begin(mPresent.getClass().getName());
        }
    }

    /**
     * Receives every presenter result. It first clears the loading indicator. RESULT_OK with a
     * null or empty list is handled as RESULT_CONTENT_EMPTY. RESULT_OK with data updates the
     * load-more state and the list. Any other code goes to handleErrorCode.
     */
    @Override
    public void refresh(int errorCode, boolean hasNext, List<DyDivDataModel> dataList, int refreshType, boolean forceRefresh) {
        NBFLog.d(TAG, "errorCode:" + errorCode + "hasNext:" + hasNext + " refreshType:" + refreshType);

        // Ends the timing begun in setPresent or onRefresh, so mPresent must be non-null when a
        // result arrives.
        TimeStat.end(mPresent.getClass().getName());

        if (mSpecialViewManager != null && mSpecialViewManager.isSupportLoading()) {
            // 正常显示状态
            mSpecialViewManager.changeState(SpecialViewManager.STATE_HIDE_ALL);
        } else {
            DialogUtils.stopLoadingDialog();
        }
        switch (errorCode) {
            case CommonCardConstants.RESULT_OK:
                if (dataList == null || dataList.isEmpty()) {
                    handleErrorCode(CommonCardConstants.RESULT_CONTENT_EMPTY, refreshType);
                } else {
                    if (mSpecialViewManager != null) {
                        mSpecialViewManager.changeState(SpecialViewManager.STATE_HIDE_ALL);
                        mSpecialViewManager.notifyShowData();
                    }
                    // With a "no more" text (id > 0), a final page ends load-more with the no-more
                    // footer and a non-final page finishes normally. Without that text, hasNext
                    // just enables or disables load-more; for example, id 0 with hasNext false
                    // switches load-more off.
                    if (refreshType == CommonCardConstants.LOAD_NEXT) {
                        if (getNoMoreStringId() > 0) {
                            if (!hasNext) {
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mSmartRefreshLayout.finishLoadMore(true);
                            }
                        } else {
                            mSmartRefreshLayout.setEnableLoadMore(hasNext);
                        }
                    } else {
                        // On a reload with a "no more" text configured, the load-more setting is
                        // left unchanged here.
                        if (getNoMoreStringId() <= 0) {
                            mSmartRefreshLayout.setEnableLoadMore(hasNext);
                        }
                    }
                    // Restores pull-down refresh, which handleErrorCode switches off after a
                    // failed reload.
                    mSmartRefreshLayout.setEnableRefresh(isRefreshEnable);
                    refreshCardList(hasNext, dataList, refreshType);
                }
                break;
            // These codes take the same path as the default case; handleErrorCode picks their view
            // state.
            case CommonCardConstants.RESULT_CONTENT_DELETE:
            case CommonCardConstants.RESULT_NO_OPEN:
                handleErrorCode(errorCode, refreshType);
                break;
            default:
                handleErrorCode(errorCode, refreshType);
                break;
        }
    }

    /**
     * Maps an error code to a special view state, and an inactive network overrides that state.
     * Only a failed reload shows the view and disables both gestures. A failed next-page load
     * keeps the cards on screen and just finishes the footer. Example: RESULT_NO_CONF on a reload
     * with the network up shows STATE_NO_CONF, while an unlisted code such as RESULT_UNKNOWN shows
     * STATE_LOADING_ERROR.
     */
    protected void handleErrorCode(int errorCode, int refreshType) {
        // 错误码对应SpecialViewManager的显示状态
        int state;
        switch (errorCode) {// 需要特殊处理的
            case CommonCardConstants.RESULT_CONTENT_EMPTY:
                state = SpecialViewManager.STATE_NO_DATA;
                break;
            case CommonCardConstants.RESULT_CONTENT_DELETE:
                state = SpecialViewManager.STATE_DELETE;
                break;
            case CommonCardConstants.RESULT_NO_OPEN:
                state = SpecialViewManager.STATE_NO_OPEN;
                break;
            case CommonCardConstants.RESULT_NO_CONF:
                state = SpecialViewManager.STATE_NO_CONF;
                break;
            default:
                state = SpecialViewManager.STATE_LOADING_ERROR;
                break;
        }
        // Checked after the switch, so with no network every code, including an empty result,
        // shows the no-network state.
        if (!NetworkUtils.isNetworkActive()) {
            // 无网络状态
            state = SpecialViewManager.STATE_NO_NETWORK;
        }
        if (mSpecialViewManager != null && refreshType == CommonCardConstants.LOAD_RELOAD) {
            mSmartRefreshLayout.setEnableLoadMore(false);
            mSmartRefreshLayout.setEnableRefresh(false);
            mSpecialViewManager.changeState(state);
        }
        // Stops the header or footer animation started by the gesture; any other refreshType stops
        // neither.
        if (refreshType == CommonCardConstants.LOAD_RELOAD) {
            mSmartRefreshLayout.finishRefresh();
        } else if (refreshType == CommonCardConstants.LOAD_NEXT) {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Finishes the gesture for the load type, then passes the data to the adapter together with
     * refreshType. After a reload into an adapter that was empty, with a comparator set, it looks
     * for the first card the comparator accepts.
     */
    protected void refreshCardList(boolean hasNext, List<DyDivDataModel> dataList, int refreshType) {
        boolean findFlag = false;
        if (refreshType == CommonCardConstants.LOAD_RELOAD) {   //更新
            mSmartRefreshLayout.finishRefresh();
            // Only a reload into an empty list searches, so later pull-down refreshes with cards
            // already shown skip the highlight.
            if (mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty()) {
                findFlag = mComparators != null;
            }
        } else if (refreshType == CommonCardConstants.LOAD_NEXT) { //加载更多
            mSmartRefreshLayout.finishLoadMore();
            // Runs after the no-more handling in refresh, so on a final page load-more ends up
            // disabled whether or not a "no more" text is configured.
            mSmartRefreshLayout.setEnableLoadMore(hasNext);
        }
        // Called before the search so that the loop runs over the newly loaded cards.
        mAdapter.refresh(dataList, refreshType, false);
        if (findFlag) {
            int position = -1;
            DyDivDataModel model = null;
            // Stops at the first match; position stays -1 if no card is accepted.
            for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                model = mAdapter.getDataList().get(i);
                if (mComparators != null && mComparators.isEqual(model)) {
                    position = i;
                    break;
                }
            }
            NBFLog.d(TAG, "find position:" + position);
            // For example, a match at index 3 animates the RecyclerView background from startColor
            // to endColor over 2000 ms, hands the animator and position 3 to the adapter, and
            // scrolls to index 3.
            if (position != -1) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(getRecyclerView(), "backgroundColor", mComparators.startColor(model), mComparators.endColor(model));
                objectAnimator.setDuration(2000);
                // Needed because ofInt alone would interpolate the packed ARGB int as a plain
                // number, which produces wrong intermediate colours.
                objectAnimator.setEvaluator(new ArgbEvaluator());
                mAdapter.setAnimationPosition(position, objectAnimator);
                mLinearLayoutManager.scrollToPosition(position);//as the position has valid range, this method is ok.
            }
        }
    }

    /**
     * 滑动到指定位置
     * @param position
     */
    public void scrollToPosition(int position) {
        mLinearLayoutManager.scrollToPosition(position);
    }


    /**
     * REFRESH_CHANGE rebinds a card in place from the adapter's model, or falls back to
     * notifyItemChanged. REFRESH_DELETE removes the item after a bounds check. Any other type
     * value is ignored.
     */
    @Override
    public void refreshItem(int position, byte type) {
        if (type == ICardDataContract.REFRESH_CHANGE) {
            // Returns null for a position that is not laid out, which fails the instanceof test
            // and leads to notifyItemChanged.
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof LeafCardAdapter.LeafCardViewHolder) {
                DyBaseDataModel model = LeafDataProcess.getDyViewGroupDataModelFromDyDivDataModel(mAdapter.getDataModelByPosition(position));
                LeafCardAdapter.LeafCardViewHolder realHolder = (LeafCardAdapter.LeafCardViewHolder) holder;
                realHolder.onBindViewHolder(model, realHolder.layout.stInfo);
            } else {
                mAdapter.notifyItemChanged(position);
            }
        } else if (type == ICardDataContract.REFRESH_DELETE) {
            // An out-of-range position is logged and skipped, so a stale index never reaches
            // removeItem.
            if (position < 0 || position >= mAdapter.getItemCount()) {
                NBFLog.w(TAG, "position is out of Bounds, position: " + position);
            } else {
                mAdapter.removeItem(position);
                mAdapter.notifyItemRemoved(position);
            }
        }
    }


    public List<DyDivDataModel> getDataList() {
        return mAdapter.getDataList();
    }

    /**
     * 清理数据
     */
    public void clearData() {
        mAdapter.clearData();
    }

    public int getDataSize() {
        return mAdapter.getItemCount();
    }

    public void clearAllRedDot() {
        mAdapter.clearAllRedDot();
    }

    public void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    /**
     * 设置下拉刷新是否可以显示
     *
     * @param refreshEnable
     */
    public void setRefreshEnable(boolean refreshEnable) {
        // Stored so that initViews and each successful load reapply it; it is applied to the
        // layout now only if the view already exists.
        isRefreshEnable = refreshEnable;
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableRefresh(refreshEnable);
        }
    }

    /**
     * Before the view exists the adapter is only kept; initViews sets it on the list.
     */
    public void setCustomAdapter(LeafCardAdapter adapter) {
        // The given adapter's clone receives the current adapter, which may be null, and the
        // returned adapter replaces mAdapter.
        mAdapter = adapter.clone(mAdapter);
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }


    /**
     * 设置特殊情况显示的ui
     * 可以由子类进行重写
     * @param builder 可用自己定义的Builder
     */
    public void setSpecialViewManagerBuilder(SpecialViewManager.Builder builder) {
        // Keeps the error handler across the rebuild. The builder takes effect only once the view
        // exists, because initViews replaces any earlier manager with one built from a default
        // Builder.
        SpecialViewManager.IShowSpecialViewListener listener = mSpecialViewManager == null ? null : mSpecialViewManager.getListener();
        mSpecialViewManager = new SpecialViewManager(getView(), getActivity(), mPresent, builder);
        mSpecialViewManager.setListener(listener);
    }

    public void setErrorHandler(SpecialViewManager.IShowSpecialViewListener listener) {
        // Needs an existing manager, so setPresent, setSpecialViewManagerBuilder or onCreateView
        // must have run first.
        mSpecialViewManager.setListener(listener);
    }


    /**
     * 是否支持滚动到指定评论
     * @param comparators
     */
    public void setScrollCommentComparator(ICardDataCompare comparators) {
        // Read only at the next reload into an empty adapter.
        mComparators = comparators;
    }

    /**
     * 插入自己的评论
     */
    public void insertSelfComment(String platID, String teamId, String strCommId, String strCommContent) {
        mAdapter.insertSelfComment(platID, teamId, strCommId, strCommContent);
    }

    /**
     * 删除自己评论
     * @param strCommId
     */
    public void removeSelfComment(String strCommId) {
        mAdapter.removeSelfComment(strCommId);
    }

    public void removeCommentByPosition(int position) {
        mAdapter.removeCommentByPosition(position);
    }

    public void removeCommentAndReplyByPosition(int position, String replyId) {
        mAdapter.removeCommentAndReplyByPosition(position, replyId);
    }

    public void applyBlackHeader() {
        // Requires the view, because initViews finds both loading views.
        mLoadingHeader.applyBlack();
        mLoadingFooter.applyBlack();
    }

    /**
     * Subclasses return a positive string resource id to show a "no more" footer text. The default
     * 0 means load-more is switched off when no pages remain.
     */
    protected int getNoMoreStringId() {
        return 0;
    }
}
