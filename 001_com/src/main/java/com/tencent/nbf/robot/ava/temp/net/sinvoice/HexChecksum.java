/*
 * Sums the char values of a string and returns the low byte as two uppercase hex digits,
 * zero-padded. For example, "AB" gives 65 + 66 = 131, which becomes "83"; null or empty input
 * gives "".
 */
package com.tencent.nbf.robot.ava.temp.net.sinvoice;

import android.text.TextUtils;

/**
 * 用于求传入字符串的ASCII码加法总和,得到的结果是一个实际结果%256的2位16进制码
 */
public class HexChecksum {

    public static String checksum(final String wifiname) {
        if (TextUtils.isEmpty(wifiname)) {
            return "";
        } else {
            int length = wifiname.length();
            int result = 0;
            for (int i = 0; i < length; i++) {
                result += wifiname.charAt(i);
            }
            String tmp = Integer.toHexString(result % 256).toUpperCase();
            if (tmp.length() < 2) {
                tmp = "0" + tmp;
            }
            return tmp;
        }
    }
}
