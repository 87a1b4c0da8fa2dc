/*
 * Lazily created process-wide object that passes link calls to a LinkBase implementation, looked
 * up once by class name when the object is built. It also has helpers that carry a link URL
 * through an Intent or through a Bundle for the main frame. forward and the receiver methods
 * return false instead of throwing when no implementation was found.
 */
package com.tencent.nbf.basecore.link;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class LinkProxy {

    private static final String TAG = "LinkProxy";
    private LinkBase mLinkimpl;


    private static volatile LinkProxy instance;

    private static final String KEY_LINK_URL = "LinkProxy_key_link_url";

    private LinkProxy() {
        String linkName = String.format("com.tencent.nbf.pluginframework.core.%sLinkStub", "");
        // Every delegating method checks mLinkimpl for null first and returns false in that case.
        mLinkimpl = NBFModules.getInstance().getChannelInstance(LinkBase.class, linkName);
    }

    public static LinkProxy getInstance() {
        // Double-checked locking: the volatile field publishes the finished instance to other
        // threads, and the inner check stops two threads that both saw null from each building
        // one.
        if (instance == null) {
            synchronized (LinkProxy.class) {
                if (instance == null) {
                    instance = new LinkProxy();
                }
            }
        }
        return instance;
    }


    /**
     * An empty url or null data leaves its key out of the new Bundle; the result is whatever
     * LinkUtils.linkToMainFrame returns.
     */
    public boolean forwardPassThroughMainframe(Context context, String url, Bundle data) {
        NBFLog.i(TAG,"forwardPassThroughMainframe "+url);
        Bundle m = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            m.putString(LinkConstants.EXTRA_URL_PASS_THROUGH, url);

        }

        if (data != null) {
            m.putBundle(LinkConstants.EXTRA_BUNDLE_PASS_THROUGH, data);
        }
        return LinkUtils.linkToMainFrame(context, m);
    }

    public boolean forward(Context context, String url, Bundle data) {
        if (mLinkimpl != null) {
            return mLinkimpl.forward(context, url, data);
        }
        return false;
    }

    /**
     * 注册 link 监听
     *
     * @param registerTag  link 起效的key值
     * @param linkReceiver 监听接口
     * @return 未加载到实现时返回 false
     */
    public boolean registerLinkReceiver(String registerTag, LinkReceiver linkReceiver) {
        if (mLinkimpl != null) {
            return mLinkimpl.registerLinkReceiver(registerTag, linkReceiver);
        }
        return false;
    }

    /**
     * 注销注册 link 监听
     *
     * @param registerTag  注册的 key 值
     * @param linkReceiver 监听接口
     * @return 未加载到实现时返回 false
     */
    public boolean unRegisterLinkReceiver(String registerTag, LinkReceiver linkReceiver) {
        if (mLinkimpl != null) {
            return mLinkimpl.unRegisterLinkReceiver(registerTag, linkReceiver);
        }
        return false;
    }

    public void addLinkUrlToIntent(Intent intent, String linkUrl) {
        if (intent != null && !TextUtils.isEmpty(linkUrl)) {
            // Written under two keys: getLinkUrlFromIntent reads only KEY_LINK_URL, while
            // EXTRA_URL_PASS_THROUGH matches the key forwardPassThroughMainframe uses.
            intent.putExtra(KEY_LINK_URL, linkUrl);
            intent.putExtra(LinkConstants.EXTRA_URL_PASS_THROUGH, linkUrl);
        }
    }

    public String getLinkUrlFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        // Returns null when the extra was never added, as with an empty linkUrl in
        // addLinkUrlToIntent.
        return intent.getStringExtra(KEY_LINK_URL);
    }
}
