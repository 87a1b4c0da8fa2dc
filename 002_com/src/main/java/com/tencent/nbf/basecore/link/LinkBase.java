/*
 * Contract for a link router: forwarding a URL with a Bundle from a Context, and adding or
 * removing receivers under a tag, each returning a boolean.
 */
package com.tencent.nbf.basecore.link;

import android.content.Context;
import android.os.Bundle;

public interface LinkBase {
    boolean forward(Context context, String url, Bundle data);

    boolean registerLinkReceiver(String registerTag, LinkReceiver linkReceiver);

    boolean unRegisterLinkReceiver(String registerTag, LinkReceiver linkReceiver);

    boolean innerForward(Context context, String url, Bundle data);
}
