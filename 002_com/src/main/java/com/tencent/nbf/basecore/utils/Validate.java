/*
 * Throws IllegalArgumentException with msg formatted by values when expression is false.
 */
package com.tencent.nbf.basecore.utils;

class Validate {

    static void isTrue(boolean expression, String msg, final Object... values) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(msg, values));
        }
    }

}
