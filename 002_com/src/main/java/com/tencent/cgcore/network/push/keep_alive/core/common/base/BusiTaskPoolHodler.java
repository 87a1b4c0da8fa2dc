/*
 * Lazily creates one shared cached thread pool for business callbacks. The pool is built when
 * InnerClass is first loaded, on the first getInstance call. The cast holds because
 * newCachedThreadPool returns a ThreadPoolExecutor.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.base;

import com.tencent.cgcore.network.push.keep_alive.core.common.base.concurrent.HalleyDefaultThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class BusiTaskPoolHodler {

	// 静态工厂方法
	public static BusiTaskPoolHodler getInstance() {
		return InnerClass.sInstance;
	}

	private BusiTaskPoolHodler() {
		callbackPool = (ThreadPoolExecutor) Executors
				.newCachedThreadPool(new HalleyDefaultThreadFactory(
						"HalleyBusiTaskPoolHolder"));
	}

	private ThreadPoolExecutor callbackPool;

	public ThreadPoolExecutor getCallbackPool() {
		return callbackPool;
	}

	private static class InnerClass {
		// 静态初始化器，由JVM来保证线程安全
		private static final BusiTaskPoolHodler sInstance = new BusiTaskPoolHodler();
	}
}
