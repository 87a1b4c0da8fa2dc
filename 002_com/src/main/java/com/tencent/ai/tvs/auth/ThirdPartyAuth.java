/*
 * Builds a custom-scheme deep-link URI that carries the current account and device as JSON query
 * parameters, and opens it with an ACTION_VIEW intent so another app can carry out authorization.
 * launchAuth reads the login platform from the AccountInfoManager singleton and passes the device
 * fields to buildAuthUri. It starts an activity only when a URI comes back, and if no activity
 * handles that URI, the same intent is pointed at a download page.
 */
package com.tencent.ai.tvs.auth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ai.tvs.base.log.Logger2;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThirdPartyAuth {

  /**
   * Returns null when the platform is missing or any of product id, serial or guid is empty;
   * actFullName and redirectUrl are not checked and are appended as given.
   */
  private static String buildAuthUri(Context context, ELoginPlatform loginPlatform, String deviceProductId, String deviceSerial, String deviceGuid, String actFullName, String redirectUrl) {
    if (loginPlatform == null || TextUtils.isEmpty(deviceProductId)
      || TextUtils.isEmpty(deviceSerial) || TextUtils.isEmpty(deviceGuid)) {
      return null;
    }

    AccountInfoManager accountInfoManager = AccountInfoManager.getInstance();
    String accountJson = null;
    String deviceJson = null;
    try {
      JSONObject accountJsonObj = new JSONObject();
      // The platform is sent as its enum ordinal, so reordering ELoginPlatform constants changes
      // the value the receiving app sees.
      accountJsonObj.put("accttype", loginPlatform.ordinal());
      accountJsonObj.put("acctappid", accountInfoManager.getCurrentAppId());
      accountJsonObj.put("acctopenid", accountInfoManager.getOpenId());
      accountJsonObj.put("accttoken", accountInfoManager.getAccessToken());
      accountJson = accountJsonObj.toString();

      JSONObject deviceJsonObj = new JSONObject();
      deviceJsonObj.put("devproductid", deviceProductId);
      deviceJsonObj.put("", deviceSerial);
      deviceJsonObj.put("devguid", deviceGuid);
      deviceJson = deviceJsonObj.toString();
    } catch (JSONException e) {
      // ignore
    }
    // Either string is null only when a JSONException stopped the try block, and that case returns
    // null just like bad input.
    if (accountJson == null || deviceJson == null) {
      return null;
    }

    return Uri.parse("dingdang://auth_clouddingdang").buildUpon()
      .appendQueryParameter("acct", accountJson)
      .appendQueryParameter("devinfo", deviceJson)
      .appendQueryParameter("thirdpackagename", context.getPackageName())
      .appendQueryParameter("thirdactfullname", actFullName)
      .appendQueryParameter("ddAuthRedirectUrl", redirectUrl)
      .build().toString();
  }

  public static void launchAuth(Context context, TVSDevice currentDevice, String actFullName, String redirectUrl) {
    AccountInfoManager accountInfoManager = AccountInfoManager.getInstance();
    ELoginPlatform loginPlatform = accountInfoManager.getLoginPlatform();
    // With no platform the method returns silently, with no callback and no log.
    if (loginPlatform == null) {
      return;
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    try {
      String uriData = buildAuthUri(context, loginPlatform, currentDevice.productId, currentDevice.serialNumber, currentDevice.guid, actFullName, redirectUrl);
      Logger2.printDebug("ThirdPartyAuthUtil", "uriData = " + uriData);
      if (uriData == null) {
        return;
      }
      intent.setData(Uri.parse(uriData));
      // NEW_TASK is needed because the context may not be an Activity, and Android requires this
      // flag to start an activity from any other context.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
      // The fallback reuses the intent, so NEW_TASK stays set; a second ActivityNotFoundException
      // here propagates to the caller.
      intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.ai.dobby"));
      context.startActivity(intent);
    }
  }

}
