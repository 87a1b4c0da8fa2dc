/*
 * A checked exception that only carries the formatted error text it is given.
 */
package com.tencent.nbf.report;

/**
 * 用于上报 Unity 侧错误的异常
 */
class UnityException extends Exception {

    public UnityException(String msg) {
        super(msg);
    }
}
