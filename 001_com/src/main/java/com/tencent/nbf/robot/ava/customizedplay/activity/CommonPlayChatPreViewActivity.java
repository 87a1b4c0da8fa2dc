/*
 * Shows a preview of a customized play dialogue and lets the user submit it. onCreate reads the
 * intent extras first, because pageType picks the single or multi layout and also drives the page
 * code and report codes used in every statistics call. Tapping the bottom box checks the network,
 * shows a loading dialog and sends the content that PlayContentManager holds for pageType.
 * pushListener stops the loading dialog on either outcome. On success it broadcasts refresh
 * messages through NBFEventDispatcher and shows a notice dialog, whose button broadcasts a message
 * to finish the play-creation activities.
 */
package com.tencent.nbf.robot.ava.customizedplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.PlayContentManager;
import com.tencent.nbf.robot.ava.customizedplay.engine.PlayChangeEngine;
import com.tencent.nbf.robot.ava.customizedplay.view.CustomizedPlayBottomBox;
import com.tencent.nbf.robot.ava.view.HeaderView;

/**
 * 对话预览
 */
public class CommonPlayChatPreViewActivity extends BaseCustomizedPlayActivity {

    private static final String TAG = "CommonPlayChatPreViewActivity";

    /**
     * A value of 0 selects the single layout and leaves report codes unchanged; any other value
     * selects the multi layout and shifts the codes.
     */
    private int pageType = 0;

    /**
     * Chooses between the two page codes for each page type, and between sending multi or single
     * content on submit.
     */
    private boolean isDetailPage = false;

    /**
     * Built on the first successful submit and reused by later calls.
     */
    private DialogPlus noticeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because pageType decides which layout is inflated.
        readIntentExtras();
        if (pageType == 0) {
            setContentView(R.layout.activity_single_play_chat_preview);
        } else {
            setContentView(R.layout.activity_multi_play_chat_preview);
        }
        initHeader();
        initBottomBox();

        // Records that the page was opened, using "-1" where the submit report uses "01".
        NBFSTInfo.reportAction(getPrePageId(), getPageCode(), "", toReportCode("04"), "-1", "", 100);
    }

    @Override
    public String getPageId() {
        return "";
    }

    /**
     * For pageType 0 the code is returned as given. Otherwise it is parsed, raised by 2 and
     * prefixed with "0", so "04" becomes "06" and "05" becomes "07".
     */
    private String toReportCode(String code) {
        if (pageType == 0) {
            return code;
        } else {
            int val = Integer.parseInt(code) + 2;
            return "0" + val;
        }
    }

    /**
     * Produces one of four codes: single list, single detail, multi list or multi detail.
     */
    public String getPageCode() {
        if (pageType == 0) {
            return isDetailPage ? "301305" : "301303";
        } else {
            return isDetailPage ? "301306" : "301304";
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // When the extras are absent, the defaults 0 and false select the single, non-detail
            // page.
            pageType = intent.getIntExtra("key_type", 0);
            isDetailPage = intent.getBooleanExtra("key_is_detail", false);
            NBFLog.d(TAG, "isDetailPage:" + isDetailPage);
        }
    }

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.hv_customized_play);
        headerView.setTitle(getString(R.string.custom_play_dialogue_preview));
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    private void initBottomBox() {
        CustomizedPlayBottomBox bottomBox = findViewById(R.id.bb_customized_play);
        bottomBox.setText("提交");
        bottomBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否联网，未联网时不进行提交
                if (!NetworkUtils.isNetworkActive()) {
                    // Returns before the loading dialog is shown, so there is nothing to stop on
                    // this path.
                    NBFToast.makeText(v.getContext(), getString(R.string.custom_play_no_network_tip),
                            Toast.LENGTH_SHORT).showBottom();
                    return;
                }

                DialogUtils.showLoadingDialog(CommonPlayChatPreViewActivity.this, "正在提交");

                // The content comes from the shared manager, keyed by pageType, while isDetailPage
                // alone decides which send method is used.
                PlayContentManager.PlayContent playContent = PlayContentManager.getInstance().getContent(pageType);
                if (isDetailPage) {
                    playContent.sendMultiContent(pushListener);
                } else {
                    playContent.sendSingleContent(pushListener);
                }

                // Reported as soon as the send starts, before pushListener hears back.
                NBFSTInfo.reportAction(getPrePageId(), getPageCode(), "", toReportCode("04"), "01", "", 200);
            }
        });
    }


    private PlayChangeEngine.PlayChangeListener pushListener = new PlayChangeEngine.PlayChangeListener() {
        @Override
        public void onChangeSucceeded(String msg) {
            // Each callback stops the loading dialog first, so it closes on success and on
            // failure.
            DialogUtils.stopLoadingDialog();
            NBFLog.i(TAG, "对话提交成功. onPushSuccess. msg:" + msg);
            // Asks listeners to refresh their list, then to scroll back to the top, before the
            // notice dialog appears.
            postSubmitSuccessEvent();

            postReviewEvent();
            showNoticeDialog("对话已提交审核",
                    "审核中的对话也可体验(会伴随特殊灯效和背景音乐)，审核通过后即可正常使用。");

            NBFSTInfo.reportAction(getPrePageId(), getPageCode(), "", toReportCode("06"), "", "", 100);

            // A third broadcast tells listeners to refresh the play detail status.
            Message m = Message.obtain();
            m.what = NBFEventDispatcherEnum.EVENT_PLUGIN_REFRESH_PLAY_DETAIL_STATUS;
            NBFEventDispatcher.getInstance().sendMessage(m);
        }

        @Override
        public void onChangeFailed(int errorCode, String msg) {
            DialogUtils.stopLoadingDialog();
            NBFLog.i(TAG, "对话提交失败. onPushFail errorCode" + errorCode + "msg:" + msg);
            // An empty or null message skips the toast, so the failure is only logged and
            // reported.
            if (!TextUtils.isEmpty(msg)) {
                NBFToast.makeText(CommonPlayChatPreViewActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
            NBFSTInfo.reportAction(getPrePageId(), getPageCode(), "", toReportCode("05"), "", "", 100);
        }
    };

    private void showNoticeDialog(String title,String msg) {
        // The view is inflated and the dialog built only once; later calls just update the texts.
        if (noticeDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_no_media_play, null);
            noticeDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(view))
                    .setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(0)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setCancelable(false)
                    .create();

            view.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the notice also broadcasts the message that finishes all
                    // play-creation activities.
                    noticeDialog.dismiss();
                    postDismissEvent();
                }
            });
        }

        TextView titleTxt = (TextView) noticeDialog.findViewById(R.id.tv_title_txt);
        // A null or empty title hides the title view instead of showing blank text.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
            titleTxt.setVisibility(View.VISIBLE);
        } else {
            titleTxt.setVisibility(View.GONE);
        }

        TextView txt = (TextView) noticeDialog.findViewById(R.id.msg_txt);
        // Only the message view is null-checked before use; the title view is used directly.
        if(txt != null) {
            txt.setText(msg);
        }

        // Keeps an already visible dialog from being shown a second time.
        if (!noticeDialog.isShowing()) {
            noticeDialog.show();
        }
    }

    @Override
    protected void initImmersionBar() {
        // Keeps the soft keyboard hidden and uses dark status bar text.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void postDismissEvent() {
        Message msg = Message.obtain();
        msg.what = NBFEventDispatcherEnum.EVENT_PLUGIN_FINISH_ALL_CREATE_PLAY_ACTIVITY;
        NBFEventDispatcher.getInstance().sendMessage(msg);
    }

    private void postSubmitSuccessEvent() {
        Message m = Message.obtain();
        m.what = NBFEventDispatcherEnum.EVENT_PLUGIN_REFRESH_LIST;
        NBFEventDispatcher.getInstance().sendMessage(m);
    }

    private void postReviewEvent() {
        Message msg = Message.obtain();
        msg.what = NBFEventDispatcherEnum.EVENT_PLUGIN_REFRESH_PLAY_SCROLL_TO_TOP;
        NBFEventDispatcher.getInstance().sendMessage(msg);
    }

}
