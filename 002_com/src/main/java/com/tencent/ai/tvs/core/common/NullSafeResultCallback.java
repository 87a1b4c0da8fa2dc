/*
 * Wraps an optional ResultCallback so callers can deliver a result or an error code without
 * checking for null. With a null delegate, both calls do nothing.
 */
package com.tencent.ai.tvs.core.common;

import android.support.annotation.Nullable;

public class NullSafeResultCallback<T> implements ResultCallback<T> {

  private final ResultCallback<T> delegate;

  public NullSafeResultCallback(@Nullable ResultCallback<T> delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onSuccess(T t) {
    if (delegate != null) {
      delegate.onSuccess(t);
    }
  }

  @Override
  public void onFailure(int errorCode) {
    if (delegate != null) {
      delegate.onFailure(errorCode);
    }
  }
}
