/*
 * Shows the detail page of one customized play, picked by an integer type read from the intent (0
 * gives the single preview, any other value the multi preview), and lets the user edit, delete,
 * stop or submit it. Page state comes from PlayContentManager's multi content for that type. Its
 * status chooses the bottom box's text and click action. Its content is copied into the edit
 * content before the editor opens and copied back in onBeforeFinish. Change requests report back
 * through listeners that close the loading dialog, show a toast and broadcast refresh events, and
 * this activity listens for the detail-status event to rebuild its bottom box. The menu and stop
 * dialogs are built in onCreate and are used by the header, the bottom box and finish.
 */
package com.tencent.nbf.robot.ava.customizedplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.plugin.NBFPlugin;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.OtaDeviceUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.PlayContentManager;
import com.tencent.nbf.robot.ava.customizedplay.engine.LimitationEngine;
import com.tencent.nbf.robot.ava.customizedplay.engine.PlayChangeEngine;
import com.tencent.nbf.robot.ava.customizedplay.fragment.BaseCustomizedFragment;
import com.tencent.nbf.robot.ava.customizedplay.fragment.MultiPreviewFragment;
import com.tencent.nbf.robot.ava.customizedplay.fragment.SinglePreviewFragment;
import com.tencent.nbf.robot.ava.customizedplay.view.CustomizedPlayBottomBox;
import com.tencent.nbf.robot.ava.customizedplay.view.CustomizedPlayMenuDialog;
import com.tencent.nbf.robot.ava.view.HeaderView;

import java.util.Map;
import java.util.Set;

public class CustomizedPlayDetailActivity extends BaseCustomizedPlayActivity {

    /**
     * Read from the "key_type" extra; 0 selects the single flow, and any other value the multi
     * flow, both for the fragment and for the stat page id.
     */
    private int playType = 0;

    /**
     * Copied from the multi content's status. setupBottomBox handles 0 to 3 and leaves the box
     * unchanged for any other value.
     */
    private int status = 0;
    private CustomizedPlayMenuDialog menuDialog;
    private CustomizedPlayMenuDialog stopDialog;
    private BaseCustomizedFragment previewFragment;
    /**
     * Only used to send the delete request; stop and submit go through the content object instead.
     */
    private PlayChangeEngine customizedPlayService = new PlayChangeEngine();
    /**
     * Set by onBeforeFinish so the next onResume reloads status, preview, bottom box and
     * header once.
     */
    private boolean needUpdate = false;

    /**
     * On success it broadcasts the change, shows the server message or a default text, and closes
     * the page, since the deleted play has nothing left to show. On failure the page stays open.
     */
    private PlayChangeEngine.PlayChangeListener deleteCallback = new PlayChangeEngine.PlayChangeListener() {
        @Override
        public void onChangeSucceeded(String msg) {
            DialogUtils.stopLoadingDialog();
            notifyPlayChanged();
            NBFToast.makeText(CustomizedPlayDetailActivity.this, TextUtils.isEmpty(msg) ? "删除成功" : msg, Toast.LENGTH_SHORT).show();
            finish();
            NBFLog.i("CustomizedPlayDetailActivity", "删除成功. onPushSuccess. msg:" + msg);
        }

        @Override
        public void onChangeFailed(int errorCode, String msg) {
            DialogUtils.stopLoadingDialog();
            NBFToast.makeText(CustomizedPlayDetailActivity.this, TextUtils.isEmpty(msg) ? "删除失败" : msg, Toast.LENGTH_SHORT).show();
            NBFLog.i("CustomizedPlayDetailActivity", "删除失败. onPushFail errorCode" + errorCode + "msg:" + msg);
        }
    };

    /**
     * On success the stop dialog is dismissed. On failure it stays open, so the user can try
     * again. The new status arrives through the refresh event sent by notifyPlayChanged, not
     * through this listener.
     */
    private PlayChangeEngine.PlayChangeListener stopCallback = new PlayChangeEngine.PlayChangeListener() {
        @Override
        public void onChangeSucceeded(String msg) {
            DialogUtils.stopLoadingDialog();
            notifyPlayChanged();
            stopDialog.dismiss();

            NBFToast.makeText(CustomizedPlayDetailActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.play_detail_stop) : msg, Toast.LENGTH_SHORT).show();
            NBFLog.i("CustomizedPlayDetailActivity", "停用成功. onPushSuccess. msg:" + msg);
        }

        @Override
        public void onChangeFailed(int errorCode, String msg) {
            DialogUtils.stopLoadingDialog();
            NBFLog.i("CustomizedPlayDetailActivity", "停用失败. onPushFail errorCode" + errorCode + "msg:" + msg);
            NBFToast.makeText(CustomizedPlayDetailActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.music_network_error) : msg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Does not touch the bottom box itself. The box is rebuilt when handleUIEvent receives the
     * detail-status event that notifyPlayChanged sends.
     */
    private PlayChangeEngine.PlayChangeListener submitCallback = new PlayChangeEngine.PlayChangeListener() {
        @Override
        public void onChangeSucceeded(String msg) {
            DialogUtils.stopLoadingDialog();
            NBFLog.i("CustomizedPlayDetailActivity", "对话提交成功. onPushSuccess. msg:" + msg);
            notifyPlayChanged();
            NBFToast.makeText(CustomizedPlayDetailActivity.this, TextUtils.isEmpty(msg) ? "对话已生效，主公快试试" : msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onChangeFailed(int errorCode, String msg) {
            DialogUtils.stopLoadingDialog();
            NBFLog.i("CustomizedPlayDetailActivity", "对话提交失败. onPushFail errorCode" + errorCode + "msg:" + msg);
            NBFToast.makeText(CustomizedPlayDetailActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.music_network_error) : msg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Built lazily on the first showConfirmDialog call and reused afterwards.
     */
    private DialogPlus confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentType must run first, because loading the status, choosing the fragment and the
        // stat ids all read playType. loadPlayStatus must precede setupBottomBox. setupDialogs
        // must run before anything can call finish or show the menu.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customized_play_detail);
        readIntentType();
        loadPlayStatus();
        replacePreviewFragment();
        setupDialogs();
        setupHeader();
        // Registered here and removed in onDestroy. While registered, handleUIEvent receives the
        // status refresh events, including the ones this activity sends itself.
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_REFRESH_PLAY_DETAIL_STATUS, this);

        setupBottomBox();
        NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "-1", "", "", 100);
    }

    private void updateTipVisibility() {
        TextView tipView = (TextView) findViewById(R.id.tv_tips);
        // Called from onResume, after the fragment transaction has been committed. The tip shows,
        // and "01" is reported, only when the fragment says the page is not reportable; this
        // repeats on every resume.
        if (!previewFragment.isPageReportable()) {
            tipView.setVisibility(View.VISIBLE);
            NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "01", "", "", 100);
        } else {
            tipView.setVisibility(View.GONE);
        }


    }

    @Override
    public String getPageId() {
        // Stat reports use getStatPageId instead of this empty id.
        return "";
    }

    public String getStatPageId() {
        // playType 0 gives "301301", and any other type gives "301302".
        return this.playType == 0 ? "301301" : "301302";
    }

    private void replacePreviewFragment() {
        // Replacing, rather than adding, keeps a single preview fragment in the container when
        // onResume rebuilds the page after an edit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (playType == 0) {
            previewFragment = new SinglePreviewFragment();
        } else {
            previewFragment = new MultiPreviewFragment();
            ((MultiPreviewFragment) previewFragment).showBottomTips();
        }
        // Starts hidden from the user.
        previewFragment.setVisibleToUser(false);
        transaction.replace(R.id.fragment_customized_play_chat_pre, previewFragment);
        transaction.commit();

    }

    private void readIntentType() {
        // When there is no intent or no extra, playType keeps 0, so the page falls back to the
        // single flow.
        Intent intent = getIntent();
        if (intent != null) {
            playType = intent.getIntExtra("key_type", 0);
        }
    }

    private SpannableString buildHighlightText(String line1, String line2) {
        // For line1 "待审核" (length 3), the newline sits at index 3. The white color covers indexes
        // 0 to 3, and the 12dp size covers index 4 to the end, so only the second line is shrunk.
        String result = line1 + "\n" + line2;
        SpannableString content = new SpannableString(result);
        content.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, line1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        content.setSpan(new AbsoluteSizeSpan(12, true), line1.length() + 1, result.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return content;
    }

    private void setupBottomBox() {
        // Runs again on each status refresh event. Each case sets the click listener anew, so the
        // previous status's action does not linger.
        final CustomizedPlayBottomBox bottomBox = (CustomizedPlayBottomBox) findViewById(R.id.bb_customized_play);
        switch (status) {
            case 0: {
                bottomBox.setTextBg(R.drawable.bg_bottom_box_gray);
                bottomBox.setTextColor(0x99ffffff);
                bottomBox.setSpannableText(buildHighlightText("待审核", "使用时会伴随特殊灯效和背景音乐"));
                // Pending and rejected states install a no-op listener, which replaces any earlier
                // listener so a click does nothing.
                bottomBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //nothing to do
                    }
                });
                NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "05", "", "", 100);
            }
            break;
            case 1: {
                bottomBox.setTextBg(R.drawable.bg_bottom_box_gray);
                bottomBox.setTextColor(0x99ffffff);
                bottomBox.setSpannableText(buildHighlightText("审核未通过", "请主公修改对话后再次提交"));
                bottomBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //nothing to do
                    }
                });
                NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "09", "", "", 100);
            }
            break;
            case 2: {
                bottomBox.setTextBg(R.drawable.bg_bottom_box_gray);
                // Status 2, "in use": a click opens the stop dialog. "06" is reported with 100
                // when the box is set up and with 200 when it is clicked.
                bottomBox.setTextColor(0xffffffff);
                bottomBox.setText("使用中");
                bottomBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopDialog.show();
                        NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "06", "", "", 200);
                        NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "07", "-1", "", 100);
                    }
                });
                NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "06", "", "", 100);
            }
            break;
            case 3: {
                bottomBox.setTextBg(R.drawable.bg_button_customized_play);
                bottomBox.setTextColor(0xFF000000);
                // Status 3 is the only case that calls setEnabled(true). A click shows a loading
                // dialog and submits the multi content; submitCallback closes the dialog.
                bottomBox.setEnabled(true);
                bottomBox.setText("立即使用");
                bottomBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showLoadingDialog(CustomizedPlayDetailActivity.this, "正在提交");
                        PlayContentManager.getInstance().getMultiContent(playType).reviewContent(submitCallback);
                        NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "08", "", "", 200);
                    }
                });
                NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "08", "", "", 100);
            }
            break;
        }
    }

    private void loadPlayStatus() {
        // The stored status for the current playType. Callers rebuild the bottom box after it, as
        // onCreate and onResume do.
        this.status = PlayContentManager.getInstance().getMultiContent(this.playType).getStatus();
    }

    private void setupHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.hv_customized_play);
        headerView.setTitle("对话详情");
        // The right button opens menuDialog, so it must be visible. setupDialogs must have run
        // before the user can tap it.
        headerView.setRightRes(R.drawable.ic_more_opeate);
        headerView.getRightBtn().setVisibility(View.VISIBLE);
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                menuDialog.show();
                NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "02", "", "", 200);
                NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "03", "-1", "", 100);
            }
        });
    }

    private void setupDialogs() {
        menuDialog = new CustomizedPlayMenuDialog(this, R.style.common_dialog);
        // Both edit and delete check the network first and keep the menu open with a toast when it
        // is down. Delete reports "03/02" before that check, while edit reports only after it
        // passes.
        menuDialog.addItem("编辑对话", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkActive()) {
                    NBFToast.makeText(v.getContext(), getString(R.string.custom_play_no_network_tip), Toast.LENGTH_SHORT).showBottom();
                    return;
                }
                menuDialog.dismiss();
                verifyAndStart(playType);
                NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "03", "01", "", 200);
            }
        });
        menuDialog.addItem("删除对话", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "03", "02", "", 200);
                if (!NetworkUtils.isNetworkActive()) {
                    NBFToast.makeText(v.getContext(), getString(R.string.custom_play_no_network_tip), Toast.LENGTH_SHORT).showBottom();
                    return;
                }
                menuDialog.dismiss();
                // The confirm dialog's onCancel closes it. onConfirm leaves it showing while the
                // delete request runs, and deleteCallback then finishes the page on success.
                showConfirmDialog(null, "确定要删除这个对话吗？", getString(R.string.dlg_cancel), getString(R.string.dlg_confirm), new ConfirmAction() {
                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                        NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "04", "02", "", 200);
                    }

                    @Override
                    public void onConfirm() {
                        DialogUtils.showLoadingDialog(CustomizedPlayDetailActivity.this, "正在删除");
                        // Deletes the entry identified by the multi content's index for this
                        // playType.
                        customizedPlayService.deletePlay(deleteCallback, PlayContentManager.getInstance().getMultiContent(playType).getIndex(), playType);
                        NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "04", "01", "", 200);
                    }
                });
                NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "04", "-1", "", 100);
            }
        });
        menuDialog.addItem("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
                NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "03", "05", "", 200);
            }
        });


        stopDialog = new CustomizedPlayMenuDialog(this, R.style.common_dialog);
        // Shows a loading dialog and sends the content through publishContent. stopCallback
        // dismisses this dialog only on success.
        stopDialog.addItem("停止使用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLoadingDialog(CustomizedPlayDetailActivity.this, "正在停用");
                PlayContentManager.getInstance().getMultiContent(playType).publishContent(stopCallback);
                NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "07", "01", "", 200);
            }
        });
        stopDialog.addItem("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopDialog.dismiss();
            }
        });

    }

    @Override
    public boolean shouldFinishOnEvent() {
        return false;
    }

    @Override
    public void finish() {
        // Both dialogs are created in setupDialogs. Dismissing them here keeps neither one open on
        // a finishing activity, for example when the delete succeeds with the menu still attached.
        menuDialog.dismiss();
        stopDialog.dismiss();
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any menu left open while the editor ran is closed on return.
        if (menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
        NBFLog.d("CustomizedPlayDetailActivity", "isUpdate:" + needUpdate);
        // needUpdate is cleared before the rebuild, so only one resume after an edit reloads the
        // page. The status must load before setupBottomBox reads it.
        if (needUpdate) {
            needUpdate = false;
            loadPlayStatus();
            replacePreviewFragment();
            setupBottomBox();
            setupHeader();
        }

        // Runs on every resume, whether or not the page was rebuilt.
        updateTipVisibility();

    }

    // True when a 1.0 base is bound and more than one 1.0 box is present.
    private boolean checkDevicePermission() {
        // A null device info, or an empty or null box map, leaves the result false.
        boolean examined = false;
        UserDeviceInfo device = NBFDeviceService.getAllDevice();
        if (device != null) {
            NBFLog.d("CustomizedPlayDetailActivity", "checkPermission info:" + device.toString());
            if (null != device.boxs && !device.boxs.isEmpty()) {
                boolean hasBox1 = false;
                int box1Count = 0;
                Set<Map.Entry<String, BoxBasicInfo>> set = device.boxs.entrySet();
                for (Map.Entry<String, BoxBasicInfo> entry : set) {
                    BoxBasicInfo box = entry.getValue();
                    // hasBox1 needs at least one entry with a box, baseInfo and a non-empty
                    // deviceid that passes checkDeviceIsVersion1. box1Count counts every entry
                    // passing checkBoxIsVersion1, without those null checks. Example: one base
                    // entry plus two version-1 boxes gives true, while a base with a single
                    // version-1 box gives count 1 and false.
                    if (box != null && box.baseInfo != null && !TextUtils.isEmpty(box.baseInfo.deviceid) && OtaDeviceUtils.checkDeviceIsVersion1(box)) {
                        hasBox1 = true;
                    }
                    if (OtaDeviceUtils.checkBoxIsVersion1(box)) {
                        box1Count++;
                    }
                }

                examined = hasBox1 && (box1Count > 1);
            }
        }
        return examined;
    }

    /**
     * Reached after verifyAndStart shows the "verifying" dialog, so both branches close it first.
     */
    private LimitationEngine.LimitationListener installLimitationCallback = new LimitationEngine.LimitationListener() {

        @Override
        public void onAllowed() {
            DialogUtils.stopLoadingDialog();
            // Copies the saved multi content into the edit content so the editor starts from it;
            // onBeforeFinish copies it back.
            PlayContentManager.getInstance().getContent(playType).setContent(PlayContentManager.getInstance().getMultiContent(playType).getContent());
            // Type 1 opens the robot selection screen and every other type opens the question
            // editor. Both get "key_is_detail" and this page's stat id as the previous page.
            Intent intent = new Intent(CustomizedPlayDetailActivity.this, CommonPlayAddQuestionActivity.class);
            if (playType == 1) {
                intent = new Intent(CustomizedPlayDetailActivity.this, MultiSelectRobotActivity.class);
            }
            intent.putExtra("key_is_detail", true);
            intent.putExtra("key_pre_page_id", getStatPageId());
            NBFPlugin.startActivity(intent);
        }

        @Override
        public void onRejected(int code, String msg) {
            DialogUtils.stopLoadingDialog();
            // The rejection code and message are passed on for onVerifyFailed to handle.
            onVerifyFailed(code, msg);
        }
    };

    private void verifyAndStart(int type) {
        // Only the multi type has a device precondition. When it fails, a toast is shown and no
        // limitation check or loading dialog starts.
        if (type == 1 && !checkDevicePermission()) {
            NBFToast.showToast(this, "需要绑定1.0底座和2台机器人音箱");
            return;
        }
        DialogUtils.showLoadingDialog(this, "正在验证");
        // A new LimitationEngine is created for each check, and its result arrives in
        // installLimitationCallback.
        new LimitationEngine().checkLimitation(installLimitationCallback);

    }

    private void onVerifyFailed(int errorCode, String msg) {
        // Codes 10005 and 10006 both open the no-media dialog with the server message. Any other
        // code only shows that message as a toast.
        switch (errorCode) {
            case 10005:
                showNoMediaDialog(msg, true);
                break;
            case 10006:
                showNoMediaDialog(msg, true);
                break;
            default:
                showToast(msg);
                break;
        }
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case NBFEventDispatcherEnum.EVENT_PLUGIN_REFRESH_PLAY_DETAIL_STATUS: {
                // Re-reads the status, as loadPlayStatus does, and rebuilds only the bottom box;
                // the preview and header stay as they are.
                this.status = PlayContentManager.getInstance().getMultiContent(this.playType).getStatus();
                setupBottomBox();
            }
            break;
            default: {
                // Any other event falls through to the base activity.
                super.handleUIEvent(msg);
            }
            break;
        }
    }

    private void notifyPlayChanged() {
        // Sends two events: the detail-status refresh this activity listens for, and a list
        // refresh. A new Message is obtained for the second one, so changing what does not alter
        // the one already sent.
        Message msg = Message.obtain();
        msg.what = NBFEventDispatcherEnum.EVENT_PLUGIN_REFRESH_PLAY_DETAIL_STATUS;
        NBFEventDispatcher.getInstance().sendMessage(msg);

        msg = Message.obtain();
        msg.what = NBFEventDispatcherEnum.EVENT_PLUGIN_REFRESH_LIST;
        NBFEventDispatcher.getInstance().sendMessage(msg);
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // Dark status-bar font on a light bar, with keyboard handling turned off.
        mImmersionBar
                .keyboardEnable(false, 2)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * The button labels and click listeners are bound only when the dialog is first built, so they
     * keep the action from that first call. Later calls update only the title and message. An
     * empty label leaves its button hidden, and a null action makes the button just dismiss.
     */
    private void showConfirmDialog(final String title, final String msg, final String cancelBtn, final String confirmBtn, final ConfirmAction action) {
        if (confirmDialog == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.dialog_no_media_play, null);
            confirmDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(content))
                    .setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(0)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setCancelable(false)
                    .create();
            if (!TextUtils.isEmpty(cancelBtn)) {
                ((TextView) content.findViewById(R.id.tv_left)).setText(cancelBtn);
                content.findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
                content.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (action != null) {
                            action.onCancel();
                        } else {
                            confirmDialog.dismiss();
                        }
                    }
                });
            }
            if (!TextUtils.isEmpty(confirmBtn)) {
                ((TextView) content.findViewById(R.id.tv_right)).setText(confirmBtn);
                content.findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
                content.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (action != null) {
                            action.onConfirm();
                        } else {
                            confirmDialog.dismiss();
                        }
                    }
                });
            }
        }
        TextView titleView = (TextView) confirmDialog.findViewById(R.id.tv_title_txt);
        // An empty or null title hides the title view instead of leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        TextView msgView = (TextView) confirmDialog.findViewById(R.id.msg_txt);
        if (msgView != null) {
            msgView.setText(msg);
        }
        // Avoids a second show while the dialog is already visible.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }


    /**
     * Callbacks for the two buttons of the confirm dialog. Each implementation closes the dialog
     * itself where needed.
     */
    private interface ConfirmAction {
        void onCancel();

        void onConfirm();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so later refresh events do not reach a destroyed
        // activity.
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_REFRESH_PLAY_DETAIL_STATUS, this);
        super.onDestroy();
    }

    @Override
    protected void onBeforeFinish() {
        super.onBeforeFinish();
        NBFLog.d("CustomizedPlayDetailActivity", "onAllActivityFinish");
        // Triggers the one-time rebuild in the next onResume. The line after it copies the edit
        // content back into the multi content, the reverse of the copy made in
        // installLimitationCallback.onAllowed.
        needUpdate = true;
        NBFLog.d("CustomizedPlayDetailActivity", "getEditTransaction:" + PlayContentManager.getInstance().getContent(playType).getContent());
        PlayContentManager.getInstance().getMultiContent(playType).setContent(PlayContentManager.getInstance().getContent(playType).getContent());
    }
}
