/*
 * Shows a paged list of play contents loaded by a QaPlayPresenter and starts the flows for
 * creating a new play. The presenter reports back through onLoadSucceeded and onLoadFailed, which
 * switch between loading, network-error, empty and content states; the error and empty views are
 * inflated lazily from ViewStubs. Two event-bus events are registered in onCreateView and removed
 * in onDestroy: one reloads the list, the other sets a flag that the next successful load consumes
 * to scroll to the top. Creating a play goes from getPermissionState either straight to a
 * limitation check or through the robot-count dialog, then checkDeviceAndNext and verifyThenOpen.
 */
package com.tencent.nbf.robot.ava.customizedplay.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.plugin.NBFPlugin;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.OtaDeviceUtils;
import com.tencent.nbf.basecore.utils.PluginContextUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.PlayContentManager;
import com.tencent.nbf.robot.ava.customizedplay.activity.CommonPlayAddQuestionActivity;
import com.tencent.nbf.robot.ava.customizedplay.activity.CustomizedPlayDetailActivity;
import com.tencent.nbf.robot.ava.customizedplay.activity.MultiSelectRobotActivity;
import com.tencent.nbf.robot.ava.customizedplay.adapter.CustomizedPlayListAdapter;
import com.tencent.nbf.robot.ava.customizedplay.engine.LimitationEngine;
import com.tencent.nbf.robot.ava.customizedplay.presenter.PlayListView;
import com.tencent.nbf.robot.ava.customizedplay.presenter.QaPlayPresenter;
import com.tencent.nbf.robot.ava.customizedplay.view.CustomizedPlayBottomBox;
import com.tencent.nbf.robot.ava.customizedplay.view.RobotCountDialog;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAContent;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class CustomizedPlayFragment extends BaseCustomizedFragment implements INBFEventListener, PlayListView.PlayListViewCallback {

    private static final String TAG = "CustomizedPlayFragment";

    /**
     * Created on the first showBindDeviceDialog call and reused afterwards; dismissed in onDestroy
     * if still showing.
     */
    private DialogPlus bindDialog;

    private ViewStub noDataStub;
    private View noDataView;

    private ViewStub networkErrorStub;
    private View networkErrorView;

    private ViewStub loadingStub;

    private RecyclerView songList;
    private CustomizedPlayListAdapter adapter;
    private PlayListView presenter;
    private LottieAnimationView refreshAnimation;
    private LottieAnimationView loadMoreAnimation;
    private SmartRefreshLayout refreshLayout;
    private CustomizedPlayBottomBox bottomBox;
    private RobotCountDialog robotCountDialog;
    /**
     * Shared limitation checker used by verifyThenOpen; onCreateNewPlay builds its own instance
     * instead.
     */
    private LimitationEngine verifier = new LimitationEngine();

    // 收到滚动到顶部的事件后，在下一次数据加载完成时滚动到顶部
    private boolean pendingScrollToTop = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_customized_play, container, false);

        // Order matters: initViews creates the presenter, and bindStubs must run before the first
        // refresh so that a load result can inflate the empty or error view.
        initViews(rootView);
        bindStubs(rootView);
        registerEventListeners();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Can be called before onCreateView, so songList and adapter may still be null here.
        NBFLog.d(TAG, "setUserVisibleHint >>> isVisibleToUser " + isVisibleToUser);
        //上报点： 用户切换tab的动作
        if (isVisibleToUser) {
            //每次tab切换的都要上报pv
            NBFSTInfo.reportAction(getPrePageId2(), getPageId2(), "", "06", "", "", 100);
            // Two actions are reported on every switch to this tab, not just the first.
            NBFSTInfo.reportAction(getPrePageId2(), getPageId2(), "", "-1", "", "", 100);
            if (null != songList) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) songList.getLayoutManager();
                // The exposed range runs from the first partly visible item to the last fully
                // visible one; when hidden the adapter receives 0, 0, false.
                int firstExposeItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastExposeItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                if (null != adapter) {
                    adapter.setFragmentVisible(firstExposeItem, lastExposeItem, true);
                }
            }
        } else {
            if (null != adapter) {
                adapter.setFragmentVisible(0, 0, false);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public String getPageId2() {
        // Fixed page id used in every report and passed as the previous-page extra to the
        // activities started here; getPrePageId2 still comes from the host activity.
        return "301300";
    }

    private void bindStubs(View rootView) {
        noDataStub = rootView.findViewById(R.id.view_stub_no_data);
        networkErrorStub = rootView.findViewById(R.id.view_stub_no_network);
        loadingStub = rootView.findViewById(R.id.view_stub_loading);
    }

    private void registerEventListeners() {
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_REFRESH_LIST, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_REFRESH_PLAY_SCROLL_TO_TOP, this);

        // Shows the loading dialog before the first refresh; it is dismissed when a result arrives
        // and calls showState.
        showState(1);
        presenter.refresh();
    }

    private void initViews(View rootView) {
        presenter = new QaPlayPresenter(this);

        songList = rootView.findViewById(R.id.recycler_song_list);
        refreshAnimation = rootView.findViewById(R.id.iv_song_list_refreshing);
        loadMoreAnimation = rootView.findViewById(R.id.iv_song_list_load_more);

        refreshAnimation.setAnimation("circleLoadingWhite.json");
        loadMoreAnimation.setAnimation("circleLoadingWhite.json");

        refreshLayout = rootView.findViewById(R.id.song_list_smart_rl);
        // Pull-to-refresh is disabled, so only load-more gestures reach the listener below; full
        // reloads come from presenter.refresh calls.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (presenter != null) {
                    presenter.loadMore();
                    loadMoreAnimation.playAnimation();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (presenter != null) {
                    presenter.refresh();
                    loadMoreAnimation.playAnimation();
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        adapter = new CustomizedPlayListAdapter();
        adapter.setPageInfo(getPageId2(), getPrePageId2());
        adapter.setContext(getContext());
        adapter.setItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CustomizedPlayDetailActivity.class);
                intent.putExtra("key_pre_page_id",getPageId2());
                intent.putExtra("key_type", 0);
                // The adapter must set an Integer tag on each item view; tag 1 sends key_type 1
                // and any other value keeps the default 0.
                int itemViewType = (Integer) v.getTag();
                if (itemViewType == 1){
                    intent.putExtra("key_type", 1);
                }
                NBFPlugin.startActivity(intent);
            }
        });

        songList.setLayoutManager(layoutManager);
        songList.setAdapter(adapter);

        robotCountDialog = new RobotCountDialog(rootView.getContext(), R.style.common_dialog);
        robotCountDialog.setFirstOptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBFSTInfo.reportAction(getPrePageId2(), getPageId2(), "", "07", "02", "", 200);
                // First option starts the flow with type 0, the second with type 1; type 1 later
                // requires at least two counted robots.
                checkDeviceAndNext(0);
                robotCountDialog.dismiss();
            }
        });

        robotCountDialog.setSecondOptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBFSTInfo.reportAction(getPrePageId2(), getPageId2(), "", "07", "03", "", 200);
                checkDeviceAndNext(1);
                robotCountDialog.dismiss();
            }
        });

        initBottomBox(rootView);
    }

    @Override
    public void onLoadSucceeded(ArrayList<UGCQAContent> list, int type, boolean isLastPage) {
        // A non-empty page hides all state views and shows the bottom box.
        if(null != list && !list.isEmpty()) {
            showState(4);
        }else{
            NBFLog.d(TAG, "list no data, position = " + type);
            // An empty page shows the no-data view only when type is 0 or the adapter holds
            // nothing yet, so an empty page appended to existing items leaves the list visible.
            if (adapter.isEmptyContent() || type == 0) {
                showState(3);
            }
        }
        // The page is passed to the adapter even when it is empty or null.
        adapter.loadData(list, type);
        refreshLayout.finishLoadMore();
        refreshAnimation.pauseAnimation();
        loadMoreAnimation.pauseAnimation();
        // Load-more stays available only while the presenter reports more pages.
        refreshLayout.setEnableLoadMore(!isLastPage);
        // Scrolling happens after loadData so position 0 refers to the new contents.
        if (pendingScrollToTop) {
            pendingScrollToTop = false;
            songList.scrollToPosition(0);
        }
    }

    @Override
    public void onLoadFailed(int position, int errCode) {
        // Error code -2 ends the load-more indicator and 0 ends the refresh indicator; other codes
        // leave both running.
        if (errCode == -2) {
            refreshLayout.finishLoadMore();
            loadMoreAnimation.pauseAnimation();
        } else if (errCode == 0) {
            refreshLayout.finishRefresh();
            refreshAnimation.pauseAnimation();
        }
        // The network-error view replaces the list only when nothing is loaded; a failure with
        // items already shown keeps them.
        if (adapter.isEmptyContent()) {
            showState(2);
        }

        // 刷新失败，清理掉置顶标记位
        pendingScrollToTop = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Closes the robot-count dialog and keyboard when returning from the activities this page
        // starts.
        robotCountDialog.dismiss();
        hideKeyboard();
    }

    private void initBottomBox(View rootView) {
        bottomBox = rootView.findViewById(R.id.bb_customized_play);
        bottomBox.setText(PluginContextUtils.getString(R.string.custom_play_create_new_play));
        bottomBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click before the create flow and a second action after it, with the
                // same codes as the empty-view button.
                NBFSTInfo.reportAction(getPrePageId2(), getPageId2(), "", "06", "", "", 200);
                onCreateNewPlay();
                NBFSTInfo.reportAction(getPrePageId2(), getPageId2(), "", "07", "-1", "", 100);
            }
        });
    }

    private void onCreateNewPlay() {
        int state = getPermissionState();
        // Only state 1 (a Version2 device and no Version1 device) skips the robot-count dialog;
        // states 0, 2 and -1 all show it.
        if (1 == state) {
            DialogUtils.showLoadingDialog(getActivity(), "正在验证");
            new LimitationEngine().checkLimitation(new LimitationEngine.LimitationListener() {
                @Override
                public void onAllowed() {
                    DialogUtils.stopLoadingDialog();
                    // Content slot 0 is reset before the add-question page opens, matching type 0
                    // in verifyThenOpen.
                    PlayContentManager.getInstance().getContent(0).reset();
                    Intent intent = new Intent(AppContextHolder.getAppContext(), CommonPlayAddQuestionActivity.class);
                    intent.putExtra("key_pre_page_id", getPageId2());
                    NBFPlugin.startActivity(intent);
                }

                @Override
                public void onRejected(int errCode, String message) {
                    DialogUtils.stopLoadingDialog();
                    handleVerifyError(errCode, message);
                }
            });
        } else {
            robotCountDialog.show();
        }
    }

    // 返回 -1：没有设备；0：有 Version1 设备；1：有 Version2 设备；2：其他
    private int getPermissionState() {

        // Starting at 0 makes the early return below yield 0.
        int state = 0;

        UserDeviceInfo info = NBFDeviceService.getAllDevice();
        if (info != null) {
            NBFLog.d(TAG, "checkPermission info:" + info.toString());

            if (info.boxs != null && !info.boxs.isEmpty()) {
                Set<Map.Entry<String, BoxBasicInfo>> entry = info.boxs.entrySet();
                boolean isRobot2 = false;
                for (Map.Entry<String, BoxBasicInfo> itm : entry) {
                    BoxBasicInfo basicInfo = itm.getValue();
                    // Entries with a null value, null baseInfo or empty device id are ignored
                    // entirely.
                    if (basicInfo != null && basicInfo.baseInfo != null && !TextUtils.isEmpty(basicInfo.baseInfo.deviceid)) {
                        if (OtaDeviceUtils.checkDeviceIsVersion1(basicInfo)) {
                            // Any qualifying Version1 device yields 0 regardless of map order:
                            // with boxes {A: Version2, B: Version1}, isRobot2 turns true at A and
                            // B still returns 0.
                            return state;
                        } else if (OtaDeviceUtils.checkDeviceIsVersion2(basicInfo)) {
                            isRobot2 = true;
                        }
                    }
                }

                // Reached only when no qualifying Version1 device exists: 1 if any is Version2,
                // otherwise 2, including a map whose entries were all skipped.
                state = isRobot2 ? 1 : 2;
            } else {
                state = -1;
            }
        } else {
            state = -1;
        }
        return state;
    }

    // 1：加载中；2：网络错误；3：无数据；4：加载完成
    private void showState(int state) {
        // Values other than 1 to 4 are ignored.
        switch (state) {
            case 1:
                showLoading();
                break;
            case 2:
                showNetworkError();
                break;
            case 3:
                showNoData();
                break;
            case 4:
                hideStates();
                // hideStates has just made the box invisible, so this always restores it for the
                // content state.
                if (bottomBox.getVisibility() != View.VISIBLE) {
                    bottomBox.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    private void showLoading() {
        DialogUtils.showLoadingDialog(getActivity(), PluginContextUtils.getString(R.string.loading));
    }

    private void showNoData() {
        // A ViewStub can be inflated only once, so the inflated view is cached and its click
        // listener attached just once.
        if (noDataView == null) {
            noDataView = noDataStub.inflate();
            noDataView.findViewById(R.id.iv_create_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBFSTInfo.reportAction(getPrePageId2(), getPageId2(), "", "01", "", "", 200);
                    // Same create flow as the bottom box.
                    onCreateNewPlay();
                    NBFSTInfo.reportAction(getPrePageId2(), getPageId2(), "", "07", "-1", "", 100);
                }
            });
        }
        hideStates();
        // The exposure is reported every time the empty view is shown, not only on inflation.
        NBFSTInfo.reportAction(getPrePageId2(), getPageId2(), "", "01", "", "", 100);
        noDataView.setVisibility(View.VISIBLE);
    }

    private void showNetworkError() {
        if (networkErrorView == null) {
            networkErrorView = networkErrorStub.inflate();
            TextView tvTips = networkErrorView.findViewById(R.id.tv_error_tips);
            String refreshStr = networkErrorView.getContext().getString(R.string.customized_play_refresh);

            String unCompiledStr = networkErrorView.getContext().getString(R.string.customized_play_network_error);

            // The resource string is used as a format string with the refresh word substituted
            // into it.
            String tips = String.format(unCompiledStr, refreshStr);
            SpannableString spannableString = new SpannableString(tips);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Retries through the loading state, the same way the first load starts.
                    showState(1);
                    presenter.refresh();
                }
            }, tips.length() - refreshStr.length() - 2, tips.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The color is a string resource parsed by Color.parseColor, which throws
            // IllegalArgumentException for an unrecognised value.
            ForegroundColorSpan changeColorSpan = new ForegroundColorSpan(Color.parseColor(networkErrorView.getContext().getString(R.string.customized_play_change_color)));
            spannableString.setSpan(changeColorSpan, tips.length() - refreshStr.length() - 2, tips.length() - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvTips.setText(spannableString);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        }
        hideStates();
        networkErrorView.setVisibility(View.VISIBLE);
    }

    private void hideStates() {
        if (noDataView != null && noDataView.getVisibility() == View.VISIBLE) {
            noDataView.setVisibility(View.GONE);
        }

        if (networkErrorView != null && networkErrorView.getVisibility() == View.VISIBLE) {
            networkErrorView.setVisibility(View.GONE);
        }
        // Also closes the loading dialog and hides the bottom box with INVISIBLE, so it keeps its
        // layout space; only the content state shows it again.
        DialogUtils.stopLoadingDialog();
        bottomBox.setVisibility(View.INVISIBLE);
    }

    private void handleVerifyError(int errCode, String message) {
        switch (errCode) {
            // Codes 10005 and 10006 use the listener's long dialog, close the robot-count dialog
            // and report different codes; any other code shows a toast.
            case 10005:
                showMessage(message, true);
                robotCountDialog.dismiss();
                NBFSTInfo.reportAction(getPrePageId2(), getPageId2(), "", "07", "08", "", 100);
                break;
            case 10006:
                showMessage(message, true);
                robotCountDialog.dismiss();
                NBFSTInfo.reportAction(getPrePageId2(), getPageId2(), "", "07", "07", "", 100);
                break;
            default:
                if (TextUtils.isEmpty(message)) {
                    // Fallback text used when the rejection carries no message.
                    message = "网络错误，请稍后重试";
                }
                showMessage(message);
                break;
        }
    }

    private void checkDeviceAndNext(int type) {
        boolean isV2 = false;
        int boxAmount = 0;

        UserDeviceInfo info = NBFDeviceService.getAllDevice();
        if (info != null) {
            NBFLog.d(TAG, "checkPermission info:" + info.toString());
            if (info.boxs != null && !info.boxs.isEmpty()) {
                Set<Map.Entry<String, BoxBasicInfo>> entries = info.boxs.entrySet();
                for (Map.Entry<String, BoxBasicInfo> entry : entries) {
                    BoxBasicInfo boxBasicInfo = entry.getValue();
                    if (boxBasicInfo != null && boxBasicInfo.baseInfo != null && !TextUtils.isEmpty(boxBasicInfo.baseInfo.deviceid)) {
                        // Set by any box with a non-empty device id, whatever its version.
                        isV2 = true;//只要绑定过机器人就是有权限的
                    }

                    // Counted independently of the device-id check above, using the Version1 box
                    // test.
                    if (boxBasicInfo != null && OtaDeviceUtils.checkBoxIsVersion1(boxBasicInfo)) {
                        boxAmount++;
                    }
                }

                if (isV2) {
                    // Type 1 needs at least two counted boxes: with one, boxAmount is 1 and the
                    // flow stops with a toast.
                    if (type == 1 && boxAmount < 2) {
                        Toast.makeText(AppContextHolder.getAppContext(), "需要两台机器人音箱，主公麾下仅有一人", Toast.LENGTH_LONG).show();
                        NBFSTInfo.reportAction(getPrePageId2(), getPageId2(), "", "07", "06", "", 100);
                    } else {
                        verifyThenOpen(type);
                    }
                } else {
                    // Reached when boxes exist but none has a device id.
                    Toast.makeText(AppContextHolder.getAppContext(), "仅支持王者荣耀机器人套装", Toast.LENGTH_LONG).show();
                    NBFSTInfo.reportAction(getPrePageId2(), getPageId2(), "", "07", "05", "", 100);
                }
            } else {
                // A null device info or an empty box map both lead to the bind dialog with the
                // same report.
                showBindDeviceDialog();
                NBFSTInfo.reportAction(getPrePageId2(), getPageId2(), "", "07", "04", "", 100);
            }
        } else {
            showBindDeviceDialog();
            NBFSTInfo.reportAction(getPrePageId2(), getPageId2(), "", "07", "04", "", 100);
        }
    }

    private void showBindDeviceDialog() {
        Context context = getContext();
        // Does nothing when the fragment is detached or the context is not an Activity.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (bindDialog == null) {
                bindDialog = DialogUtils.showTwoButtonDlgV2(activity, activity.getString(R.string.cannot_found_device), activity.getString(R.string.goto_bind),
                        activity.getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LinkUtils.linkToDeviceAdd(activity, null);
                                bindDialog.dismiss();
                                // These reports use this page as the previous page and a fixed id
                                // for the dialog.
                                NBFSTInfo.reportAction(getPageId2(), "100200", "", "01", "", "", 200);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bindDialog.dismiss();
                                NBFSTInfo.reportAction(getPageId2(), "100200", "", "02", "", "", 200);
                            }
                        });
            } else {
                bindDialog.show();
            }
            // The dialog exposure is reported on each call, whether the dialog was just created or
            // shown again.
            NBFSTInfo.reportAction(getPageId2(), "100200", "", "-1", "", "", 100);
        }
    }

    private void verifyThenOpen(final int type) {
        // The loading dialog is skipped when detached, but both callbacks still call
        // stopLoadingDialog.
        if (null != getActivity()) {
            DialogUtils.showLoadingDialog(getActivity(), "正在验证");
        }
        verifier.checkLimitation(new LimitationEngine.LimitationListener() {
            @Override
            public void onAllowed() {
                DialogUtils.stopLoadingDialog();
                robotCountDialog.dismiss();
                // The content slot matching the chosen type is reset before opening the next page:
                // type 1 goes to robot selection, any other type to adding questions.
                PlayContentManager.getInstance().getContent(type).reset();
                if (type == 1) {
                    Intent intent = new Intent(AppContextHolder.getAppContext(), MultiSelectRobotActivity.class);
                    intent.putExtra("key_pre_page_id", getPageId2());
                    NBFPlugin.startActivity(intent);
                } else {
                    Intent intent = new Intent(AppContextHolder.getAppContext(), CommonPlayAddQuestionActivity.class);
                    intent.putExtra("key_pre_page_id", getPageId2());
                    NBFPlugin.startActivity(intent);
                }

            }

            @Override
            public void onRejected(int errCode, String message) {
                DialogUtils.stopLoadingDialog();
                handleVerifyError(errCode, message);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both events added in registerEventListeners so the bus no longer calls this
        // fragment after destruction.
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_REFRESH_LIST, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_REFRESH_PLAY_SCROLL_TO_TOP, this);
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case NBFEventDispatcherEnum.EVENT_PLUGIN_REFRESH_LIST:
                NBFLog.d(TAG, "refresh data");
                // Reloads without showState(1), so no loading dialog appears for event-driven
                // refreshes.
                presenter.refresh();
                break;
            case NBFEventDispatcherEnum.EVENT_PLUGIN_REFRESH_PLAY_SCROLL_TO_TOP:
                NBFLog.i(TAG, "在玩列表需要滚动到顶部");
                // Only marks the request; onLoadSucceeded scrolls on the next successful load and
                // onLoadFailed clears the flag.
                pendingScrollToTop = true;
                break;
            default:
                break;
        }
    }

    public void hideKeyboard() {
        Activity activity=getActivity();
        if(activity!=null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding needs the window token of the currently focused view; with no focus it is a
            // no-op.
            if (imm != null && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
}
