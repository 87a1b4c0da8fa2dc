/*
 * Callback that receives a result typed as NggResult or a subclass such as NggLoginResult.
 */
package com.tencent.ngg.api;

public interface ResultCallback<T extends NggResult> {

    void onResult(T result);
}
