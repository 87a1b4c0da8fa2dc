package com.tencent.ngg.utils;

/**
 * An unchecked exception, thrown either bare or wrapping a cause.
 */
public class ReflectException extends RuntimeException {

	public ReflectException() {
		super();
	}
	
	public ReflectException(Throwable cause) {
		super(cause);
	}
}
