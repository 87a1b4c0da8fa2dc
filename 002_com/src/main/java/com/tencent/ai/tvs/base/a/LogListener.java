package com.tencent.ai.tvs.base.a;

public interface LogListener {

  void onInfo(String tag, String message);
  void onDebug(String tag, String message);

}
