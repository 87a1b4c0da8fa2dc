// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which is not served. Sign-in hands the
// request to the QQ app (package com.tencent.mobileqq) and reads its answer from the activity result.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String KEY_RESPONSE = "key_response";
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";

    private final Context context;
    private final QQToken token;

    private Tencent(String appId, Context context) {
        this.context = context;
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent("com.tencent.open.agent.login").setPackage(QQ_PACKAGE)
                .putExtra("client_id", token.getAppId()).putExtra("scope", scope);
        return startQq(activity, intent, REQUEST_LOGIN, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        startQq(activity, new Intent("com.tencent.open.agent.share").setPackage(QQ_PACKAGE)
                .putExtras(params), REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        startQq(activity, new Intent("com.tencent.open.agent.qzone").setPackage(QQ_PACKAGE)
                .putExtras(params), REQUEST_QZONE_SHARE, listener);
    }

    private int startQq(Activity activity, Intent intent, int requestCode, IUiListener listener) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(-6, "QQ is not installed", null));
            }
            return -1;
        }
        activity.startActivityForResult(intent, requestCode);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.getIntExtra(KEY_ERROR_CODE, 0) != 0) {
            listener.onError(new UiError(data.getIntExtra(KEY_ERROR_CODE, 0), data.getStringExtra(KEY_ERROR_MSG), null));
        } else {
            try {
                String response = data.getStringExtra(KEY_RESPONSE);
                listener.onComplete(response == null ? new JSONObject() : new JSONObject(response));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "bad response", e.getMessage()));
            }
        }
        return true;
    }

    public void setAccessToken(String accessToken, String expiresIn) { token.setAccessToken(accessToken, expiresIn); }

    public void setOpenId(String openId) { token.setOpenId(openId); }

    public QQToken getQQToken() { return token; }

    public boolean checkSessionValid(String appId) {
        return token.getAppId() != null && token.getAppId().equals(appId) && token.isSessionValid();
    }

    public boolean isSessionValid() { return token.isSessionValid(); }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public void releaseResource() { }
}
