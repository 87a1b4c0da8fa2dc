/*
 * Lets the user type a short text, send it to the main device and browse previously sent items in
 * a pull-to-refresh list, with copy and delete offered from a bottom dialog. On creation it builds
 * the presenter, wires the views, then reads the cached feature switch: when closed, input is
 * disabled and the closed view is shown; when open, a loading dialog appears and the presenter
 * refreshes. Load results come back through onLoadSucceeded and onLoadFailed, where firstPage
 * decides which state view replaces the loading dialog. Sending validates the network and the
 * characters, spins the send button and appends the returned item in sendCallback. The send
 * button's tag ("send", "noSend", "loading") is shared by the text watcher, enableInput,
 * disableInput and the animation methods, and device-change events refresh the input hint and the
 * change-device tip.
 */
package com.tencent.nbf.robot.ava.customizedplay.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.nbf.basecore.api.deviceservice.DeviceChangeInfo;
import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceServiceBase;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.plugin.NBFPlugin;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.CommonUtils;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.PluginContextUtils;
import com.tencent.nbf.basecore.utils.RobotConfigurationCache;
import com.tencent.nbf.basecore.utils.TextUtil;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.adapter.SpeakListAdapter;
import com.tencent.nbf.robot.ava.customizedplay.presenter.SpeakListView;
import com.tencent.nbf.robot.ava.customizedplay.presenter.SpeakPresenter;
import com.tencent.nbf.robot.ava.customizedplay.engine.DeleteSpeakEngine;
import com.tencent.nbf.robot.ava.customizedplay.engine.SendMsgEngine;
import com.tencent.nbf.robot.ava.device.OtaUpdateUtils;
import com.tencent.nbf.robot.ava.device.manage.DeviceManagerActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpokespersonFragment extends BaseCustomizedFragment implements SpeakListAdapter.AllRemovedListener, SpeakListView.SpeakListViewCallback
{
    private static final String TAG = "SpokespersonFragment";

    // 页面状态
    private static final int STATE_LOADING = 1;
    private static final int STATE_NETWORK_ERROR = 2;
    private static final int STATE_NO_DATA = 3;
    private static final int STATE_NORMAL = 4;
    private static final int STATE_FEATURE_CLOSE = 5;

    private SpeakListAdapter adapter;
    private EditText editText;
    private ImageView indicatorView;
    private ImageButton sendButton;
    private View networkErrorView;
    private View noDataView;
    private View featureClosedView;
    private LinearLayoutManager layoutManager;
    /**
     * Typed as the callback interface but built as a SpeakPresenter in initPresenter; the refresh
     * listener and onAllRemoved null-check it before use.
     */
    private SpeakListView presenter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LottieAnimationView loadingAnimation;
    private LinearLayout changeDeviceLayout;
    private TextView changeDeviceText;

    /**
     * Each stub is inflated on first need and its result cached in the matching view field, so
     * later calls find that field non-null and never inflate the same stub twice, which ViewStub
     * does not allow.
     */
    private ViewStub featureClosedStub;
    private ViewStub noDataStub;
    private ViewStub networkErrorStub;
    private ViewStub loadingStub;
    private SendMsgEngine messageSender = new SendMsgEngine();
    private DeleteSpeakEngine messageDeleter = new DeleteSpeakEngine();
    /**
     * True until a non-empty load or a successful send; only while it is true do load results swap
     * the page between the no-data, network-error and normal views. onAllRemoved sets it back to
     * true.
     */
    private boolean firstPage = true;
    /**
     * Built on the first send and reused for every later send.
     */
    private ObjectAnimator sendAnimator;
    // 允许输入的字符：中文、数字、空白及常用标点
    Pattern illegalCharPattern = Pattern.compile("([\u4E00-\u9FA5]|[0-9]|[\\s,，.。;；、:：!！？?\"“”])+");
    /**
     * Starts at 100 and is replaced from the configuration cache in checkSwitchAndLoad; the text
     * watcher reads the field on every change, so the cached value takes effect even though the
     * watcher is added earlier.
     */
    private int maxWordLength = 100;
    /**
     * Time of the last accepted copy click, used to ignore a second click within 500 ms.
     */
    private long lastCopyClickTime;
    /**
     * Built once in showDeleteDialog and reused; its button listeners are reattached on each show
     * so they see the current text and id.
     */
    private DialogPlus deleteDialog;
    /**
     * Set when the user closes the change-device tip; onResume and device events with no new
     * device pass it to updateChangeDeviceTip so the tip is left untouched, while other device
     * events pass false and show the tip again.
     */
    private boolean changeDeviceDismissed = false;

    /**
     * The order matters: the presenter must exist before the listeners built in initViews can call
     * it, and the views must exist before checkSwitchAndLoad disables input or shows a state.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_spokesperson, container, false);

        initPresenter();
        initViews(rootView);

        checkSwitchAndLoad();

        return rootView;
    }

    /**
     * This id is passed as the current page in every reportAction call of this class.
     */
    @Override
    public String getPageId2()
    {
        return "301200";
    }

    /**
     * The fragment is passed in as the callback that receives load results.
     */
    private void initPresenter()
    {
        presenter = new SpeakPresenter(this);
    }

    private void checkSwitchAndLoad()
    {
        // Any switch value other than 1 counts as closed; when the switch is open, the results of
        // refresh arrive later in onLoadSucceeded or onLoadFailed.
        maxWordLength = RobotConfigurationCache.getInstance().getWordMaxLength();
        int customizedSwitchState = RobotConfigurationCache.getInstance().getCustomizedSwitchState();
        if (customizedSwitchState != 1)
        {
            disableInput(PluginContextUtils.getString(R.string.customized_play_close));
            showState(STATE_FEATURE_CLOSE);
        }
        else
        {
            showState(STATE_LOADING);
            presenter.refresh();
        }
    }

    /**
     * Checks the network first, then the character pattern and the traditional-Chinese check. Only
     * when both pass does it start the spinner, which disables the button, and hand the text to
     * the sender, whose outcome comes back in sendCallback. Text holding only whitespace passes
     * the pattern, while empty text fails it and gets the illegal-input message.
     */
    private void sendText(CharSequence sendText)
    {
        if (!NetworkUtils.isNetworkActive())
        {
            showMessage(PluginContextUtils.getString(R.string.music_network_error));
        }
        else
        {
            if (illegalCharPattern.matcher(sendText).matches() && !TextUtil.hasTraditionalChinese(context, sendText.toString()))
            {
                startSendingAnimation();
                messageSender.sendMsg(sendCallback, sendText.toString());
            }
            else
            {
                showMessage(PluginContextUtils.getString(R.string.custom_play_input_illegal));
                NBFSTInfo.reportAction(getPrePageId2(), getPageId2(),
                        "", "09", "", "", 100);
            }
        }
    }

    private void initViews(View rootView)
    {
        changeDeviceLayout = rootView.findViewById(R.id.ll_change_device);
        changeDeviceText = rootView.findViewById(R.id.tv_change_device);
        rootView.findViewById(R.id.iv_close_change_device).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Remembering the dismissal keeps later onResume calls from bringing the tip back.
                changeDeviceDismissed = true;
                changeDeviceLayout.setVisibility(View.GONE);
                NBFSTInfo.reportAction(getPrePageId2(), getPageId2(), "",
                        "02", "03", "", 200);
            }
        });

        recyclerView = rootView.findViewById(R.id.recycler_song_list);
        loadingAnimation = rootView.findViewById(R.id.iv_song_list_refreshing);
        // The loading animation is played while a pull-down or reload is running and paused in
        // onLoadSucceeded and onLoadFailed.
        loadingAnimation.setAnimation("circleLoadingWhite.json");
        refreshLayout = rootView.findViewById(R.id.song_list_smart_rl);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout)
            {
                // 暂不支持加载更多
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout)
            {
                // The pull-down gesture calls loadMore, not refresh; its result comes back with
                // direction -1, so onLoadSucceeded ends the refresh animation. refresh is used
                // only for the first load, the network-error retry and onAllRemoved.
                if (presenter != null)
                {
                    loadingAnimation.playAnimation();
                    presenter.loadMore();
                }
            }
        });

        layoutManager = new LinearLayoutManager(rootView.getContext());
        // Stacking from the end keeps the list anchored at the bottom, next to the input box;
        // onLoadSucceeded turns this off when the first page has fewer than 8 items.
        layoutManager.setStackFromEnd(true);

        adapter = new SpeakListAdapter();
        adapter.setContext(getContext());
        adapter.setAllRemovedListener(this);
        adapter.setLayoutManager(layoutManager);
        // Touching the list hides the keyboard and returns false, so the touch still reaches the
        // item and long clicks keep working.
        adapter.setTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                hideKeyboard();
                return false;
            }
        });
        adapter.setLongClickListener(new SpeakListAdapter.SpeakLongClickListener()
        {
            @Override
            public void onSpeakLongClick(View view, String text, int id)
            {
                showDeleteDialog(text, id);
                NBFSTInfo.reportAction(getPrePageId2(), getPageId2(),
                        "", "06", "", "", 100);
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Only pull-down refresh is enabled, which is why onLoadMore can stay empty.
        refreshLayout.setEnableLoadMore(false);

        initInput(rootView);

        initErrorViews(rootView);

        // false means the count of connected devices alone decides whether the tip shows at start.
        updateChangeDeviceTip(false);
    }

    /**
     * Returns "" for null. Only '\n' is removed, so "a\nb" becomes "ab" while any '\r' stays.
     */
    private String removeNewLines(String text)
    {
        if (text != null)
        {
            Pattern pattern=Pattern.compile("\n");
            Matcher matcher=pattern.matcher(text);
            return matcher.replaceAll("");
        }
        return "";
    }

    private void initErrorViews(View rootView)
    {
        noDataStub = rootView.findViewById(R.id.view_stub_no_data);
        networkErrorStub = rootView.findViewById(R.id.view_stub_no_network);
        loadingStub = rootView.findViewById(R.id.view_stub_loading);
        featureClosedStub = rootView.findViewById(R.id.view_stub_feature_no_open);
    }

    /**
     * Binds the send button, the length limit, the button-state watcher and the focus handling,
     * then sets the first hint and button tag through refreshDeviceHint.
     */
    private void initInput(View rootView)
    {
        editText = rootView.findViewById(R.id.edit_send_msg);
        indicatorView = rootView.findViewById(R.id.iv_indicator);
        sendButton = rootView.findViewById(R.id.iv_send_msg);
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendText(editText.getText());
                NBFSTInfo.reportAction(getPrePageId2(), getPageId2(),
                        "", "04", "", "", 200);
            }
        });
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Length counts UTF-16 chars. With a limit of 100, pasting to 105 chars keeps the
                // first 100 and puts the cursor at the end; the setText inside calls this again
                // with exactly 100 chars, so it does not loop.
                if (s.toString().length() > maxWordLength)
                {
                    editText.setText(s.toString().substring(0, maxWordLength));
                    editText.setSelection(maxWordLength);
                    showMessage(PluginContextUtils.getString(R.string.custom_play_word_over));
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // While the tag is "loading", typing must not re-enable the button; only
                // stopSendingAnimation restores it. The tag is never null after initInput, because
                // refreshDeviceHint sets it.
                if (sendButton.getTag() != null && !sendButton.getTag().equals("loading"))
                {
                    if (s.length() > 0)
                    {
                        sendButton.setImageResource(R.drawable.ic_send_msg);
                        sendButton.setEnabled(true);
                        sendButton.setTag("send");
                    }
                    else
                    {
                        sendButton.setImageResource(R.drawable.ic_no_send_msg);
                        sendButton.setEnabled(false);
                        sendButton.setTag("noSend");
                    }
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // After gaining focus, the list scrolls to its last item 200 ms later on the
                    // main handler.
                    HandlerUtils.getMainHandler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            recyclerView.scrollToPosition(adapter.getItemCount() -1);
                        }
                    }, 200);
                }
                else
                {
                    hideKeyboard();
                }
            }
        });

        refreshDeviceHint();
    }

    private void showLoading()
    {
        // The dialog is closed by hideStateViews through DialogUtils.stopLoadingDialog, which
        // every state except loading reaches.
        DialogUtils.showLoadingDialog(getActivity(), PluginContextUtils.getString(R.string.loading));
    }

    /**
     * An empty result only changes the page on the first load; later empty pages leave the list as
     * it is. Direction -1 ends the refresh animation and any other value ends load-more. Pull-down
     * stays enabled only while isLastPage is false.
     */
    @Override
    public void onLoadSucceeded(ArrayList<SpeakListAdapter.SpeakItem> list, int direction, boolean isLastPage)
    {
        if (list == null || list.isEmpty())
        {
            NBFLog.d(TAG, "list no data");
            if (firstPage)
            {
                showState(STATE_NO_DATA);
            }
        }
        else
        {
            if (firstPage)
            {
                firstPage = false;
                // For example, a first page of 5 items is drawn from the top instead of being
                // pushed to the bottom next to the input box.
                if (list.size() < 8)
                {
                    layoutManager.setStackFromEnd(false);
                }
                showState(STATE_NORMAL);
            }
            adapter.loadItems(list, direction);
        }

        // -1：下拉刷新加载的数据
        if (direction == -1)
        {
            refreshLayout.finishRefresh();
        }
        else
        {
            refreshLayout.finishLoadMore();
        }
        loadingAnimation.pauseAnimation();
        // Runs after showState, so it overrides the refresh flag that the state views had switched
        // off.
        refreshLayout.setEnableRefresh(!isLastPage);
    }

    /**
     * Only a failure of the first load swaps in the network-error view; later failures keep the
     * current list. The toast is posted to the main handler and skipped if the context is gone.
     */
    @Override
    public void onLoadFailed(int direction, int errorCode)
    {
        if (firstPage)
        {
            showState(STATE_NETWORK_ERROR);
        }
        // finishRefresh runs whatever the direction, because loads that fail only start from
        // refresh or pull-down.
        refreshLayout.finishRefresh();
        loadingAnimation.pauseAnimation();
        HandlerUtils.getMainHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                if (context != null)
                {
                    NBFToast.makeText(context, PluginContextUtils.getString(R.string.custom_play_no_network_tip), Toast.LENGTH_SHORT).show();
                    NBFSTInfo.reportAction(getPrePageId2(), getPageId2(),
                            "", "12", "", "", 100);
                }
            }
        });
    }

    /**
     * Has three outcomes: feature closed, main device named, or no usable main device. The second
     * enables input with a hint made of the device name, the first and third disable it with a
     * fixed hint.
     */
    private void refreshDeviceHint()
    {
        int customizedSwitchState = RobotConfigurationCache.getInstance().getCustomizedSwitchState();
        if (customizedSwitchState != 1)
        {
            disableInput(PluginContextUtils.getString(R.string.customized_play_close));
        }
        else
        {
            String mainDeviceName = getMainDeviceName();
            if (!TextUtils.isEmpty(mainDeviceName))
            {
                enableInput(mainDeviceName + PluginContextUtils.getString(R.string.custom_play_wait_edit));
                NBFSTInfo.reportAction(getPrePageId2(), getPageId2(),
                        "", "04", "", "", 100);
            }
            else
            {
                disableInput(PluginContextUtils.getString(R.string.custom_play_no_device_tips));
                NBFSTInfo.reportAction(getPrePageId2(), getPageId2(),
                        "", "03", "", "", 100);
            }
        }
    }

    /**
     * The send button is enabled even when the text is empty; only its image and tag differ.
     * Clicking it then fails the character check in sendText.
     */
    private void enableInput(String promptText)
    {
        editText.setHint(promptText);
        editText.setEnabled(true);
        if (editText.getText().toString().length() > 0)
        {
            sendButton.setImageResource(R.drawable.ic_send_msg);
            sendButton.setTag("send");
        }
        else
        {
            sendButton.setImageResource(R.drawable.ic_no_send_msg);
            sendButton.setTag("noSend");
        }
        sendButton.setEnabled(true);
        indicatorView.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides the keyboard, since the edit box can no longer take input.
     */
    private void disableInput(String promptText)
    {
        editText.setEnabled(false);
        editText.setHint(promptText);
        sendButton.setImageResource(R.drawable.ic_no_send_msg);
        sendButton.setEnabled(false);
        sendButton.setTag("noSend");
        indicatorView.setVisibility(View.INVISIBLE);
        hideKeyboard();
    }

    /**
     * Every state except STATE_NORMAL turns off pull-down refresh. STATE_NORMAL only hides the
     * state views and leaves the refresh flag to its caller.
     */
    private void showState(int state)
    {
        switch (state)
        {
            case STATE_FEATURE_CLOSE:
                refreshLayout.setEnableRefresh(false);
                showFeatureClosed();
                break;
            case STATE_NETWORK_ERROR:
                refreshLayout.setEnableRefresh(false);
                showNetworkError();
                break;
            case STATE_NO_DATA:
                refreshLayout.setEnableRefresh(false);
                showNoData();
                break;
            case STATE_NORMAL:
                hideStateViews();
                break;
            case STATE_LOADING:
                refreshLayout.setEnableRefresh(false);
                showLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Returns "" when there is no main device or its status is not 1. Otherwise it prefers the
     * configured name for the device type and falls back to the device's own name cut at the first
     * underscore, so "Speaker_A1" gives "Speaker" and a name without '_' is kept whole.
     */
    private String getMainDeviceName()
    {
        String deviceName = "";
        BoxBasicInfo mainDevice = NBFDeviceService.getMainDevice();
        if (mainDevice != null)
        {
            NBFLog.d(TAG, "refreshDeviceInfo info:" + mainDevice.toString());
            int status = mainDevice.status;
            if (status == 1)
            {
                // This is a side effect. While the feature is open, any caller that only wants the
                // name, including the change-device tip, also enables the edit box when the main
                // device has status 1.
                if (RobotConfigurationCache.getInstance().getCustomizedSwitchState() == 1)
                {
                    editText.setEnabled(true);
                }
                RobotConfigurationCache.RobotConfiguration robotConfiguration = RobotConfigurationCache.getInstance().getRobotConfigurationById(mainDevice.type);
                if (robotConfiguration != null)
                {
                    NBFLog.d(TAG, "get configuration Name:" + robotConfiguration.name);
                    deviceName = robotConfiguration.name;
                }
                else
                {
                    deviceName = mainDevice.name;
                    String[] names = deviceName.split("_");
                    if (names.length > 1)
                    {
                        deviceName = names[0];
                    }
                }
            }
        }
        return deviceName;
    }

    /**
     * hideStateViews runs before the target view is shown, so only one state view is visible at a
     * time.
     */
    private void showFeatureClosed()
    {
        if (featureClosedView == null)
        {
            featureClosedView = featureClosedStub.inflate();
        }
        hideStateViews();
        featureClosedView.setVisibility(View.VISIBLE);
    }

    private void showNoData()
    {
        if (noDataView == null)
        {
            noDataView = noDataStub.inflate();
        }
        hideStateViews();
        noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing while the context is null, so the error view is not shown in that case.
     */
    private void showNetworkError()
    {
        if (context != null )
        {
            if (networkErrorView == null)
            {
                networkErrorView = networkErrorStub.inflate();
                TextView tvErrorTips = networkErrorView.findViewById(R.id.tv_error_tips);
                final String refreshStr = PluginContextUtils.getString(R.string.customized_play_refresh);
                // The clickable and colored range is the refresh word, taken to end two chars
                // before the end of the text. With a text of 20 chars and a 2-char word the range
                // is [16, 18), so the format string must end with exactly two chars after the
                // word.
                String text = String.format(PluginContextUtils.getString(R.string.customized_play_network_error), refreshStr);
                SpannableString ss = new SpannableString(text);
                ss.setSpan(new ClickableSpan()
                {
                    @Override
                    public void onClick(View widget)
                    {
                        showState(STATE_LOADING);
                        // 网络错误，重试
                        presenter.refresh();
                        NBFSTInfo.reportAction(getPrePageId2(), getPageId2(),
                                "", "10", "", "", 200);
                    }
                }, text.length() - refreshStr.length() - 2, text.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Sits inside the null check, so this report is sent once, when the error view is
                // first built.
                NBFSTInfo.reportAction(getPrePageId2(), getPageId2(),
                        "", "10", "", "", 100);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(PluginContextUtils.getString(R.string.customized_play_change_color))), text.length() - refreshStr.length() - 2, text.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvErrorTips.setText(ss);
                tvErrorTips.setMovementMethod(LinkMovementMethod.getInstance());
            }

            hideStateViews();
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The posted task runs after super.onResume has returned. It re-evaluates the change-device
     * tip, keeping a dismissal, and redraws the list.
     */
    @Override
    public void onResume()
    {
        HandlerUtils.getMainHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                updateChangeDeviceTip(changeDeviceDismissed);
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        super.onResume();
    }

    /**
     * When isClose is true, or the device info or its box map is null, the layout is left as it
     * is. Otherwise the tip shows only when more than one box has a non-empty device id and status
     * 1.
     */
    private void updateChangeDeviceTip(boolean isClose)
    {
        if (isClose)
        {
            NBFLog.d(TAG, "isClose");
        }
        else
        {
            int connectedDeviceCount = 0;
            UserDeviceInfo userDeviceInfo = NBFDeviceService.getAllDevice();
            if (userDeviceInfo != null && userDeviceInfo.boxs != null)
            {
                Set<Map.Entry<String, BoxBasicInfo>> entries = userDeviceInfo.boxs.entrySet();
                for (Map.Entry<String, BoxBasicInfo> entry : entries)
                {
                    BoxBasicInfo boxBasicInfo = entry.getValue();
                    if (boxBasicInfo != null && boxBasicInfo.baseInfo != null && !TextUtils.isEmpty(boxBasicInfo.baseInfo.deviceid) && boxBasicInfo.status == 1)
                    {
                        connectedDeviceCount++;
                    }
                }

                NBFLog.d(TAG, "userDeviceInfo:" + userDeviceInfo.toString());

                if (connectedDeviceCount > 1)
                {
                    String changeDeviceRemind = String.format(PluginContextUtils.getString(R.string.customized_play_change_device), getMainDeviceName(), PluginContextUtils.getString(R.string.customized_play_change_device_color_text));
                    SpannableString changeDeviceSpanText = new SpannableString(changeDeviceRemind);
                    // The link and color cover the last characters of the formatted text, as many
                    // as the color text has, so the format string must end with that text.
                    changeDeviceSpanText.setSpan(new ClickableSpan()
                    {
                        @Override
                        public void onClick(View widget)
                        {
                            NBFPlugin.startActivity(new Intent(widget.getContext(), DeviceManagerActivity.class));
                            NBFSTInfo.reportAction(getPrePageId2(), getPageId2(),
                                    "", "02", "02", "", 200);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds)
                        {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                        }
                    }, changeDeviceRemind.length() - PluginContextUtils.getString(R.string.customized_play_change_device_color_text).length(), changeDeviceRemind.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    changeDeviceSpanText.setSpan(new ForegroundColorSpan(Color.parseColor(PluginContextUtils.getString(R.string.customized_play_change_color))), changeDeviceRemind.length() - PluginContextUtils.getString(R.string.customized_play_change_device_color_text).length(), changeDeviceRemind.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    changeDeviceText.setText(changeDeviceSpanText);
                    changeDeviceText.setMovementMethod(LinkMovementMethod.getInstance());
                    // The shown-tip report fires only when the tip goes from hidden to visible,
                    // not on every refresh.
                    if (changeDeviceLayout.getVisibility() != View.VISIBLE)
                    {
                        NBFSTInfo.reportAction(getPrePageId2(), getPageId2(),
                                "", "02", "01", "", 100);
                    }
                    changeDeviceLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    changeDeviceLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void hideStateViews()
    {
        if (noDataView != null && noDataView.getVisibility() == View.VISIBLE)
        {
            noDataView.setVisibility(View.GONE);
        }

        if (networkErrorView != null && networkErrorView.getVisibility() == View.VISIBLE)
        {
            networkErrorView.setVisibility(View.GONE);
        }

        // Also closes the loading dialog opened by showLoading.
        DialogUtils.stopLoadingDialog();

        if (featureClosedView != null && featureClosedView.getVisibility() == View.VISIBLE)
        {
            featureClosedView.setVisibility(View.GONE);
        }
    }

    /**
     * Moving focus to the list first takes it off the edit box. The keyboard is hidden only when
     * the context is an Activity.
     */
    private void hideKeyboard()
    {
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.requestFocus();
        try
        {
            if (context instanceof Activity)
            {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                NBFLog.d(TAG, "hideSoftKeyboard imm = " + imm);
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }
        catch (ClassCastException e)
        {
            NBFLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onPause()
    {
        hideKeyboard();
        super.onPause();
    }

    /**
     * The "loading" tag stops the text watcher from re-enabling the button during a send. The spin
     * turns 0 to 359 degrees every 3 s, linearly and without end, until stopSendingAnimation.
     */
    private void startSendingAnimation()
    {
        sendButton.setImageResource(R.drawable.ic_loading_send_msg);
        sendButton.setTag("loading");
        sendButton.setEnabled(false);
        if (sendAnimator == null)
        {
            sendAnimator = ObjectAnimator.ofFloat(sendButton, "rotation", 0, 359).setDuration(3000);
            sendAnimator.setRepeatCount(ValueAnimator.INFINITE);
            sendAnimator.setInterpolator(new LinearInterpolator());
        }
        sendAnimator.start();
    }

    /**
     * Restores the image and tag from the current text and always re-enables the button; on
     * success the text was already cleared, so this yields "noSend".
     */
    private void stopSendingAnimation()
    {
        if (editText.getText().toString().length() > 0)
        {
            sendButton.setImageResource(R.drawable.ic_send_msg);
            sendButton.setTag("send");
        }
        else
        {
            sendButton.setImageResource(R.drawable.ic_no_send_msg);
            sendButton.setTag("noSend");
        }
        sendButton.setEnabled(true);
        if (sendAnimator != null)
        {
            sendAnimator.end();
        }
    }

    /**
     * Acts only on DEVICE_CHANGED events with error code 0 whose data decodes to a
     * DeviceChangeInfo; everything else is only logged.
     */
    @Override
    public void onDeviceOptResult(DeviceOptRet deviceOptRet)
    {
        if (deviceOptRet.eventType == NBFDeviceServiceBase.DeviceEventType.DEVICE_CHANGED)
        {
            if (deviceOptRet.errorCode != 0)
            {
                NBFLog.d(TAG, "不关心该同步信息 --> onDeviceOptEvent no handle");
            }
            else
            {
                DeviceChangeInfo deviceChangeInfo = (DeviceChangeInfo) CommonUtils.byteArrayToObject(deviceOptRet.deviceData);
                if (deviceChangeInfo == null)
                {
                    NBFLog.d(TAG, "不关心该同步信息 --> onDeviceOptEvent no handle");
                }
                else
                {
                    NBFLog.d(TAG, "检查是否是主设备变更同步信息 -->  deviceChangeInfo:" + deviceChangeInfo.toString());
                    // Same main serial: a non-empty added-box list forces the tip check with
                    // false, and any other change keeps the user's dismissal.
                    if (deviceChangeInfo.curMainBoxSn.equals(deviceChangeInfo.preMainBoxSn))
                    {
                        //不涉及主设备变动，不需要刷新输入框
                        if (deviceChangeInfo.mAddBoxList != null && deviceChangeInfo.mAddBoxList.size() > 0)
                        {
                            updateChangeDeviceTip(false);
                            NBFLog.d(TAG, "设备新增 -->onDeviceOptEvent device add");
                        }
                        else
                        {
                            updateChangeDeviceTip(changeDeviceDismissed);
                            NBFLog.d(TAG, "不关心该同步信息 --> onDeviceOptEvent no handle");
                        }
                    }
                    else
                    {
                        //主设备变化的同步信息，检测是否解绑，是否添加设备
                        if (!TextUtils.isEmpty(deviceChangeInfo.preMainBoxSn) && TextUtils.isEmpty(deviceChangeInfo.curMainBoxSn))
                        {
                            //设备下线的操作，前主设备sn不为空，主设备sn置为空
                            NBFLog.d(TAG, "设备下线 -->  device delete!");
                            // Previous main serial set and current one empty: the hint is updated,
                            // and the offline toast and report come only while the fragment is
                            // marked visible to the user.
                            refreshDeviceHint();
                            if (getUserVisibleHint())
                            {
                                //设备下线提示
                                HandlerUtils.getMainHandler().post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (context != null)
                                        {
                                            NBFToast.makeText(context, PluginContextUtils.getString(R.string.custom_play_device_offline2), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                NBFSTInfo.reportAction(getPrePageId2(), getPageId2(),
                                        "", "11", "", "", 100);
                            }
                        }
                        // A non-empty current serial also covers a switch from one main device to
                        // another.
                        if (!TextUtils.isEmpty(deviceChangeInfo.curMainBoxSn))
                        {
                            //设备上线的操作，主设备sn不为空
                            NBFLog.d(TAG, "设备上线 -->  device add!");
                            refreshDeviceHint();
                        }
                        // A main-device change always re-checks the tip with false, ignoring an
                        // earlier dismissal.
                        updateChangeDeviceTip(false);
                    }
                }
            }
        }
        else
        {
            NBFLog.d(TAG, "不关心该同步信息 --> onDeviceOptEvent no handle");
        }
    }

    /**
     * Does nothing without a context. The button listeners are set on every call, so copy and
     * delete act on the text and id of the item just long-pressed.
     */
    private void showDeleteDialog(String text, int speakId)
    {
        NBFLog.d(TAG, "showDeleteDialog:" + text + " id:" + speakId);
        if (getContext() != null)
        {
            if (deleteDialog == null)
            {
                View rootDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_speak_delete, null);
                deleteDialog = DialogPlus.newDialog(getContext())
                        .setContentHolder(new ViewHolder(rootDialogView))
                        .setGravity(Gravity.BOTTOM)
                        .setContentBackgroundResource(0)
                        .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setContentHeight(ViewUtils.dp2px(getContext(), 191))
                        .setCancelable(true)
                        .create();
            }

            deleteDialog.getHolderView().findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    long time = System.currentTimeMillis();
                    // For example, a click at 1000 ms after an accepted one at 700 ms is ignored,
                    // while one at 1200 ms is handled.
                    if (time - lastCopyClickTime < 500L)
                    {
                        return;
                    }

                    lastCopyClickTime = time;

                    deleteDialog.dismiss();

                    if (context != null)
                    {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Newlines are removed from the text before it goes to the clipboard.
                        ClipData mClipData = ClipData.newPlainText("text", removeNewLines(text));
                        assert cm != null;
                        cm.setPrimaryClip(mClipData);
                        showMessage(PluginContextUtils.getString(R.string.customized_play_copy_success));
                        NBFSTInfo.reportAction(getPrePageId2(), getPageId2(),
                                "", "06", "", "", 200);
                    }
                }
            });
            deleteDialog.getHolderView().findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    deleteDialog.dismiss();

                    messageDeleter.deleteSpeak(new DeleteSpeakEngine.DeleteSpeakListener()
                    {
                        @Override
                        public void onDeleteSucceeded(String msg)
                        {
                            NBFLog.d(TAG, "delete success:" + speakId);
                            NBFToast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                            // Removes the item from the list only after the delete succeeds; a
                            // failure leaves the list unchanged and shows a retry toast.
                            adapter.removeItemById(speakId);
                        }

                        @Override
                        public void onDeleteFailed(int errCode, String failedMsg)
                        {
                            NBFLog.d(TAG, "delete fail:" + errCode + " id:" + speakId);
                            NBFToast.makeText(getContext(), "删除失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }, speakId);
                    NBFSTInfo.reportAction(getPrePageId2(), getPageId2(),
                            "", "07", "", "", 200);
                }
            });
            deleteDialog.getHolderView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    deleteDialog.dismiss();
                }
            });

            deleteDialog.show();
        }
    }

    /**
     * Success stops the spinner, marks the first page done, shows the normal view, clears the
     * input and appends the returned item. Failure stops the spinner and reacts to the error code.
     */
    private SendMsgEngine.SendMsgListener sendCallback = new SendMsgEngine.SendMsgListener()
    {
        @Override
        public void onSendSucceeded(String msg, final SpeakListAdapter.SpeakItem item)
        {
            stopSendingAnimation();
            // A successful send counts as data, so a later empty load no longer shows the no-data
            // view.
            firstPage = false;
            showState(STATE_NORMAL);
            editText.setText("");
            // An empty list stops stacking from the end, so the first item sits at the top instead
            // of the bottom.
            if (adapter.getItemCount() == 0)
            {
                layoutManager.setStackFromEnd(false);
            }
            ArrayList<SpeakListAdapter.SpeakItem> list = new ArrayList<>();
            list.add(item);
            // -2：新发送的数据
            adapter.loadItems(list, -2);
            // The jump only happens when stacking from the end is off, which covers a first page
            // of fewer than 8 items or a list that was empty before this send.
            if (!layoutManager.getStackFromEnd() && adapter.getItemCount() > 1)
            {
                recyclerView.scrollToPosition(adapter.getItemCount() -1);
            }
            HandlerUtils.getMainHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (context != null)
                    {
                        NBFToast.makeText(context, getText(R.string.custom_play_send_success), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void onSendFailed(int errCode, String msg)
        {
            stopSendingAnimation();
            NBFLog.d(TAG, "onSendFail, errCode:" + errCode + "msg:" + msg);
            // An empty message shows the generic no-network tip whatever the code is.
            if (!TextUtils.isEmpty(msg))
            {
                // Codes 10003, 10005 and 10006 pass true to showMessage; 10007 opens the update
                // dialog and shows no message; all other codes show the message plainly.
                switch (errCode)
                {
                    case -10001:
                        showMessage(msg);
                        break;
                    case 100:
                        showMessage(msg);
                        break;
                    case 10003:
                        showMessage(msg, true);
                        break;
                    case 10004:
                        showMessage(msg);
                        NBFSTInfo.reportAction(getPrePageId2(), getPageId2(),
                                "", "08", "", "", 100);
                        break;
                    case 10005:
                        showMessage(msg, true);
                        break;
                    case 10006:
                        showMessage(msg, true);
                        NBFSTInfo.reportAction(getPrePageId2(), getPageId2(),
                                "", "07", "", "", 100);
                        break;
                    case 10007:
                        OtaUpdateUtils.showOtaUpdateDialog(context);
                        break;
                    default:
                        showMessage(msg);
                        break;
                }
            }
            else
            {
                showMessage(PluginContextUtils.getString(R.string.custom_play_no_network_tip));
            }
        }
    };

    /**
     * Handles the adapter's all-removed callback. Resetting firstPage lets the next load choose
     * between the no-data and normal views again, and the loading animation plays until that
     * result arrives.
     */
    @Override
    public void onAllRemoved()
    {
        firstPage = true;
        if (presenter != null)
        {
            loadingAnimation.playAnimation();
            presenter.refresh();
        }
    }
}
