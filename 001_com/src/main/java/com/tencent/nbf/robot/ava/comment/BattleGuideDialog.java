package com.tencent.nbf.robot.ava.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.robot.ava.R;

/**
 * The battle time guide page's dialogs (BattleTimeGuideActivity): buy or bind a device, connect
 * the speaker by Bluetooth, the guide's tip, and leaving the guide. One shows at a time.
 */
public class BattleGuideDialog {
    /** The page's request code for coming back from the Bluetooth settings. */
    private static final int REQUEST_CONNECT_DEVICE = 1003;

    private final Activity page;
    private final Activity outActivity;
    private AlertDialog dialog;

    public BattleGuideDialog(Activity page, Activity outActivity) {
        this.page = page;
        this.outActivity = outActivity;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** The page id of the guide page in this guide mode (as BattleTimeGuideActivity.getPageId). */
    public String getPageIdForLevel(int guideMode) {
        return guideMode == 1 ? "300400" : guideMode == 0 ? "300401" : "300403";
    }

    /** No device for the guide: buy one (the store) or bind one (device add). */
    public void showBuyOrBindDialog(String tip, int guideMode, final String prePageId) {
        final String pageId = getPageIdForLevel(guideMode);
        NBFSTInfo.reportAction(prePageId, pageId, "", "-1", "", "", 100);
        show(new AlertDialog.Builder(outActivity).setMessage(tip)
                .setPositiveButton(R.string.bind_device, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        NBFSettings.set("key_only_close", true);
                        LinkUtils.linkToDeviceAdd(outActivity, null);
                    }
                })
                .setNegativeButton(R.string.buy_device, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example"));
                        intent.putExtra("key_pre_page_id", pageId);
                        page.startActivity(intent);
                    }
                }));
    }

    /**
     * The speaker is not connected by Bluetooth: the action opens the Bluetooth settings. With
     * forResult the page checks the connection again when it comes back (REQUEST_CONNECT_DEVICE).
     */
    public void showBluetoothBindDialog(String tip, String action, String prePageId, String pageId, int guideMode,
                                        final boolean forResult) {
        NBFSTInfo.reportAction(prePageId, pageId, "", "-1", "", "" + guideMode, 100);
        show(new AlertDialog.Builder(outActivity).setMessage(tip)
                .setPositiveButton(action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        if (forResult) {
                            page.startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
                        } else {
                            page.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null));
    }

    /** How the guide works, for the guide mode (level). */
    public void showBattleTimeGuideTipDialog(int level, String prePageId, String pageId) {
        NBFSTInfo.reportAction(prePageId, pageId, "", "-1", "", "" + level, 100);
        show(new AlertDialog.Builder(outActivity).setMessage(R.string.battle_guide_tip)
                .setPositiveButton(R.string.dialog_ok, null));
    }

    /**
     * Leave the guide page (logout: the spare phone's guide, mode 2); leaving turns the guide off
     * (the page's onDestroy).
     */
    public void showBattleExitDialog(String tip, final boolean logout) {
        show(new AlertDialog.Builder(outActivity).setMessage(tip)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        page.finish();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null));
    }

    private void show(AlertDialog.Builder builder) {
        if (isDialogShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();
    }
}
