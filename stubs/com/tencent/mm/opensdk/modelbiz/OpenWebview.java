// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served. Requests and responses travel
// as Intent extras between this app and the WeChat app (package com.tencent.mm); without that app nothing is sent.
package com.tencent.mm.opensdk.modelbiz;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class OpenWebview {
    public static class Req extends BaseReq {
        public String url;

        @Override
        public int getType() { return ConstantsAPI.COMMAND_OPEN_WEBVIEW; }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_wxapi_jump_to_webview_url", url);
        }
    }

    private OpenWebview() { }
}
