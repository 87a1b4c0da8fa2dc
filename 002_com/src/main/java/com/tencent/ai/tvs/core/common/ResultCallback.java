/*
 * Receives either the result of an asynchronous operation or an int error code.
 */
package com.tencent.ai.tvs.core.common;

public interface ResultCallback<R1> {
  void onSuccess(R1 result);

  void onFailure(int errorCode);
}
