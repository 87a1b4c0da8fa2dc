// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served. Requests and responses travel
// as Intent extras between this app and the WeChat app (package com.tencent.mm); without that app nothing is sent.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    public boolean checkArgs() { return true; }

    public void toBundle(Bundle bundle) {
        bundle.putInt(ConstantsAPI.EXTRA_COMMAND, getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
        bundle.putString("_wxapi_basereq_openid", openId);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("_wxapi_basereq_transaction");
        openId = bundle.getString("_wxapi_basereq_openid");
    }
}
