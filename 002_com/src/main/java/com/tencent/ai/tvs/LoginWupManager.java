package com.tencent.ai.tvs;

import android.content.Context;

/**
 * Holds the application context the TVS account requests are made with.
 */
public class LoginWupManager {

    private final Context context;

    public LoginWupManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
