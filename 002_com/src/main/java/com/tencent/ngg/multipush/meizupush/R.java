package com.tencent.ngg.multipush.meizupush;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f0d0029;
    }
}
