/*
 * Callback interface that receives one string through handle.
 */
package com.tencent.ai.tvs.listener;

public interface StringListener {
  void handle(String caption);
}
