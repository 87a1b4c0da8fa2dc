package com.tencent.ngg.base.config;

import android.content.Context;

import com.tencent.ngg.api.config.ConfigListener;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.base.network.AsyncRequester;
import com.tencent.ngg.base.NGGBase;
import com.tencent.ngg.wupdata.jce.SettingCfg;

import java.util.ArrayList;
import java.util.Map;

/**
 * Config base built on NGGBase. requestConfig reports results through ConfigListener,
 * sendConfigRequest through RequestListener.
 */
public abstract class NggConfigBase extends NGGBase {

    /** The engine config requests go out through; set with setNetEngine. */
    protected AsyncRequester requester;

    public NggConfigBase( final Context context ) {
        super(context);
    }

    public void setNetEngine(AsyncRequester requester) {
        this.requester = requester;
    }

    /**
     * 利用ConfigListener 把返回数据传递进来
     */
    public abstract void fetchConfig( final int cmdId, ConfigListener listener );

    public abstract ArrayList<SettingCfg> getSettings( final int businessID );

    /**
     * 把配置请求数据传递出去，结果通过RequestListener 回应调用者
     */
    public abstract void requestSettings( final byte[] reqData, final RequestListener listener );
    
    /**
     * Keys are integer IDs and values are raw bytes. Subclasses decide how to decode them.
     */
    public abstract void setConfigMap(Map<Integer, byte[]> map); 
}
