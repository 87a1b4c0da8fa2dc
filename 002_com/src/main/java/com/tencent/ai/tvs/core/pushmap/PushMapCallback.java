/*
 * Asynchronous operations that set or delete a server-side link between a TVSDevice and the
 * current account, or look up the account bound to a device; every callback is non-null.
 */
package com.tencent.ai.tvs.core.pushmap;

import android.support.annotation.NonNull;

import com.tencent.ai.tvs.core.account.AccountInfo;
import com.tencent.ai.tvs.core.common.ResultCallback;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.VoidCallback;

public interface PushMapCallback {
    void setPushMapInfo(TVSDevice tvsDevice, @NonNull VoidCallback callback);

    void getBoundAcctByPushInfo(TVSDevice tvsDevice, @NonNull ResultCallback<AccountInfo> callback);

    void deletePushMapInfo(TVSDevice tvsDevice, @NonNull VoidCallback callback);

}
