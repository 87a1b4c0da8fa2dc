/*
 * Single-method contract for cancelling a task, reporting success as a boolean.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.base;

public interface ICanceler {
	/**
	 * 取消任务
	 */
	public boolean cancel();
}
