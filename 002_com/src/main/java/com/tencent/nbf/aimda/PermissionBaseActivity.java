/*
 * Gates app start-up behind a stored privacy consent and then a bottom permission dialog, after
 * which runtime permissions are requested one at a time. requestLaunchPermissions checks the
 * stored consent and shows PrivacyDialog if it is missing. Accepting that dialog saves the consent
 * and runs SDK initialisation. Otherwise the bottom dialog's click calls executeLaunchPermissions,
 * which keeps only permissions still to be asked and passes them to
 * executeLaunchPermissionCycling. That method requests the head of a shared list, removes it in
 * the callback and recurses until the list is empty, then runs the follow-up step or the finish
 * listener. Per-permission "ever requested" flags and a storage-refusal flag persist in
 * NBFSettings.
 */
package com.tencent.nbf.aimda;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.tencent.nbf.aimda.dialog.DialogUtils2;
import com.tencent.nbf.aimda.view.NoticeDialog;
import com.tencent.nbf.aimda.view.PrivacyDialog;
import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.permission.INBFNGGPermissionCallback;
import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.PermissionHelper;
import com.tencent.nbf.pluginframework.NBFCoreServiceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionBaseActivity extends BaseActivity {

    private static final String TAG = "PermissionBaseActivity";

    private static final String KEY_REQ_LOCATION_FLG = "key_req_location_flg";
    private static final String KEY_REQ_PHONE_STATE_FLG = "key_req_phone_state_flg";

    protected NoticeDialog mPermissionWindow;
    private PrivacyDialog mPrivacyDialog;
    private LaunchPermissionsFinishListener mLaunchPermissionsFinishListener;

    /**
     * 申请基础权限
     */
    protected void requestLaunchPermissions() {
        // Passing null also clears any listener left by an earlier call, so nothing is notified
        // when this run finishes.
        requestLaunchPermissions(null);
    }

    /**
     * 申请基础权限，可监听申请完成
     */
    protected void requestLaunchPermissions(LaunchPermissionsFinishListener launchPermissionsFinishListener) {
        // Stored before the consent check. On the privacy path this method returns early, and the
        // code shown here does not re-enter it after consent is given.
        mLaunchPermissionsFinishListener = launchPermissionsFinishListener;

        if (!PermissionHelper.hasAllowedPrivacyPerm()) {
            showPrivacyDialog();
            return;
        }

        // The negated flag is passed to the dialog helper, so the dialog is built differently
        // depending on whether storage is already granted.
        final boolean hasStorage = selfHasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mPermissionWindow = DialogUtils2.showBottomDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The essential list is empty, so both permissions go through the optional filter.
                // READ_PHONE_STATE is asked only once, because markEverRequest records it. Storage
                // is never recorded, so it is asked again on every click while it is not granted.
                executeLaunchPermissions(
                        new String[0],
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}
                );
            }
        }, null, !hasStorage, false);
    }

    private void showPrivacyDialog() {
        // hidePrivacyDialog nulls this field, so a fresh dialog is created after each dismissal.
        if (mPrivacyDialog == null) {
            mPrivacyDialog = new PrivacyDialog();
        }
        mPrivacyDialog.show(getSupportFragmentManager(), PermissionBaseActivity.class.getName());
        // The listener is attached after show(), so callbacks only arrive through this listener.
        mPrivacyDialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onConfirm() {
                hidePrivacyDialog();
                // The confirm path closes the activity without saving consent.
                finish();
            }

            @Override
            public void onCancel() {
                hidePrivacyDialog();
                // Consent is persisted before the agreePrivacyPerm hook runs. The flag is then
                // read back, and initialisation runs only if the saved value is actually present.
                PermissionHelper.saveHasAllowedPrivacyPerm();
                agreePrivacyPerm();

                if (PermissionHelper.hasAllowedPrivacyPerm()) {
                    afterAgreePrivacyPerm();
                }
            }
        });
    }

    /**
     * Empty hook for subclasses, called after consent is saved and before afterAgreePrivacyPerm.
     */
    protected void agreePrivacyPerm() {

    }

    /**
     * Steps run in this order: base SDK init, then the core service's permission init tasks, then
     * X5 core init, then the network config request.
     */
    protected void afterAgreePrivacyPerm() {
        NbfApplication.initSdksOnCreate(this);

        NBFCoreServiceManager.getInstance().runPermissionInitTasks();
        NbfApplication.initX5Core(this);
        AimdaManager.getInstance().requestNetworkConfig();
    }

    private void hidePrivacyDialog() {
        if (mPrivacyDialog != null) {
            mPrivacyDialog.dismiss();
            mPrivacyDialog = null;
        }
    }

    /**
     * 权限是否被拒绝
     */
    protected boolean isPermissionDenied(String permission) {
        // This check uses ActivityCompat. selfHasPermission uses the application context with an
        // API-level guard, and hasPermission delegates to NBFPermission.
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 是否有权限
     */
    protected boolean hasPermission(String permission) {
        return NBFPermission.hasPermission(permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a granted storage permission closes the bottom window. A result for phone state
        // alone leaves it open.
        if (selfHasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (mPermissionWindow != null && mPermissionWindow.isShowing()) {
                mPermissionWindow.dismiss();
            }
        }
    }

    protected void hidePermissionWindow() {
        if (mPermissionWindow != null && mPermissionWindow.isShowing()) {
            mPermissionWindow.dismiss();
        }
    }

    /**
     * Returns true on every path. Essential permissions are filtered only by grant state; optional
     * ones must also never have been requested.
     */
    private boolean executeLaunchPermissions(@Nullable final String[] essentialPermArr, @Nullable final String[] optionalPermArr) {
        final List<String> essentialPermissions = new ArrayList<>();
        if (essentialPermArr != null && essentialPermArr.length > 0) {
            for (String permission : essentialPermArr) {
                if (!selfHasPermission(permission)) {
                    essentialPermissions.add(permission);
                }
            }
        }

        final List<String> optionalPermissions = new ArrayList<>();
        if (optionalPermArr != null && optionalPermArr.length > 0) {
            for (String permission : optionalPermArr) {
                if (!selfHasPermission(permission) && !hasEverRequest(permission)) {
                    optionalPermissions.add(permission);
                }
            }
        }

        // Essential permissions go first. The optional ones are wrapped as the onDone step, so
        // they start only after the essential list drains without a denial.
        if (!essentialPermissions.isEmpty()) {
            Runnable optionalRunnable = null;
            if (!optionalPermissions.isEmpty()) {
                optionalRunnable = new Runnable() {
                    @Override
                    public void run() {
                        executeLaunchPermissionCycling(optionalPermissions, false, null);
                    }
                };
            }

            executeLaunchPermissionCycling(essentialPermissions, true, optionalRunnable);
        } else if (!optionalPermissions.isEmpty()) {
            executeLaunchPermissionCycling(optionalPermissions, false, null);
        } else {
            // Nothing is left to ask, so the window is closed and the listener is notified
            // directly instead of through the cycling method.
            mPermissionWindow.dismiss();
            if (mLaunchPermissionsFinishListener != null) {
                mLaunchPermissionsFinishListener.onLaunchPermissionsFinish();
            }
        }
        return true;
    }


    /**
     * Mutates the caller's list: each handled permission is removed, and the same list is passed
     * to the recursive call. When the list becomes empty, onDone takes priority over the finish
     * listener.
     */
    private void executeLaunchPermissionCycling(final List<String> permissions, final boolean force, final Runnable onDone) {
        if (permissions == null) {
            return;
        }

        // A new iterator is made on each call. The callback removes the element just returned by
        // next(), which is always the current head.
        Iterator<String> iterator = permissions.iterator();
        if (iterator.hasNext()) {
            INBFNGGPermissionCallback callback = new INBFNGGPermissionCallback() {

                @Override
                public boolean canRequestInBackground() {
                    return false;
                }

                @Override
                public void showExplanation() {

                }

                @Override
                public void onPermissionGranted(String permission) {
                    NBFLog.i(TAG, "[jdoe] force: " + force + ", permission granted, " + permission);
                    // Removing the head before recursing makes the next call request the following
                    // permission. For example, [storage, phone] becomes [phone], and then an empty
                    // list ends the cycle.
                    iterator.remove();
                    executeLaunchPermissionCycling(permissions, force, onDone);
                    markEverRequest(permission);
                }

                @Override
                public void onPermissionDenied(String permission) {
                    NBFLog.i(TAG, "[jdoe] force: " + force + ", permission denied, " + permission);
                    iterator.remove();
                    // In force mode a denial ends the cycle: the window switches to its reject
                    // state, and neither onDone nor the listener runs.
                    if (force) {
                        showRejectDialogUIThread();
                    } else {
                        executeLaunchPermissionCycling(permissions, false, onDone);
                    }

                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        // A storage denial with no rationale to show is persisted, so later code
                        // can read it through hasStorageEverForceRefuseDenied.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, permission)) {
                            markStorageEverForceRefuseDenied();
                        }
                    }

                    markEverRequest(permission);
                }

                @Override
                public boolean needExplanation() {
                    return false;
                }
            };

            String permission = iterator.next();
            NBFLog.i(TAG, "[jdoe] request begin force: " + force + " permission: , " + permission);
            NBFPermission.requestPermission(this, permission, callback);
        } else {
            if (onDone != null) {
                onDone.run();
            } else {
                if (mLaunchPermissionsFinishListener != null) {
                    mLaunchPermissionsFinishListener.onLaunchPermissionsFinish();
                }
            }
        }
    }

    private void showRejectDialogUIThread() {
        // Posted to the main handler because the dialog is changed from a permission callback
        // whose thread is not fixed here.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mPermissionWindow != null) {
                    mPermissionWindow.showEmptyState();
                    mPermissionWindow.setActionListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The reject state's action opens the app's system detail page so the
                            // user can grant storage manually.
                            NBFPermission.openAppDetailPage(PermissionBaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    });
                }
            }
        });
    }

    protected void markEverRequest(String permission) {
        // Storage is never flagged, so the optional filter in executeLaunchPermissions never skips
        // it.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return;
        }
        NBFSettings.set(getKey(permission), true);
    }

    protected void markStorageEverForceRefuseDenied() {
        // Fixed key shared with hasStorageEverForceRefuseDenied.
        String key = "StorageEverForceRefuseDenied";
        NBFSettings.set(key, true);
    }

    protected boolean hasStorageEverForceRefuseDenied() {
        String key = "StorageEverForceRefuseDenied";
        return NBFSettings.getBoolean(key, false);
    }

    protected boolean hasEverRequest(String permission) {
        return NBFSettings.getBoolean(getKey(permission), false);
    }

    protected String getKey(String permission) {
        // For example, READ_PHONE_STATE maps to
        // "permission_req_android.permission.READ_PHONE_STATE".
        return "permission_req_" + permission;
    }

    public boolean selfHasPermission(String permission) {
        // Below API 23, permissions are granted at install time, so every permission counts as
        // held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return getApplicationContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Package-private callback, fired once the launch permission sequence ends without a forced
     * denial.
     */
    interface LaunchPermissionsFinishListener {
        void onLaunchPermissionsFinish();
    }
}
