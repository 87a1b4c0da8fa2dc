package com.tencent.ngg.base;

import com.tencent.ngg.api.NggResult;
import com.tencent.ngg.api.ResultCallback;

/**
 * Told of a sign-in: onSuccess (also reached as onLoginResult) with the signed-in result, or
 * onResult with any other outcome.
 */
public interface LoginResultCallback<T extends NggResult> extends ResultCallback<NggResult> {

    void onSuccess(T result);

    default void onLoginResult(T result) {
        onSuccess(result);
    }
}
