/*
 * Routes links whose host is AvatarAva: onLink takes the source page id and scene from the calling
 * activity, requires a page query parameter, and merges all query parameters into the bundle. The
 * main-frame page is started directly through NBFPlugin, while other pages go to ActivityRouter
 * once the plugin's extra info is ready. Before that point, one link is held in pendingLink and
 * replayed by handleUIEvent when UI_EVENT_PLUGIN_EXTRA_LOADED arrives, the event the constructor
 * subscribes to.
 */
package com.tencent.nbf.robot.ava;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.plugin.NBFPlugin;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.link.LinkConstants;
import com.tencent.nbf.basecore.link.LinkReceiver;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.flutterrounter.FlutterPageActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * @ PluginLinkReceiver
 * @ ava plugin 路由中转类
 */
public class PluginLinkReceiver implements INBFEventListener, LinkReceiver {
    public static final String AVA_PAGE_OTA_UPDATE = "otaUpdate"; //OTA升级
    public static final String AVA_PAGE_CONTACT_BIND = "contact_add"; //联系人绑定
    public static final String AVA_PAGE_SACN_CODE = "scancode"; //扫码绑定

    private ActivityRouter linkHandler = new ActivityRouter();

    public PluginLinkReceiver() {
        // Without this subscription, a link queued before the extra info loaded would never be
        // replayed.
        NBFEventController.register(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_EXTRA_LOADED, this);
    }

    @Override
    public void onLink(Context context, String stringUrl, Bundle bundle) {
        NBFLog.d("PluginLinkReceiver", "onLink..., bundle is null = " + (bundle == null));
        String pageId = "";
        if (context instanceof BaseActivity) {
            pageId = ((BaseActivity) context).getPageId();
        }

        String scene = "";

        if (context instanceof BaseActivity) {
            scene = ((BaseActivity) context).getScene();
        }

        // Falls back to the Flutter page's default name only when no scene came from a
        // BaseActivity or that scene was empty.
        if (TextUtils.isEmpty(scene) && context instanceof FlutterPageActivity) {
            scene = ((FlutterPageActivity) context).getDefaultPageName();
        }

        Uri linkUrl = Uri.parse(stringUrl);

        //解析url中的参数
        String page = linkUrl.getQueryParameter("page");
        // Links with no page parameter, or an empty one, are ignored.
        if (page != null && !page.isEmpty()) {
            NBFLog.d("PluginLinkReceiver", "onLink...page | " + page);
            // Example: ?page=x&id=7 leaves the bundle holding page="x" and id="7", alongside any
            // extras the caller passed.
            bundle = handleUrlParameters(linkUrl, bundle);

            if (page.equals(LinkConstants.AVA_PAGE_MAIN_FRAME)) {
                Intent intent = new Intent();
                intent.setClassName(context, "com.tencent.nbf.robot.ava.main.MainFrameActivity");
                // CLEAR_TOP with SINGLE_TOP brings back an existing MainFrameActivity, closing the
                // activities above it, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                linkHandler.putSourceExtras(intent, pageId, scene);

                if (bundle != null) {
                    intent.putExtras(bundle);
                }

                NBFPlugin.startActivity(intent);
            } else if (NBFPlugin.isExtraPluginInfoReady()){
                linkHandler.navigate(context, page, pageId, scene, bundle);
            } else if (pendingLink == null) {
                // Plugin info not ready yet: remember the link until the refresh event arrives
                NBFToast.showToast(context, "初始化中...");
                // Only one link is held: while one is pending, later links for non-main pages are
                // dropped, and no toast is shown for them.
                pendingLink = new PendingLink();
                pendingLink.page = page;
                pendingLink.pageId = pageId;
                pendingLink.scene = scene;
                pendingLink.bundle = bundle;
                // A weak reference keeps the pending link from holding the activity alive; if the
                // activity is collected first, the link is not replayed.
                pendingLink.context = new WeakReference<>(context);
            }
        }
    }

    @Override
    public List<String> getLinkHost() {
        List<String> hosts = new ArrayList<String>(1);
        hosts.add("AvatarAva");

        return hosts;
    }

    /**
     * Returns the bundle unchanged when the URL has no query parameters, and creates a bundle only
     * when needed. URL values overwrite caller extras that use the same key, and for a repeated
     * key only its first value is kept.
     */
    private Bundle handleUrlParameters(Uri linkUrl, Bundle bundle) {
        if (linkUrl != null) {
            Set<String> parameterNames = linkUrl.getQueryParameterNames();
            if (parameterNames != null && parameterNames.size() != 0) {
                if (bundle == null) {
                    bundle = new Bundle();
                }

                for (String key : parameterNames) {
                    String value = linkUrl.getQueryParameter(key);
                    bundle.putString(key, value);
                }
            }
        }
        return bundle;
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case NBFEventDispatcherEnum.UI_EVENT_PLUGIN_EXTRA_LOADED: {
                // The loading dialog is stopped on every such event, whether or not a link is
                // pending.
                DialogUtils.stopLoadingDialog();

                if (pendingLink != null && pendingLink.context != null && pendingLink.context.get() != null) {
                    linkHandler.navigate(pendingLink.context.get(),
                            pendingLink.page, pendingLink.pageId, pendingLink.scene, pendingLink.bundle);
                    pendingLink = null;
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    private class PendingLink {
        public WeakReference<Context> context;
        public String page;
        public String pageId;
        public String scene;
        public Bundle bundle;
    }

    private PendingLink pendingLink;
}
