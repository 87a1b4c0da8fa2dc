package com.tencent.ai.tvs.a;

public interface StringListener {
  void handle(String caption);
}
