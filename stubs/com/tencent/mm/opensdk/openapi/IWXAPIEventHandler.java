// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served. Requests and responses travel
// as Intent extras between this app and the WeChat app (package com.tencent.mm); without that app nothing is sent.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
