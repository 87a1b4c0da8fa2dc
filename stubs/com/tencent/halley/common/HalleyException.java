package com.tencent.halley.common;

/**
 * Stand-in for the Halley SDK's checked exception (not served by any registry).
 */
public class HalleyException extends Exception {
    public HalleyException(String message) {
        super(message);
    }
}
