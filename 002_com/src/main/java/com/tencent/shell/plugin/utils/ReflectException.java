/*
 * Unchecked wrapper, so reflection failures propagate without throws declarations.
 */
package com.tencent.shell.plugin.utils;

public class ReflectException extends RuntimeException {

    public ReflectException() {
        super();
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
