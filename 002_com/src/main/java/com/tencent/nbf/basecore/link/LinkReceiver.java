package com.tencent.nbf.basecore.link;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * Registered through LinkProxy.registerLinkReceiver under a tag.
 */
public interface LinkReceiver {
    void onLink(Context context, String url, Bundle data);

    /**
     * 监听的 url host 列表
     * @return host 列表
     */
    List<String> getLinkHost();
}
