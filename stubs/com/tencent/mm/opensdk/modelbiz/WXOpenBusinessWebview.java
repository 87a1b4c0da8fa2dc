// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served. Requests and responses travel
// as Intent extras between this app and the WeChat app (package com.tencent.mm); without that app nothing is sent.
package com.tencent.mm.opensdk.modelbiz;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.HashMap;

public final class WXOpenBusinessWebview {
    public static class Req extends BaseReq {
        public int businessType;
        public HashMap<String, String> queryInfo;

        @Override
        public int getType() { return ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW; }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("_openbusinesswebview_businessType", businessType);
            bundle.putSerializable("_openbusinesswebview_query_info", queryInfo);
        }
    }

    private WXOpenBusinessWebview() { }
}
