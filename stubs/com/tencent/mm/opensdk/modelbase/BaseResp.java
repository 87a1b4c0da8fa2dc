// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served. Requests and responses travel
// as Intent extras between this app and the WeChat app (package com.tencent.mm); without that app nothing is sent.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;

public abstract class BaseResp {
    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_COMM = -1;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_SENT_FAILED = -3;
        public static final int ERR_AUTH_DENIED = -4;
        public static final int ERR_UNSUPPORT = -5;
        public static final int ERR_BAN = -6;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(ConstantsAPI.EXTRA_COMMAND, getType());
        bundle.putInt(ConstantsAPI.EXTRA_ERR_CODE, errCode);
        bundle.putString(ConstantsAPI.EXTRA_ERR_STR, errStr);
        bundle.putString(ConstantsAPI.EXTRA_TRANSACTION, transaction);
        bundle.putString("_wxapi_baseresp_openId", openId);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(ConstantsAPI.EXTRA_ERR_CODE);
        errStr = bundle.getString(ConstantsAPI.EXTRA_ERR_STR);
        transaction = bundle.getString(ConstantsAPI.EXTRA_TRANSACTION);
        openId = bundle.getString("_wxapi_baseresp_openId");
    }
}
