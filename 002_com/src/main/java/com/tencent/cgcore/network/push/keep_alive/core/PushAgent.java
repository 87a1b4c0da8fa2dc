/*
 * Static entry point that sets up the push connection once and then hands out the shared
 * connection as an IAccessClient. init stores the base info and the foreground callback, prepares
 * the Jce cache and starts PlatformConnection, and only then marks setup as done. getAccessClient
 * throws until that flag is set, and updateGuid does nothing before it.
 */
package com.tencent.cgcore.network.push.keep_alive.core;

import android.content.Context;

import com.tencent.cgcore.network.common.jceCache.JceCacheManager;
import com.tencent.cgcore.network.push.keep_alive.core.access.IAccessClient;
import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.PlatformUtil;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.connection.PlatformConnection;
import com.tencent.ngg.utils.Logger2;

public class PushAgent {

    private static final String TAG = "PushAgent";
    /**
     * Volatile so that isInit and getAccessClient on other threads see the flag that synchronized
     * init sets.
     */
    private static volatile boolean initFinish = false;
    private static final String InitMsg = "make sure PushAgent init before get ";

    private PushAgent(){
    }

    public static boolean isInit(){
        return initFinish;
    }
    /**
     * Synchronized together with the flag check, so concurrent callers run setup at most once. A
     * repeat call returns without replacing the stored uuid or callback.
     */
    public static synchronized void init(final Context context,final String uuid, final IAppStatusCallback appStat){
        if(initFinish){
            //初始化结束
            return;
        }

        SDKBaseInfo.initSDKBaseInfo(2800, context, uuid);
        SDKBaseInfo.appStatusCallback = appStat;

        //对jce进行缓存的初始化
        JceCacheManager.getInstance().init();

        start();

        Logger2.logInfoTagged(TAG, "PushAgent.init finished guid:" + uuid + ",deviceid:"+PlatformUtil.getSavedDeviceId());

        // Set last, so getAccessClient succeeds only after start has been called.
        initFinish = true;

    }

    public static void start(){
        PlatformConnection.getInstance().start();
    }
    /**
     * Clears only the flag, so the next init repeats every setup step, including start.
     */
    public static void reset(){
        initFinish = false;
    }

    /**
     * Re-registers only when setup is done and the new id is non-null and different. For example,
     * passing the same new id twice registers it once.
     */
    public static void updateGuid(String uuid){
        if(initFinish){
            if(uuid != null && !uuid.equals(SDKBaseInfo.uuid)){
                SDKBaseInfo.uuid = uuid;
                PlatformConnection.getInstance().registUser(SDKBaseInfo.uuid);
            }
        }
    }
    public static IAccessClient getAccessClient(){
        if(!initFinish){
            throw new RuntimeException(InitMsg + IAccessClient.class.getSimpleName());
        }

        return PlatformConnection.getInstance();
    }

    public static void setAppisBackground(boolean appisBackground){
    }
}
