/*
 * Activity that shows one Flutter page chosen by intent extras, under an immersive status bar.
 * Before the base onCreate runs, it reads the source scene and the page name, so getContainerName
 * and getContainerParams already return their final values by then. The bar is set up after the
 * base onCreate and released on destroy.
 */
package com.tencent.nbf.robot.ava.flutterrounter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.GeneratedPluginRegistrantProxy;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.plugin.pub.activity.BasePluginFlutterActivity;

import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class FlutterPageActivity extends BasePluginFlutterActivity {
    public ImmersionBar immersionBar;
    protected String pageName = "flutterPage";
    protected String sourceScene = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A failure while reading extras is only logged, and sourceScene stays an empty string.
        try {
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("key_source_scene")) {
                sourceScene = intent.getStringExtra("key_source_scene");
            }
        } catch (Exception e) {
            NBFLog.e("FlutterPageActivity", e.getMessage());
        }
        VirtualDisplayHelper.ensureVirtualDisplay(this);
        readPageName();
        super.onCreate(savedInstanceState);
        initImmersionBar();
    }

    /**
     * The intent's name, else the page's own default name; with neither, "flutterPage".
     */
    private void readPageName() {
        if (!TextUtils.isEmpty(getDefaultPageName())) {
            this.pageName = getDefaultPageName();
        }
        Intent intent = getIntent();
        if (intent != null) {
            String pageName = intent.getStringExtra("flutterPageName");
            if (!TextUtils.isEmpty(pageName)) {
                this.pageName = pageName;
            }
        }
    }

    @Override
    public void onRegisterPlugins(PluginRegistry registry) {
        GeneratedPluginRegistrantProxy.registerWith(registry);
    }

    /**
     * Returns empty here, so readPageName falls back to "flutterPage"; a subclass may return its
     * own name, which a flutterPageName extra still overrides.
     */
    @Override
    public String getDefaultPageName() {
        return "";
    }

    @Override
    public String getContainerName(){
        return pageName;
    }

    @Override
    public Map getContainerParams(){
        Map params = new HashMap();
        params.put("sourceScene", sourceScene);
        return params;
    }

    @Override
    protected void onDestroy() {
        // The bar is created only in initImmersionBar, so the null check covers a destroy that
        // comes before that method ran.
        super.onDestroy();
        if(immersionBar != null) {
            immersionBar.destroy();
        }
        BaseActivity.fixHwChangeButtonWindowCtrlLeak(this);
    }

    /**
     * Runs after super.onCreate; the instance is kept in a field so onDestroy can release it.
     */
    protected void initImmersionBar(){
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }
}
