/*
 * Receives either plain success or an int error code from an asynchronous operation.
 */
package com.tencent.ai.tvs.core.common;

public interface VoidCallback {
  void onSuccess();

  void onFailure(int errorCode);
}
