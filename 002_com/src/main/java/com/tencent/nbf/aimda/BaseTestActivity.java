package com.tencent.nbf.aimda;

import android.os.Bundle;

import com.tencent.nbf.basecore.BaseActivity;

/**
 * Base of the developer test pages: each page names itself through titleName(), shown as the
 * window title.
 */
public abstract class BaseTestActivity extends BaseActivity {

    public abstract String titleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(titleName());
    }
}
