package com.tencent.ngg.multipush.mipush;

public final class R {

  public static final class layout {
    public static final int activity_base = 0x7f0b001c;
  }

  public static final class string {
    public static final int app_name = 0x7f0d0029;
  }
}
