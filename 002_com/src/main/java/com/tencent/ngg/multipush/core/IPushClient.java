/*
 * Contract that each push client class implements: MultiPushContext sets its context right after
 * creating it, then passes register, alias, tag and debug calls through, with onActivityResult and
 * onDestroy for the Activity lifecycle.
 */
package com.tencent.ngg.multipush.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IPushClient {

    public String CLASS_NAME = "com.tencent.ngg.multipush.core.IPushClient";

    void initContext(Context context);

    void register();

    void register(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setDebug(boolean isDebug);

    void onDestroy();

    void unRegister();

    void bindAlias(String aliasId);

    void unBindAlias(String aliasId);

    void addTag(String tag);

    void deleteTag(String tag);

}
