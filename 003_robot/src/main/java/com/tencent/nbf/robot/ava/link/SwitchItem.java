/*
 * Holds one on/off flag and one message parsed from a JSON string, and shows the message in a
 * dialog when asked.
 */
package com.tencent.nbf.robot.ava.link;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.nbf.basecore.dialog.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchItem {
    public boolean isOpen = true;
    public String msg;

    /**
     * Empty or invalid JSON keeps isOpen true and msg null. Valid JSON without an isOpen key sets
     * it false, since optBoolean defaults to false.
     */
    public SwitchItem(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                boolean isOpen = jsonObject.optBoolean("isOpen");
                String msg = jsonObject.optString("msg");
                this.isOpen = isOpen;
                this.msg = msg;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces an empty msg with a built-in default and keeps it. The dialog appears only for an
     * Activity that is not finishing; any other context shows nothing.
     */
    public void showDialog(Context context) {
        if (TextUtils.isEmpty(msg)) {
            msg = "系统临时升级维护，请稍后再试";
        }

        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            DialogUtils.showTwoButtonDlgV2((Activity)context, msg, "好的", "",
                    null, null);
        }

    }
}
