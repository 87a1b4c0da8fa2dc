/*
 * Activity that, when created, only shows the activity_base layout as its content.
 */
package com.tencent.ngg.multipush.mipush;

import android.app.Activity;
import android.os.Bundle;

public class MiPluginActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }
}
