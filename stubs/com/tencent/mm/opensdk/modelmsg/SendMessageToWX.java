// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served. Requests and responses travel
// as Intent extras between this app and the WeChat app (package com.tencent.mm); without that app nothing is sent.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() { return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX; }

        @Override
        public boolean checkArgs() { return message != null; }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("_wxapi_sendmessagetowx_req_scene", scene);
            if (message != null) {
                bundle.putString("_wxobject_title", message.title);
                bundle.putString("_wxobject_description", message.description);
            }
        }
    }

    public static class Resp extends BaseResp {
        public Resp() { }

        public Resp(Bundle bundle) { fromBundle(bundle); }

        @Override
        public int getType() { return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX; }
    }

    private SendMessageToWX() { }
}
