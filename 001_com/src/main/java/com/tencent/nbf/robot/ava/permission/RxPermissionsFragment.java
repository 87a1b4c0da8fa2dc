/*
 * Headless fragment that turns runtime permission results into RxJava events. A caller registers a
 * PublishSubject for each permission name with putSubject and then calls requestPermissionsNow.
 * When the system answers with request code 42, onRequestPermissionsResult works out the rationale
 * flag for each permission and passes everything to dispatchResults. There, each matching subject
 * is taken out of the map, emits exactly one PermissionResult and then completes.
 */
package com.tencent.nbf.robot.ava.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {

    /**
     * Keyed by permission name, so at most one pending subject exists per permission. Entries are
     * removed once their result is dispatched.
     */
    private Map<String, PublishSubject<PermissionResult>> subjects = new HashMap<>();

    private boolean loggingEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment survives configuration changes, so pending subjects are not lost
        // while the system dialog is showing.
        setRetainInstance(true);
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    void requestPermissionsNow(@NonNull String[] permissions) {
        // 42 is the request code matched again in onRequestPermissionsResult
        requestPermissions(permissions, 42);
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 42) {
            boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];

            for (int i = 0; i < permissions.length; i++) {
                shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
            }

            dispatchResults(permissions, grantResults, shouldShowRequestPermissionRationale);
        }

    }

    /**
     * The three arrays are read index by index, so they must have the same length and order.
     */
    void dispatchResults(String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {

        final int size = permissions.length;

        for (int i = 0; i < size; i++) {

            log("onRequestPermissionsResult  " + permissions[i]);
            PublishSubject<PermissionResult> subject = subjects.get(permissions[i]);

            if (subject == null) {
                // No subject found
                Log.e("RxPermissions", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                // This returns rather than continues, so any later permissions in the same array
                // are not dispatched, and their subjects stay in the map.
                return;
            }
            subjects.remove(permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new PermissionResult(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
            // Completing straight after the single onNext ends the stream, so subscribers see one
            // value per request.
            subject.onComplete();
        }


    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isPermissionRevoked(String permission, Activity activity) {

        // This falls back to getActivity() when no activity is passed, and returns false when
        // neither is available.
        Activity hostActivity = (activity == null) ? ((getActivity() != null) ? getActivity() : null) : activity;
        if (hostActivity != null) {
            return hostActivity.getPackageManager().isPermissionRevokedByPolicy(permission, hostActivity.getPackageName());
        }
        return false;
    }

    public PublishSubject<PermissionResult> getSubject(@NonNull String permission) {
        return subjects.get(permission);
    }

    public boolean hasSubject(@NonNull String permission) {
        return subjects.containsKey(permission);
    }

    /**
     * Returns the subject previously stored for this permission, or null, following Map.put.
     */
    public PublishSubject<PermissionResult> putSubject(@NonNull String permission, @NonNull PublishSubject<PermissionResult> subject) {
        return subjects.put(permission, subject);
    }

    void log(String message) {
        // Messages are written only while loggingEnabled is true.
        if (loggingEnabled) Log.d("RxPermissions", message);
    }

}
