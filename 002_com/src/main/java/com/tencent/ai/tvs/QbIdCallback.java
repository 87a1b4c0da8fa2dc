/*
 * Callback that saves its qbId field to UserInfoManager on success, then runs NullSafeCallback's
 * success handling, wrapping no callback.
 */
package com.tencent.ai.tvs;

import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.core.common.NullSafeCallback;

class QbIdCallback extends NullSafeCallback {
    String qbId;

    @Override
    public void onSuccess() {
        UserInfoManager.getInstance().setQbId(qbId);
        super.onSuccess();
    }

    protected QbIdCallback() {
        super(null);
    }
}
