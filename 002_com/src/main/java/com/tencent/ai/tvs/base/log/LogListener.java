/*
 * Receives each tag and message that Logger2 info or debug emits.
 */
package com.tencent.ai.tvs.base.log;

public interface LogListener {

  void onInfo(String tag, String message);
  void onDebug(String tag, String message);

}
