package com.tencent.ngg.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * An invisible activity lent to SDKs that need one (sign-in, share): registerLifeCycle starts it
 * and hands its creation, results and end to the given callback.
 */
public class NggProxyActivity extends Activity {

    private static final String KEY_CALLBACK = "ngg_proxy_callback";
    private static final Map<Integer, LifeCycleCallback> sCallbacks = new HashMap<>();
    private static int sNextId;

    private LifeCycleCallback mCallback;

    public abstract static class LifeCycleCallback {
        protected abstract void onActivityCreate(Bundle savedInstanceState, Activity curActivity);

        /** True when the result was taken. */
        protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }

        protected void onActivityDestroy() {
        }
    }

    public static void registerLifeCycle(Context context, LifeCycleCallback callback) {
        int id;
        synchronized (sCallbacks) {
            id = ++sNextId;
            sCallbacks.put(id, callback);
        }
        Intent intent = new Intent(context, NggProxyActivity.class);
        intent.putExtra(KEY_CALLBACK, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (sCallbacks) {
            mCallback = sCallbacks.remove(getIntent().getIntExtra(KEY_CALLBACK, 0));
        }
        if (mCallback == null) {
            finish();
            return;
        }
        mCallback.onActivityCreate(savedInstanceState, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallback == null || !mCallback.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCallback != null) {
            mCallback.onActivityDestroy();
        }
    }
}
