/*
 * Unchecked exception holding only a message, so callers need not declare or catch it.
 */
package com.tencent.ngg.multipush.exception;

/**
 * No Providing Ability Exception
 */
public class NotProvideCapabilityException extends RuntimeException {

    public NotProvideCapabilityException(String message) {
        super(message);
    }
}
