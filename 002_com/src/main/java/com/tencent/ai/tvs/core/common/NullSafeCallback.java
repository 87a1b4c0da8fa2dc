/*
 * Wraps an optional VoidCallback so callers can report success or failure without checking for
 * null. With a null delegate, both calls do nothing.
 */
package com.tencent.ai.tvs.core.common;

import android.support.annotation.Nullable;

public class NullSafeCallback implements VoidCallback {

  private final VoidCallback delegate;

  public NullSafeCallback(@Nullable VoidCallback delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onSuccess() {
    if (delegate != null) {
      delegate.onSuccess();
    }
  }

  @Override
  public void onFailure(int errorCode) {
    if (delegate != null) {
      delegate.onFailure(errorCode);
    }
  }
}
