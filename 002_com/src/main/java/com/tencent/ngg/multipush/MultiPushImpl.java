package com.tencent.ngg.multipush;

import android.app.Activity;
import android.content.Context;

import com.tencent.ngg.api.stat.CacheStrategy;
import com.tencent.ngg.api.stat.NetworkStrategy;
import com.tencent.ngg.api.download.KeyValueStore;
import com.tencent.ngg.api.download.DownloadManager;
import com.tencent.ngg.api.download.RequestSender;
import com.tencent.ngg.api.download.DownloadReporter;
import com.tencent.ngg.api.download.DataSink;

/**
 * <p>
 * MultiPushImpl,推送SDK对外接口
 */
public class MultiPushImpl {
    /**
     * Instance wrapper over MultiPushHelper. All state lives in its static fields, so separate
     * instances share one configuration.
     */
    private CacheStrategy mLoggerCacheStrategy;
    private NetworkStrategy mLoggerNetworkStrategy;

    /***
     *  初始化
     *
     * @param context 当前应用程序的上下文
     * @param isDebug 是否处于开发者模式或者debug模式下,true表示debug模式，false表示正式发布状态
     */
    public void init(Context context , boolean isDebug){
        // Outside the main process this stores the context and flag and initializes the
        // downloader, but MultiPush.init is not called.
        MultiPushHelper.init(context, isDebug);
    }

    /**
     * 注册推送服务
     *
     * @param activity 当前activity
     *
     */
    public void register(Activity activity){
        // Goes straight to MultiPush rather than through MultiPushHelper.
        MultiPush.register(activity);
    }

    /***
     *获取init时传入的上下文
     *
     * @return 返回init时传入的上下文
     *
     * @throws com.tencent.ngg.multipush.exception.NotProvideCapabilityException 业务侧没有调用init函数进行初始化幷且调用getContext获取时会抛出异常
     */
    public Context getContext(){
        return MultiPushHelper.getContext();
    }

    /***
     * 设置当前应用的debug模式,或者说开发者模式
     *
     * @param isDebug 是否处于debug模式下,true表示debug模式，false表示正式发布状态
     */
    public void setDebugMode(boolean isDebug){
        MultiPushHelper.setDebugMode(isDebug);
    }

    /***
     *获取当前应用是否处于debug模式下，如果为true表示当前使用debug模式，false表示当前使用的是release模式
     *
     * @return true或者false
     */
    public boolean isDebug(){
        return MultiPushHelper.isDebug();
    }

    /***
     * 获取当前应用程序的版本号{@link android.content.pm.PackageInfo#versionCode}
     *
     * @return 当前应用程序的版本号
     */
    public int getAppVersionCode(){
        // Returns 0 when the version cannot be read, including before init.
        return MultiPushHelper.getAppVersionCode();
    }

    /***
     * 设置当前要使用的网络获取策略
     *
     * @param strategy 网络获取策略实例{@link RequestSender}
     */
    public void setNetworkStrategy(RequestSender strategy){
        MultiPushHelper.setNetworkStrategy(strategy);
    }

    /***
     * 获取当前设置的网络获取策略
     *
     * @return 返回当前设置的网络获取策略{@link RequestSender}实例
     *
     * @throws com.tencent.ngg.multipush.exception.NotProvideCapabilityException 业务侧没有调用setNetworkStrategy提供网络获取策略并且调用getNetworkStrategy获取时会抛出异常
     */
    public RequestSender getNetworkStrategy(){
        return MultiPushHelper.getNetworkStrategy();
    }

    /***
     * 设置当前要使用的缓存策略
     *
     * @param strategy 缓存策略实例{@link KeyValueStore}
     */
    public void setCacheStrategy(KeyValueStore strategy){
        MultiPushHelper.setCacheStrategy(strategy);
    }

    /***
     * 获取当前设置的缓存策略
     *
     * @return 返回当前设置的缓存策略{@link KeyValueStore}实例
     *
     * @throws com.tencent.ngg.multipush.exception.NotProvideCapabilityException 业务侧没有调用setCacheStrategy提供缓存策略并且调用getCacheStrategy获取时会抛出异常
     */
    public KeyValueStore getCacheStrategy(){
        return MultiPushHelper.getCacheStrategy();
    }

    /***
     * 设置当前要使用的上报策略
     *
     * @param strategy 上报策略实例{DownloadReporter}
     */
    public void setReportStrategy(DownloadReporter strategy){
        MultiPushHelper.setReportStrategy(strategy);
    }

    /***
     * 获取当前设置的上报策略
     *
     * @return 返回当前设置的上报策略{@link DownloadReporter}实例，如果为null表示业务侧没有设置
     *
     */
    public DownloadReporter getReportStrategy(){
        // May return null; this getter does not throw when no strategy was set.
        return MultiPushHelper.getReportStrategy();
    }

    /***
     * 设置当前要使用的自有推送策略
     *
     * @param strategy 自有推送策略实例{DataSink}
     */
    public void setSelfPushStrategy(DataSink strategy){
        MultiPushHelper.setSelfPushStrategy(strategy);
    }

    /***
     * 获取当前设置的自有推送策略
     *
     * @return 返回当前设置的自有推送策略{@link DataSink}实例
     */
    public DataSink getSelfPushStrategy(){
        // Throws NotProvideCapabilityException when no self push strategy has been set.
        return MultiPushHelper.getSelfPushStrategy();
    }

    /***
     * 设置当前要使用的下载策略
     *
     * @param strategy 下载策略实例{DownloadManager}
     */
    public void setDownloaderStrategy(DownloadManager strategy){
        MultiPushHelper.setDownloaderStrategy(strategy);
    }

    /***
     * 获取当前设置的下载策略
     *
     * @return 返回当前设置的下载策略{@link DownloadManager}实例
     */
    public DownloadManager getDownloaderStrategy(){
        // Throws NotProvideCapabilityException when no downloader strategy has been set.
        return MultiPushHelper.getDownloaderStrategy();
    }

    /***
     * 绑定别名
     *
     * @param alias 别名
     */
    public int bindAlias(String alias) {
        // The returned code comes from the account engine. The alias is stored locally whatever
        // that code is.
        return MultiPushHelper.bindAlias(alias);
    }

    /***
     * 解绑别名
     *
     * @param alias 别名
     */
    public int unBindAlias(String alias) {
        return MultiPushHelper.unBindAlias(alias);
    }

    /**
     * 绑定账号
     *
     * @param uin 账号
     */
    public int bindAccount(String uin){
        return MultiPushHelper.bindAccount(uin);
    }

    /**
     *  解绑账号
     *
     * @param uin 账号
     */
    public int unBindAccount(String uin) {
        // Clears the stored account before unbinding, whatever the engine returns.
        return MultiPushHelper.unBindAccount(uin);
    }

    /***
     *设置deviceId
     *@param deviceId deviceId字符串
     */
    public void setDeviceId(String deviceId){
        MultiPushHelper.setDeviceId(deviceId);
    }

    /***
     *获取deviceId
     */
    public String getDeviceId() {
        return MultiPushHelper.getDeviceId();
    }


    /***
     * 获取当前绑定的帐号Id
     *
     */
    public String getBindAccount(){
        // Returns "" until bindAccount is called and again after unBindAccount.
        return MultiPushHelper.getBindAccount();
    }

    /**
     * 获取当前绑定的别名
     */
    public String getBindAlias(){
        return MultiPushHelper.getBindAlias();
    }
}
