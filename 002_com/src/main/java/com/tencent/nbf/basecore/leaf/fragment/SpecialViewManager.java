/*
 * Shows one status overlay at a time over a screen's content: loading, load error, no data,
 * deleted, not opened, no network or missing config. Each overlay sits in a ViewStub under the
 * root view and is inflated the first time its state is shown. Each later show hides the others
 * and makes the chosen one visible. The optional Builder swaps the stub layouts at construction.
 * Tapping the error or no-network overlay reloads through the presenter and shows either the
 * loading overlay or a loading dialog. IShowSpecialViewListener is told which state and view are
 * being shown.
 */
package com.tencent.nbf.basecore.leaf.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import com.tencent.nbf.basecore.R;
import com.tencent.nbf.basecore.dialog.DialogUtils;

public class SpecialViewManager {

    /**
     * State codes passed to changeState and reported to the listener.
     */
    public static final int STATE_HIDE_ALL = -1;
    /**
     * STATE_SHOW_DATA is only sent by notifyShowData, and changeState ignores it.
     */
    public static final int STATE_SHOW_DATA = 0;
    public static final int STATE_LOADING_ERROR = 1;
    public static final int STATE_NO_DATA = 2;
    // 表示删除了该内容.显示特殊布局
    public static final int STATE_DELETE = 3;
    public static final int STATE_LOADING = 4;
    // 表示未开通该功能.显示特殊布局
    public static final int STATE_NO_OPEN = 5;
    // 无网络.显示异常布局
    public static final int STATE_NO_NETWORK = 6;
    // 缺少配置.显示异常布局
    public static final int STATE_NO_CONF = 7;


    /**
     * Null when no Builder was passed, and then every stub keeps its own layout.
     */
    private Builder mBuilder;

    private Activity mActivity;

    private View mRootView;
    private IShowSpecialViewListener mListener;
    /**
     * Receives reloadData(false) when an error or no-network overlay is tapped. A null presenter
     * turns those taps into no-ops.
     */
    private ICardDataContract.IPresenter mPresent;

    /**
     * Each of these views is null until its stub is first inflated, and is reused after that.
     */
    private View mFirstLoadNoneDataView;
    private View mFirstLoadErrorView;
    private View mFeatureNoOpenView;
    private View mDeleteContentView;
    private View mFirstLoadingView;
    private View mNoNetWorkView;
    private View mNoConfigView;

    private ViewStub mFirstLoadNoneDataViewStub;
    private ViewStub mFirstLoadErrorViewStub;
    private ViewStub mFeatureNoOpenViewStub;
    private ViewStub mFirstLoadingViewStub;
    private ViewStub mDeleteContentViewStub;
    private ViewStub mNoNetWorkViewStub;
    private ViewStub mNoConfigViewStub;


    /**
     * initViewStub must run before initBuilder, because the builder writes layout ids into the
     * stubs found there.
     */
    public SpecialViewManager(View rootView, Activity activity,
            ICardDataContract.IPresenter present, Builder builder) {
        mRootView = rootView;
        mPresent = present;
        mActivity = activity;
        initViewStub(mRootView);
        initBuilder(builder);
    }


    private void initBuilder(Builder builder) {
        mBuilder = builder;
        if (mBuilder != null) {
            // A zero id means "keep the stub's default". Layout ids only take effect if they are
            // set before the stub's first inflate.
            if (mBuilder.contentDeleteResId != 0) {
                mDeleteContentViewStub.setLayoutResource(mBuilder.contentDeleteResId);
            }
            if (mBuilder.noDataResId != 0) {
                mFirstLoadNoneDataViewStub.setLayoutResource(mBuilder.noDataResId);
            }
            if (mBuilder.loadingErrorResId != 0) {
                mFirstLoadErrorViewStub.setLayoutResource(mBuilder.loadingErrorResId);
            }
            if (mBuilder.loadingResId != 0) {
                mFirstLoadingViewStub.setLayoutResource(mBuilder.loadingResId);
            }
            if (mBuilder.noOpenResId != 0) {
                mFeatureNoOpenViewStub.setLayoutResource(mBuilder.noOpenResId);
            }
            if (mBuilder.noNetWorkResId != 0) {
                mNoNetWorkViewStub.setLayoutResource(mBuilder.noNetWorkResId);
            }
            if (mBuilder.noConfigResId != 0) {
                mNoConfigViewStub.setLayoutResource(mBuilder.noConfigResId);
            }
        }
    }


    public void bindPresent(ICardDataContract.IPresenter present) {
        this.mPresent = present;
    }


    /**
     * All seven stubs must exist in rootView, since the show methods inflate them without a null
     * check.
     */
    private void initViewStub(View rootView) {
        mFirstLoadNoneDataViewStub = (ViewStub) rootView.findViewById(R.id.view_stub_no_data);
        mFirstLoadErrorViewStub = (ViewStub) rootView.findViewById(R.id.view_stub_feature_loading_error);
        mFirstLoadingViewStub = (ViewStub) rootView.findViewById(R.id.view_stub_loading);
        mFeatureNoOpenViewStub = (ViewStub) rootView.findViewById(R.id.view_stub_feature_no_open);
        mDeleteContentViewStub = (ViewStub) rootView.findViewById(R.id.view_stub_feature_delete);
        mNoNetWorkViewStub = (ViewStub) rootView.findViewById(R.id.view_stub_no_network);
        mNoConfigViewStub = (ViewStub) rootView.findViewById(R.id.view_stub_feature_unknown);
    }

    private void showLoadingErrorView() {
        if (mFirstLoadErrorView == null) {
            // The click handler is attached only once, at first inflation.
            mFirstLoadErrorView = mFirstLoadErrorViewStub.inflate();

            mFirstLoadErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击后 重新加载数据
                    reloadData();
                }
            });
        }
        // The listener is told before the other overlays are hidden and this one is made visible.
        if (mListener != null) {
            mListener.showView(STATE_LOADING_ERROR, mFirstLoadErrorView);
        }
        // Hiding everything first ensures only this overlay stays visible.
        hideAllTips();
        mFirstLoadErrorView.setVisibility(View.VISIBLE);
    }

    private void showNoNetWorkView() {
        if (mNoNetWorkView == null) {
            mNoNetWorkView = mNoNetWorkViewStub.inflate();
            mNoNetWorkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reloadData();
                }
            });
        }
        if (mListener != null) {
            mListener.showView(STATE_NO_NETWORK, mNoNetWorkView);
        }
        // Same order as showLoadingErrorView: notify the listener, hide all, then show this
        // overlay.
        hideAllTips();
        mNoNetWorkView.setVisibility(View.VISIBLE);
    }


    /**
     * No tap handler here, unlike the error and no-network overlays, so this state cannot be
     * retried by tapping.
     */
    private void showNoDataView() {
        if (mFirstLoadNoneDataView == null) {
            mFirstLoadNoneDataView = mFirstLoadNoneDataViewStub.inflate();
        }
        if (mListener != null) {
            mListener.showView(STATE_NO_DATA, mFirstLoadNoneDataView);
        }
        hideAllTips();
        mFirstLoadNoneDataView.setVisibility(View.VISIBLE);
    }

    private void showNOOpenView() {
        if (mFeatureNoOpenView == null) {
            mFeatureNoOpenView = mFeatureNoOpenViewStub.inflate();
        }
        if (mListener != null) {
            mListener.showView(STATE_NO_OPEN, mFeatureNoOpenView);
        }
        hideAllTips();
        mFeatureNoOpenView.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        if (mFirstLoadingView == null) {
            mFirstLoadingView = mFirstLoadingViewStub.inflate();
        }
        if (mListener != null) {
            mListener.showView(STATE_LOADING, mFirstLoadingView);
        }
        hideAllTips();
        mFirstLoadingView.setVisibility(View.VISIBLE);
    }

    private void showDeleteView() {
        if (mDeleteContentView == null) {
            mDeleteContentView = mDeleteContentViewStub.inflate();
        }
        if (mListener != null) {
            mListener.showView(STATE_DELETE, mDeleteContentView);
        }

        hideAllTips();
        mDeleteContentView.setVisibility(View.VISIBLE);
    }

    private void showNoConfView() {
        if (mNoConfigView == null) {
            mNoConfigView = mNoConfigViewStub.inflate();
        }
        if (mListener != null) {
            mListener.showView(STATE_NO_CONF, mNoConfigView);
        }
        hideAllTips();
        mNoConfigView.setVisibility(View.VISIBLE);
    }

    private void hideAllTips() {
        // Only overlays that have been inflated and are visible are switched to GONE. Stubs never
        // shown are left uninflated.
        if (mFirstLoadNoneDataView != null
                && mFirstLoadNoneDataView.getVisibility() == View.VISIBLE) {
            mFirstLoadNoneDataView.setVisibility(View.GONE);
        }

        if (mFirstLoadErrorView != null
                && mFirstLoadErrorView.getVisibility() == View.VISIBLE) {
            mFirstLoadErrorView.setVisibility(View.GONE);
        }

        if (mFeatureNoOpenView != null
                && mFeatureNoOpenView.getVisibility() == View.VISIBLE) {
            mFeatureNoOpenView.setVisibility(View.GONE);
        }

        if (mDeleteContentView != null
                && mDeleteContentView.getVisibility() == View.VISIBLE) {
            mDeleteContentView.setVisibility(View.GONE);
        }

        if (mFirstLoadingView != null
                && mFirstLoadingView.getVisibility() == View.VISIBLE) {
            mFirstLoadingView.setVisibility(View.GONE);
        }

        if (mNoNetWorkView != null
                && mNoNetWorkView.getVisibility() == View.VISIBLE) {
            mNoNetWorkView.setVisibility(View.GONE);
        }

        if (mNoConfigView != null
                && mNoConfigView.getVisibility() == View.VISIBLE) {
            mNoConfigView.setVisibility(View.GONE);
        }
    }

    private void reloadData() {
        if (mPresent != null) {
            // With a builder loading layout the loading overlay replaces the current one.
            // Otherwise a loading dialog is shown over it.
            if (isSupportLoading()) {
                changeState(STATE_LOADING);
            } else {
                DialogUtils.showLoadingDialog(mActivity, "加载中");
            }
            // The false argument is passed through to the presenter as given.
            mPresent.reloadData(false);
        }
    }


    /**
     * 显示提示信息
     */
    public void changeState(int state) {
        // Unknown codes and STATE_SHOW_DATA fall through and change nothing.
        switch (state) {
            case STATE_LOADING_ERROR:
                showLoadingErrorView();
                break;
            case STATE_NO_DATA:
                showNoDataView();
                break;
            case STATE_DELETE:
                showDeleteView();
                break;
            case STATE_LOADING:
                showLoadingView();
                break;
            case STATE_NO_OPEN:
                showNOOpenView();
                break;
            case STATE_NO_NETWORK:
                showNoNetWorkView();
                break;
            case STATE_NO_CONF:
                showNoConfView();
                break;
            case STATE_HIDE_ALL:
                hideAllTips();
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host screen to react whenever an overlay is shown or data is shown.
     */
    public interface IShowSpecialViewListener {

        /**
         * 当前显示哪个异常布局
         */
        void showView(int state, View mView);
    }


    /**
     * Set the listener before the first changeState call if the host needs to see every state.
     */
    public void setListener(IShowSpecialViewListener listener) {
        this.mListener = listener;
    }

    public IShowSpecialViewListener getListener() {
        return mListener;
    }


    /**
     * Layout ids that replace the default stub layouts. A field left at 0 keeps that stub's own
     * layout.
     */
    public static class Builder {

        public int noDataResId;
        public int contentDeleteResId;
        public int loadingErrorResId;
        public int noOpenResId;
        public int loadingResId;
        public int noNetWorkResId;
        public int noConfigResId;
    }


    /**
     * This is true only when the builder sets a loading layout. A null builder returns false.
     */
    public boolean isSupportLoading() {
        return mBuilder != null && mBuilder.loadingResId != 0;
    }


    /**
     * Only tells the listener, with a null view. Visible overlays stay on screen until
     * changeState(STATE_HIDE_ALL) is called.
     */
    public void notifyShowData() {
        if (mListener != null) {
            mListener.showView(STATE_SHOW_DATA, null);
        }
    }

    /**
     * 白底style
     */
    public static Builder generateWhiteBuilder() {
        // Sets only the no-network and error layouts. loadingResId stays 0, so isSupportLoading is
        // false and retries use the loading dialog.
        SpecialViewManager.Builder builder = new SpecialViewManager.Builder();
        builder.noNetWorkResId = R.layout.layout_common_card_default_no_network_white;
        builder.loadingErrorResId = R.layout.layout_common_card_default_error_white;
        return builder;
    }

}
