/*
 * Implements the PermissionBase entry points by handing runtime permissions to the
 * PermissionManager singleton and numbered special permissions to the SpecialPermissionManager
 * singleton. Its own logic asks for a batch one permission at a time: first the forced ones, where
 * a denial finishes the activity, then the optional ones, where a denial is only recorded in a
 * private preferences file. Each step waits for the previous permission's answer, which is either
 * an immediate true from requestPermissionWithCallback or a later listener call. Hosts must route
 * system permission results into onRequestPermissionsResult so that pending requests can complete.
 */
package com.tencent.ngg.permission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.tencent.ngg.api.permission.PermissionCallback;
import com.tencent.ngg.api.permission.PermissionListener;
import com.tencent.ngg.api.permission.RequestSender;
import com.tencent.ngg.base.permission.PermissionBase;
import com.tencent.ngg.permission.normalpermission.PermissionManager;
import com.tencent.ngg.permission.normalpermission.PermissionRequest;
import com.tencent.ngg.permission.specialpermission.SpecialPermissionManager;
import com.tencent.ngg.utils.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionImpl extends PermissionBase {

    private static final String TAG = "PermissionImpl";

    /**
     * Private preferences file with one boolean for each optional permission that was denied; only
     * markPermissionRequested writes to it.
     */
    private SharedPreferences preferences;

    public PermissionImpl(Context context) {
        // Initialises the special-permission manager with no request sender; addPermissionListener
        // calls init again later with one.
        SpecialPermissionManager.getInstance().init(null, context.getApplicationContext());
        preferences = context.getSharedPreferences("req_permission.pref",
                Context.MODE_PRIVATE);
    }

    @Override
    public boolean checkPermission(Activity activity, String permission, PermissionListener callback) {
        // Returns true at once, with no listener call, when the permission is empty or already
        // held. False means the request was queued and the answer will come through callback.
        return PermissionManager.getInstance().requestPermissionWithCallback(activity, permission, callback);
    }

    @Override
    public boolean hasPermission(String permisson) {
        return PermissionManager.getInstance().hasPermission(permisson);
    }

    /**
     * Drops permissions already held, then asks for the remaining forced ones before the optional
     * ones. For example, with forced [A] and optional [B, C] and none held, it asks for A, and
     * only after A is granted does it ask for B and then C. It always returns true, whatever the
     * user answers.
     */
    @Override
    public boolean checkPermissions(final Activity activity, @Nullable String[] forcePermissions, @Nullable String[] optionalPermissions) {
        // 请求需要强制打开的权限
        final List<String> permissions = new ArrayList<>();
        if (forcePermissions != null && forcePermissions.length > 0) {
            for (String permission:forcePermissions){
                if (!hasPermission(permission)) {
                    permissions.add(permission);
                }
            }
        }

        final List<String> optionalList = new ArrayList<>();
        if (optionalPermissions != null && optionalPermissions.length > 0) {
            for (String permission:optionalPermissions) {
                if (!hasPermission(permission)) {
                    optionalList.add(permission);
                }
            }
        }
        if (!permissions.isEmpty()) {
            // Optional requests are chained behind the forced ones, so they start only after every
            // forced permission is granted; a forced denial finishes the activity, and this
            // runnable never runs.
            final Runnable onFinished = optionalList.isEmpty() ? null : new Runnable() {
                @Override
                public void run() {
                    requestInOrder(activity, optionalList, false, null);
                }
            };
            requestInOrder(activity, permissions, true, onFinished);
        } else if (!optionalList.isEmpty()) {
            requestInOrder(activity, optionalList, false, null);
        }
        return true;
    }

    @Override
    public void requestPermission(Activity activity, String permission) {
        PermissionRequest request = new PermissionRequest(permission, activity);
        PermissionManager.getInstance().startSettingsPage(request, activity);
    }

    @Override
    public void requestPermissionWithCode(Activity activity, String permission, int requestCode) {
        PermissionRequest request= new PermissionRequest(permission, activity);
        PermissionManager.getInstance().startSettingsForResult(request, activity, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult(reqCode, permissions, grantResults);
    }

    @Override
    public void addPermissionListener(RequestSender listener, Context context) {
        SpecialPermissionManager.getInstance().init(listener, context);
    }

    @Override
    public void onPermissionResult(int code, Context context, PermissionCallback callback) {
        SpecialPermissionManager.getInstance().requestPermissionWithCallback(code,
                context, callback);
    }

    @Override
    public boolean hasPermissionCode(int code) {
        return SpecialPermissionManager.getInstance().getPermissionState(code) == SpecialPermissionManager.PermissionState.GRANTED;
    }

    @Override
    public void reset() {
        SpecialPermissionManager.getInstance().requestSolutions();
    }

    /**
     * Records that an optional permission was asked for and denied, under the key req_record_ plus
     * the permission name; apply writes to disk in the background.
     */
    private void markPermissionRequested(String permission) {
        if (preferences != null) {
            preferences.edit().putBoolean("req_record_" + permission, true).apply();
        }
    }

    /**
     * Asks for the first permission in the list, removes it once it is answered, then calls itself
     * again on the shorter list, so the list is both the queue and the progress; when the list is
     * empty, onFinished runs. With force true, a denial finishes the activity and ends the chain,
     * so the rest of the list and onFinished are skipped.
     */
    private void requestInOrder(final Activity activity, final List<String> permissions,
                                final boolean force, final Runnable onFinished) {
        if (permissions == null) {
            return;
        }
        Iterator<String> iterator = permissions.iterator();
        if (iterator.hasNext()) {
            final Iterator<String> finalIterator = iterator;
            PermissionListener callback = new PermissionListener() {
                @Override
                public void onPermissionGranted(String permission) {
                    Logger2.logDebugTagged(TAG, "[jdoe] force: " + force +
                            ", permission granted, "  + permission);
                    // Removing through the iterator is valid because next has already returned
                    // this element before any callback can fire. Each call makes a fresh iterator,
                    // so the removed element is always the first in the list.
                    finalIterator.remove();
                    requestInOrder(activity, permissions, force, onFinished);
                }

                @Override
                public boolean needExplanation() {
                    return false;
                }

                @Override
                public void onPermissionDenied(String permission) {
                    Logger2.logDebugTagged(TAG, "[jdoe] force: " + force +
                            ", permission denied, "  + permission);
                    finalIterator.remove();
                    if (force) {
                        activity.finish();
                    } else {
                        markPermissionRequested(permission);
                        requestInOrder(activity, permissions, force, onFinished);
                    }
                }
            };
            String permission = iterator.next();
            Logger2.logDebugTagged(TAG, "[jdoe] request begin force: " + force +
                    " permission: , "  + permission);
            // A true return means the permission is already held and no callback comes, so the
            // chain advances here; otherwise it advances from the callback.
            if (PermissionManager.getInstance().requestPermissionWithCallback(activity, permission, callback)) {
                callback.onPermissionGranted(permission);
            }
        } else {
            if (onFinished != null) {
                onFinished.run();
            }
        }
    }
}
