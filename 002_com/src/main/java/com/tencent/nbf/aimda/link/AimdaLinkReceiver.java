/*
 * Routes links on the "aimda" host to app screens. onLink reads the page query parameter and, for
 * each known page name, builds an Intent for the matching activity. It adds the caller's page id,
 * the caller's extras and, for some pages, every query parameter, then starts the activity. Links
 * with no page parameter or an unknown page name do nothing, and the system_browser page instead
 * opens a URL taken from the extras with a VIEW intent.
 */
package com.tencent.nbf.aimda.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.nbf.aimda.SplashActivity;
import com.tencent.nbf.aimda.login.LoginActivity;
import com.tencent.nbf.aimda.setting.about.AboutActivity;
import com.tencent.nbf.aimda.setting.me.MeActivity;
import com.tencent.nbf.aimda.smarthome.SmartHomeActivity;
import com.tencent.nbf.aimda.smarthome.SmartHomeManager;
import com.tencent.nbf.aimda.webview.BrowserActivity;
import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.link.LinkReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AimdaLinkReceiver implements LinkReceiver {

    @Override
    public void onLink(Context context, String linkUrl, Bundle extras) {
        NBFLog.d("NBFLinkReceiver", "onLink...");

        // Page id of the screen the link was fired from, when that screen is a BaseActivity. Each
        // started page receives it as key_pre_page_id.
        String prePageId = "";
        if (context instanceof BaseActivity) {
            prePageId = ((BaseActivity) context).getPageId();
        }

        Uri uri = Uri.parse(linkUrl);

        String pageName = uri.getQueryParameter("page");

        // A link with no page parameter, or an empty one, is dropped without starting anything.
        if(pageName==null||pageName.isEmpty()){
            return;
        }

        if (pageName.equals("settings")) {
            Intent intent = new Intent().setClassName(context, "com.tencent.nbf.aimda.setting.SettingActivity");
            addPrePageId(intent, prePageId);
            if (extras != null) {
                intent.putExtras(extras);
            }

            // Query parameters are added after the extras, so a query parameter overrides an extra
            // of the same name. For example, with extras tab=1 and a query of page=settings&tab=2,
            // the Intent ends up with tab="2" and page="settings".
            addQueryParamsToIntent(uri, intent);
            startActivity(context, intent);
            return;
        }

        if (pageName.equals("login")) {
            Intent intent = new Intent(context, LoginActivity.class);
            addPrePageId(intent, prePageId);
            if (extras != null) {
                intent.putExtras(extras);
            }
            addQueryParamsToIntent(uri, intent);
            startActivity(context, intent);
            return;
        }

        if (pageName.equals("splash")) {
            Intent intent = new Intent(context, SplashActivity.class);
            addPrePageId(intent, prePageId);
            if (extras != null) {
                intent.putExtras(extras);
            }
            addQueryParamsToIntent(uri, intent);
            startActivity(context, intent);
            return;
        }
        if (pageName.equals("web_browser")) {
            Intent intent = new Intent(context, BrowserActivity.class);
            addPrePageId(intent, prePageId);
            if (extras != null) {
                intent.putExtras(extras);
            }
            addQueryParamsToIntent(uri, intent);
            startActivity(context, intent);
            return;
        }
        // Ignores the link's own query and opens only the page_url extra in whatever app handles
        // the VIEW action. Without that extra, or with it empty, nothing starts.
        // FLAG_ACTIVITY_NEW_TASK is set here directly because this branch calls
        // context.startActivity instead of the helper below.
        if (pageName.equals("system_browser")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(extras != null){
                String url = extras.getString("page_url");
                if(!TextUtils.isEmpty(url)){
                    Uri contentUrl = Uri.parse(url);
                    intent.setData(contentUrl);
                    context.startActivity(intent);
                }
            }
            return;
        }
        // Opens the same PhotoActivity as the photo_activity branch, but this branch also copies
        // the query parameters into the Intent.
        if (pageName.equals("videoplay")) {
            Intent intent = new Intent().setClassName(context, "com.tencent.nbf.aimda.photo.PhotoActivity");
            addPrePageId(intent, prePageId);
            if (extras != null) {
                intent.putExtras(extras);
            }
            addQueryParamsToIntent(uri, intent);
            startActivity(context, intent);
            return;
        }
        // This branch and those after it pass on only the caller's extras; the link's query
        // parameters are not copied.
        if (pageName.equals("about")) {
            Intent intent = new Intent(context, AboutActivity.class);
            addPrePageId(intent, prePageId);
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(context, intent);
            return;
        }

        if (pageName.equals("personal")) {
            Intent intent = new Intent(context, MeActivity.class);
            addPrePageId(intent, prePageId);
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(context, intent);
            return;
        }
        if (pageName.equals("photo_activity")) {
            Intent intent = new Intent().setClassName(context, "com.tencent.nbf.aimda.photo.PhotoActivity");
            addPrePageId(intent, prePageId);
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(context, intent);
            return;
        }
        // When LoginProxy reports no account listener, SmartHomeManager's initAccountCallback runs
        // before the smart home screen is started.
        if (pageName.equals("smart_home")) {
            if (LoginProxy.getInstance().getAccountListener() == null) {
                SmartHomeManager.getInstance().initAccountCallback();
            }
            Intent intent = new Intent(context, SmartHomeActivity.class);
            addPrePageId(intent, prePageId);
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(context, intent);
            return;
        }
    }

    @Override
    public List<String> getLinkHost() {
        List<String> hosts = new ArrayList<>(1);
        hosts.add("aimda");
        return hosts;
    }

    /**
     * Copies every query parameter as a String extra under its own name. For a name repeated in
     * the query, getQueryParameter gives only the first value. Null arguments or an empty query
     * leave the Intent unchanged.
     */
    private void addQueryParamsToIntent(Uri uri, Intent intent) {
        if (uri == null || intent == null) {
            return;
        }

        Set<String> queryParamNames = uri.getQueryParameterNames();

        if (queryParamNames == null || queryParamNames.size() == 0) {
            return;
        }

        for (String paramName : queryParamNames) {
            intent.putExtra(paramName, uri.getQueryParameter(paramName));
        }
    }

    /** A page started from a context that is no Activity (Unity's jumps pass the application) needs a task of its own. */
    private void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Skips the extra for an empty page id, so the target screen sees key_pre_page_id only when
     * the link came from a BaseActivity with a non-empty id.
     */
    private void addPrePageId(Intent intent, String prePageId) {
        if (!prePageId.isEmpty()) {
            intent.putExtra("key_pre_page_id", prePageId);
        }
    }
}
