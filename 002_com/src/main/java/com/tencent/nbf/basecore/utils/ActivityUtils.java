package com.tencent.nbf.basecore.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities in start order: the last one attached is the current one.
 */
public class ActivityUtils {

    private static final ActivityUtils sInstance = new ActivityUtils();
    private final List<Activity> mActivities = new ArrayList<Activity>();

    public static ActivityUtils getInstance() {
        return sInstance;
    }

    public synchronized void attach(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void detach(Activity activity) {
        mActivities.remove(activity);
    }

    public synchronized Activity getCurrentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * Finishes every live activity.
     */
    public void exit() {
        List<Activity> activities;
        synchronized (this) {
            activities = new ArrayList<Activity>(mActivities);
            mActivities.clear();
        }
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
