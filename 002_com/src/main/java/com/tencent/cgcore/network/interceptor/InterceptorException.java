/*
 * Unchecked exception with a message, handed to onInterrupt when the interceptor chain fails.
 */
package com.tencent.cgcore.network.interceptor;

/**
 * 拦截异常，如拦截器内部异常等
 */
public class InterceptorException extends RuntimeException{
    public InterceptorException(String detailMessage) {
        super(detailMessage);
    }
}
