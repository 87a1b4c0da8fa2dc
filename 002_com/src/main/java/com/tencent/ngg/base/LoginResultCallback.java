package com.tencent.ngg.base;

import com.tencent.ngg.api.NggResult;

/**
 * Told of a sign-in: onSuccess with the signed-in result, or onResult with any other outcome.
 */
public interface LoginResultCallback<T extends NggResult> extends com.tencent.ngg.api.ResultCallback<NggResult> {

    void onSuccess(T result);

    void onResult(NggResult result);
}
