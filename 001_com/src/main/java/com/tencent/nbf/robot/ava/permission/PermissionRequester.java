package com.tencent.nbf.robot.ava.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions through a headless RxPermissionsFragment added to the activity, and
 * hands each outcome on as a PermissionResult.
 */
public class PermissionRequester {

    private static final String TAG = "PermissionRequester";

    private final RxPermissionsFragment fragment;

    public PermissionRequester(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        RxPermissionsFragment f = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RxPermissionsFragment();
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment = f;
    }

    /** One result for all the permissions: granted only when every one is. */
    public Observable<PermissionResult> request(final String[] permissions) {
        return requestEach(permissions).toList().toObservable().map(results -> {
            boolean granted = true;
            boolean rationale = false;
            StringBuilder names = new StringBuilder();
            for (PermissionResult r : results) {
                granted &= r.granted;
                rationale |= r.shouldShowRationale;
                names.append(names.length() == 0 ? "" : ", ").append(r.name);
            }
            return new PermissionResult(names.toString(), granted, rationale);
        });
    }

    /** One result per permission. */
    public Observable<PermissionResult> requestEach(final String[] permissions) {
        return Observable.defer(() -> ask(permissions));
    }

    public Observable<PermissionResult> requestPermissions(final String[] permissions) {
        return requestEach(permissions);
    }

    private Observable<PermissionResult> ask(String[] permissions) {
        Activity activity = fragment.getActivity();
        List<Observable<PermissionResult>> list = new ArrayList<>();
        List<String> unasked = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                list.add(Observable.just(new PermissionResult(permission, true, false)));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fragment.isPermissionRevoked(permission, activity)) {
                list.add(Observable.just(new PermissionResult(permission, false, false)));
            } else {
                PublishSubject<PermissionResult> subject = fragment.getSubject(permission);
                if (subject == null) {
                    unasked.add(permission);
                    subject = PublishSubject.create();
                    fragment.putSubject(permission, subject);
                }
                list.add(subject);
            }
        }
        if (!unasked.isEmpty()) {
            fragment.requestPermissionsNow(unasked.toArray(new String[0]));
        }
        return Observable.concat(list);
    }
}
