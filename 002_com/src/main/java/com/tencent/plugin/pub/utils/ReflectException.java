/*
 * Unchecked exception for reflection helper failures, optionally wrapping the original cause.
 */
package com.tencent.plugin.pub.utils;

/**
 * 反射相关方法异常
 */
public class ReflectException extends RuntimeException {

    public ReflectException() {
        super();
    }

    public ReflectException(Throwable e) {
        super(e);
    }
}
