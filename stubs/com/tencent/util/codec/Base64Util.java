// Stand-in for the maker's codec utility com.tencent.util.codec.Base64Util (not served): standard Base64 through
// android.util.Base64.
package com.tencent.util.codec;

import android.util.Base64;

public final class Base64Util {
    private Base64Util() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
