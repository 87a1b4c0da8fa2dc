package com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.scheduler;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.qq.taf.jce.JceInputStream;
import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.ApnInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AppidAccessInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.schedule.AccessScheduleRsp;

/**
 * Keeps the last schedule answer (JCE AccessScheduleRsp) per APN key in private preferences, so the access
 * addresses survive a restart.
 */
public class ScheduleStorager {
    private final String name;

    public ScheduleStorager(String name) {
        this.name = "halley_schedule_" + name;
    }

    private SharedPreferences prefs() {
        return SDKBaseInfo.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing is stored for the key or the stored bytes do not read.
     */
    public synchronized AccessScheduleRsp getAccessScheduleRsp(String key) {
        try {
            String text = prefs().getString(key, null);
            if (text == null) {
                return null;
            }
            AccessScheduleRsp rsp = new AccessScheduleRsp();
            rsp.readFrom(new JceInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return rsp;
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void udpateStream(String key, byte[] data) {
        if (key == null || data == null) {
            return;
        }
        prefs().edit().putString(key, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
    }

    /**
     * The stored access information of the appid for the current APN, or null.
     */
    public AppidAccessInfo getCurAppidAccessInfo(int appid) {
        return AppidAccessInfo.buildFromRsp(appid, getAccessScheduleRsp(ApnInfo.getDbApnName()));
    }
}
