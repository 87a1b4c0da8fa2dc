/*
 * PluginContext is the Context handed to plugin code. It supplies the plugin's class loader and
 * reports the plugin file as its code path. Resources, theme, application info and application
 * context come from the host app instead. Assets come from the host's AssetManager after the
 * plugin file has been added to it by reflection, so host and plugin assets are served by one
 * manager. Directory, file and preference names get plugin-specific prefixes so they do not
 * collide with the host's. startActivity sends components in the plugin's package to
 * PluginActivityLauncher.
 */
package com.tencent.shell.plugin.framework;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFPluginUtils;
import com.tencent.shell.plugin.launch.PluginActivityLauncher;
import com.tencent.shell.plugin.utils.PluginLog;
import com.tencent.shell.plugin.utils.Reflect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

public class PluginContext extends ContextThemeWrapper {
    /**
     * The host context is taken from AppContextHolder, not from the base context passed to the
     * constructor.
     */
    private Context mHostContext = null;
    private PluginInfo mPluginInfo = null;
    private ClassLoader mPluginClassLoader = null;
    private AssetManager mPluginAsset = null;
    private Resources mPluginResources = null;
    private Resources.Theme mPluginTheme = null;
    private static final String TAG = "PluginFramework_PluginContext";


    public PluginContext(Context base, PluginInfo pluginInfo, ClassLoader classLoader) {
        super(base, 0);
        mHostContext = AppContextHolder.getAppContext();
        mPluginInfo = pluginInfo;
        mPluginClassLoader = classLoader;
        //preload
        mPluginAsset = getPluginAsset(mHostContext, pluginInfo.filePath);
        // These are the host's resources and theme. The fallbacks in getResources and getTheme are
        // only reached if the host returns null here.
        mPluginResources = mHostContext.getResources();
        mPluginTheme = mHostContext.getTheme();
        printAssetPaths(mPluginAsset);
    }


    @Override
    public String getPackageName() {
        // This returns the base context's package name, not mPluginInfo.packageName. Only the
        // storage methods below use the plugin package.
        return super.getPackageName();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        // The host's ApplicationInfo is returned, even though getPackageCodePath reports the
        // plugin file.
        return mHostContext.getApplicationInfo();
    }

    @Override
    public String getPackageCodePath() {
        return mPluginInfo.filePath;
    }

    @Override
    public Resources getResources() {
        if(mPluginResources != null){
            return mPluginResources;
        }
        return super.getResources();
    }

    @Override
    public Context getApplicationContext() {
        return AppContextHolder.getAppContext();
    }

    @Override
    public AssetManager getAssets() {
        return mPluginAsset;
    }

    @Override
    public Resources.Theme getTheme() {
        if(mPluginTheme != null){
            return mPluginTheme;
        }
        return super.getTheme();
    }

    @Override
    public ClassLoader getClassLoader() {
        if(mPluginClassLoader != null){
            return mPluginClassLoader;
        }
        return super.getClassLoader();
    }

    private LayoutInflater mInflater;

    @Override
    public Object getSystemService(String name) {
        // The inflater is cloned with this context, so inflated views get this context and its
        // plugin class loader. It is cached after the first successful clone; if super returns
        // null, this returns null and the clone is tried again on the next call.
        if(Context.LAYOUT_INFLATER_SERVICE.equals(name)){
            if (mInflater == null) {
                LayoutInflater layoutInflater = (LayoutInflater)super.getSystemService(name);
                if(layoutInflater != null) {
                    mInflater = layoutInflater.cloneInContext(this);
                }
            }
            return mInflater;
        }
        return super.getSystemService(name);
    }

    @Override
    public File getDir(String name, int mode) {
        // For example, plugin package "com.a" and name "x" give the directory name
        // "plugin_dir_com.a_x", created among the host's own getDir directories.
        return super.getDir("plugin_dir_" + mPluginInfo.packageName + "_" + name, mode);
    }

    @Override
    public void startActivity(Intent intent) {
        // A component in the plugin's package goes through the proxy launcher, with that package
        // passed as the plugin name. If the launcher finds no loaded plugin, nothing starts and
        // the caller is not told. All other intents, including implicit ones, go to the host
        // context.
        if(intent.getComponent() != null && intent.getComponent().getPackageName().equals(mPluginInfo.packageName)){
            PluginActivityLauncher.startPluginActivity(mHostContext,
                    intent.getComponent().getPackageName(),
                    intent.getComponent().getClassName(),
                    intent.getExtras());
        }
        else{
            // The flag is needed because mHostContext is the application context, not an Activity.
            // The flag is added to the caller's intent object itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mHostContext.startActivity(intent);
        }
    }

    @Override
    public File getFilesDir() {
        // The plugin's "files" directory is a getDir directory with a package prefix, separate
        // from the host's own files directory.
        return super.getDir("plugin_files_" + mPluginInfo.packageName, Context.MODE_PRIVATE);
    }

    @Override
    public File getCacheDir() {
        return super.getDir("plugin_cache_" + mPluginInfo.packageName, Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return super.getSharedPreferences("plugin_prefs_" + mPluginInfo.packageName + "_" + name, mode);
    }

    @Override
    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
        // Only a fixed prefix is added here, without the plugin package, so two plugins that use
        // the same name write to the same file.
        return super.openFileOutput("plugin_output_" + name, mode);
    }

    @Override
    public String getOpPackageName() {
        // The host context's getOpPackageName is called by reflection, so the plugin reports the
        // host's value.
        Reflect reflect = Reflect.wrap(mHostContext);
        Reflect reflect1 = reflect.invoke("getOpPackageName");
        return (String)reflect1.get();
    }

    private void printAssetPaths(AssetManager assetManager){
        // The asset paths are only joined with ';' and logged; the result is not used otherwise.
        List<String> paths = NBFPluginUtils.getAssetPath(assetManager);
        StringBuilder sb = new StringBuilder();

        for(String path : paths){
            sb.append(path);
            sb.append(";");
        }

        NBFLog.i(TAG, "[zany] asset path: " + sb.toString());
    }

    private AssetManager getPluginAsset(Context context, String pluginPath) {
        AssetManager assetManager = null;

        try {
            assetManager = context.getAssets();

            // The value returned by addAssetPath is cast to int and only logged; a failed
            // reflective call ends in the catch block below.
            int ret = (int) Reflect.wrap(assetManager).invoke("addAssetPath", pluginPath).get();
            PluginLog.logInfo(TAG, "[zany] getPluginAsset >> addAssetPath ret = " + ret);
        } catch (Throwable e) {
            NBFLog.e(TAG, e.getMessage(), e);
        }
        return assetManager;
    }
}
