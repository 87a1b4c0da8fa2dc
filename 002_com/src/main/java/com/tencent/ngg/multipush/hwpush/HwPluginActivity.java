/*
 * Activity that sets no content view and adds nothing beyond the default onCreate.
 */
package com.tencent.ngg.multipush.hwpush;

import android.app.Activity;
import android.os.Bundle;

/**
 * 华为推送插件所用的空 Activity
 */
public class HwPluginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
