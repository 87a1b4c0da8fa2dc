// Stand-in for the Huawei HMS agent's push-state callback (not served by any registry).
package com.huawei.android.hms.agent.push.handler;

public interface GetPushStateHandler {
    void onResult(int rst);
}
