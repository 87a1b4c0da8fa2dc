package com.tencent.ngg.auth.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ngg.utils.AppMetaReader;

/**
 * The activity WeChat calls back (declared as the app's wxapi.WXEntryActivity). It hands the
 * answer to the handler WeChatAuthImpl registered for its type (1 sign-in, 2 share) and closes.
 */
public class WeChatAgentActivity extends Activity implements IWXAPIEventHandler {

    public static final SparseArray<IWXAPIEventHandler> mWeChatMessagesQueue = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        String appId = AppMetaReader.readApplicationMetaData(this, "NGG_WECHAT_APP_ID", "");
        WXAPIFactory.createWXAPI(this, appId, false).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int type = resp.getType() == ConstantsAPI.COMMAND_SENDAUTH ? 1 : 2;
        IWXAPIEventHandler handler = mWeChatMessagesQueue.get(type);
        if (handler != null) {
            mWeChatMessagesQueue.delete(type);
            handler.onResp(resp);
        }
    }
}
