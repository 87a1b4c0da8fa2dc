/*
 * Hosts a plugin's activity inside this registered activity. onCreate reads the "package" and
 * "class" extras, finds the loaded plugin in the PluginManager registry, and instantiates the
 * class through the plugin's class loader. It then drives the instance through init,
 * attachBaseContext, setIntent and onCreate, in that order. Later lifecycle, key, touch, focus,
 * result and permission callbacks are forwarded to that instance, and a throw while forwarding
 * finishes the proxy. Activity methods declared protected are reached through Reflect; public ones
 * are called directly.
 */
package com.tencent.shell.plugin.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFPluginUtils;
import com.tencent.shell.plugin.framework.LoadedPluginInfo;
import com.tencent.shell.plugin.framework.PluginManager;
import com.tencent.shell.plugin.utils.PluginLog;
import com.tencent.shell.plugin.utils.Reflect;

public class SdkProxyActivity extends Activity {

    private static final String TAG = "PluginManager_SdkProxyActivity";

    /**
     * Null until doOnCreate creates the instance, and it stays null if doOnCreate ends early. The
     * direct calls below then throw NullPointerException, which their catch blocks turn into
     * finish().
     */
    private Activity mPluginActivty;

    /**
     * Serves only as the monitor for the timed wait. It is private and this class never calls
     * notify, so the wait lasts its full timeout unless it is interrupted or woken spuriously.
     */
    private static final byte[] LOCK = new byte[1];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Holds onCreate, on the main thread, for one 100 ms step if plugins have not reported
        // loaded; the main thread marks them loaded, so a longer hold never ends. A plugin still
        // absent from the registry then finishes the activity in doOnCreate.
        if(!NBFPluginUtils.isPluginLoaded()) {
            synchronized (LOCK) {
                try {
                    LOCK.wait(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            NBFLog.w(TAG, "[zany] plugin is not loaded, has waited 100ms");
        }
        doOnCreate(savedInstanceState);
    }

    /**
     * Every failure step logs and calls finish(). Because this runs inside onCreate, the platform
     * then goes straight to onDestroy, and that is the only call still forwarded.
     */
    protected void doOnCreate(Bundle savedInstanceState) {
        // Both the package and the class name come from the launching intent; with no extras,
        // there is nothing to host.
        Bundle bundle = getIntent().getExtras();
        if(bundle == null) {
            PluginLog.logError(TAG, "SdkProxyActivity onCreate finish! intent extra is null!");
            this.finish();
            return;
        }

        String targetPackage = bundle.getString("package");
        String targetClass = bundle.getString("class");

        //1. getLoadedPlugin based on targetPackage
        LoadedPluginInfo loadedPluginInfo = PluginManager.getInstance().getLoadedPlugin(targetPackage);
        if(loadedPluginInfo == null) {
            PluginLog.logError(TAG, "SdkProxyActivity onCreate finish! loaded pluginInfo is null! tartgetPackage=" + targetPackage);
            this.finish();
            return;
        }

        //2. create new instance of TargetActivity based on targetClass
        try {
            // The class name is resolved with the plugin's class loader. Any throw, including a
            // ClassCastException when the class is not an Activity, finishes the proxy.
            mPluginActivty = (Activity) Reflect.ofClassName(targetClass, loadedPluginInfo.classLoader).create().get();
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onCreate finish! create plugin activity instance EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
            return;
        }

        if(mPluginActivty == null) {
            PluginLog.logError(TAG, "SdkProxyActivity onCreate finish! create plugin activity instance return null. tartgetClass=" + targetClass);
            this.finish();
        }

        //3. call targetActivity::init with this proxy activity and the plugin context
        try {
            // The order is init, then attachBaseContext, then onCreate; a throw at any step
            // finishes the proxy and returns before the next step.
            Reflect.wrap(mPluginActivty).invoke("init", new Object[]{this, loadedPluginInfo.pluginContext});
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onCreate finish! call plugin activity init method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
            return;
        }

        try {
            // The instance was made by a constructor call, not by the platform, so it has no base
            // context until this call gives it the proxy's. ContextWrapper accepts a base context
            // only once.
            Reflect.wrap(mPluginActivty).invoke("attachBaseContext", new Object[]{getBaseContext()});
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity attachBaseContext finish! call plugin activity init method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
            return;
        }

        //4. call targetActivity::onCreate method
        try {
            if (mPluginActivty != null) {
                // The instance gets this proxy's intent, so its getIntent() sees the same package
                // and class extras and any others the launcher added.
                mPluginActivty.setIntent(this.getIntent());
            }
            Reflect.wrap(mPluginActivty).invoke("onCreate", new Object[]{savedInstanceState});
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onCreate finish! call plugin activity onCreate method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
            return;
        }
    }

    /**
     * super runs first, then the plugin. onStart is protected in Activity, and Java lets a
     * subclass in another package call a protected method only through its own type, hence Reflect
     * rather than a direct call.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            Reflect.wrap(mPluginActivty).invoke("onStart");
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onStart finish! call plugin activity onStart method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            Reflect.wrap(mPluginActivty).invoke("onRestart");
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onRestart finish! call plugin activity onRestart method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Reflect.wrap(mPluginActivty).invoke("onResume");
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onResume finish! call plugin activity onResume method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
    }

    /**
     * Protected, so it is forwarded through Reflect. Neither activity calls setIntent here, so
     * getIntent() still returns the launching intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            Reflect.wrap(mPluginActivty).invoke("onNewIntent", new Object[]{intent});
        } catch (Throwable e) {
            NBFLog.e(TAG, e);
            PluginLog.logError(TAG, "SdkProxyActivity onNewIntent finish! call plugin activity onNewIntent method EXCEPTION\uff01");
            SdkProxyActivity.this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            Reflect.wrap(mPluginActivty).invoke("onPause");
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onPause finish! call plugin activity onPause method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            Reflect.wrap(mPluginActivty).invoke("onStop");
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onStop finish! call plugin activity onStop method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
    }

    /**
     * The plugin's onDestroy runs before super.onDestroy, the reverse of the other forwarded
     * lifecycle calls, so the plugin tears down before the proxy does.
     */
    @Override
    protected void onDestroy() {
        try {
            Reflect.wrap(mPluginActivty).invoke("onDestroy");
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onDestroy finish! call plugin activity onDestroy method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
        super.onDestroy();
    }

    /**
     * The plugin sees the event first. True means it consumed the event and handling ends; false
     * or a throw falls through to the proxy's own handling. The key, touch and dispatch methods
     * below follow the same pattern.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            boolean success = mPluginActivty.onKeyDown(keyCode, event);
            if (success) {
                return success;
            }
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onDestroy finish! call plugin activity onKeyDown method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        try {
            boolean success = mPluginActivty.onKeyLongPress(keyCode, event);
            if (success) {
                return success;
            }
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onDestroy finish! call plugin activity onKeyLongPress method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            boolean success = mPluginActivty.onKeyUp(keyCode, event);
            if (success) {
                return success;
            }
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onDestroy finish! call plugin activity onKeyUp method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        try {
            boolean success = mPluginActivty.onKeyMultiple(keyCode, repeatCount, event);
            if (success) {
                return success;
            }
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onDestroy finish! call plugin activity onKeyMultiple method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    /**
     * Unlike the key methods, the plugin's handling does not stop the proxy's: super.onBackPressed
     * always runs afterwards, even after a throw.
     */
    @Override
    public void onBackPressed() {
        try {
            mPluginActivty.onBackPressed();
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onDestroy finish! call plugin activity onBackPressed method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            boolean success = mPluginActivty.onTouchEvent(ev);
            if (success) {
                return success;
            }
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onDestroy finish! call plugin activity onDestroy method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Public in Activity, so it is called directly, after the proxy's own handling.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            mPluginActivty.onWindowFocusChanged(hasFocus);
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onDestroy finish! call plugin activity onWindowFocusChanged method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
    }

    /**
     * Protected in Activity, so it goes through Reflect like the lifecycle methods; the codes and
     * the data intent pass on unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Reflect.wrap(mPluginActivty).invoke("onActivityResult", new Object[]{requestCode, resultCode, data});
        } catch (Throwable e) {
            PluginLog.logError(TAG, " call plugin activity onActivityResult method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            boolean success = mPluginActivty.dispatchKeyEvent(event);
            if (success) {
                return success;
            }
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onDestroy finish! call plugin activity dispatchKeyEvent method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * When the plugin returns true, super.dispatchTouchEvent is skipped, so the proxy's own window
     * and onTouchEvent never see that event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            boolean success = mPluginActivty.dispatchTouchEvent(ev);
            if (success) {
                return success;
            }
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onDestroy finish! call plugin activity dispatchTouchEvent method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Annotated for API 23 and up. The plugin's handling runs before super, and a throw still
     * reaches super after finish().
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            mPluginActivty.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Throwable e) {
            PluginLog.logError(TAG, "SdkProxyActivity onDestroy finish! call plugin activity onRequestPermissionsResult method EXCEPTION\uff01");
            NBFLog.e(TAG, e);
            SdkProxyActivity.this.finish();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
