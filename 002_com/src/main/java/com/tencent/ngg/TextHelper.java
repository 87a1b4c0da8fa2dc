/*
 * Offers message lookup by result code; getMessage calls formatMessage with no server message.
 */
package com.tencent.ngg;

public class TextHelper {

    public static String getMessage(final int rescode) {
        return formatMessage(rescode, "");
    }

    public static String formatMessage(final int rescode, final String serverMsg) {

        return "";
    }
}
