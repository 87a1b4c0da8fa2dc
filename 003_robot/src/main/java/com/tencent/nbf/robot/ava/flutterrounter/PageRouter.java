/*
 * Turns a route string into an action name plus a Bundle of query parameters, and hands both to
 * one shared IntentProxy through the LinkReceiver interface.
 */
package com.tencent.nbf.robot.ava.flutterrounter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.link.LinkReceiver;
import com.tencent.nbf.robot.ava.link.IntentProxy;

import java.util.Set;

public class PageRouter {

    private static LinkReceiver linkReceiver = new IntentProxy();

    public static boolean openPage(Context context, String url) {

        return openPage(context, url, 0);

    }

    public static boolean openPage(Context context, String url, int stateCode) {
        NBFLog.d("PageRouter", "flutter startActivity: " + url);
        url = "flutter://" + url;
        Uri uri = Uri.parse(url);
        String action = uri.getHost();
        Set<String> params = uri.getQueryParameterNames();
        Bundle extra = null;
        if (!params.isEmpty()) {
            extra = new Bundle();
            for (String it : uri.getQueryParameterNames()) {
                extra.putString(it, uri.getQueryParameter(it));
            }
        }
        linkReceiver.onLink(context, action, extra);
        // Returns true whatever the receiver did with the link.
        return true;
    }
}
