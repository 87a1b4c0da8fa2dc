/*
 * Lazily creates one shared cached thread pool the first time getInstance is called, and hands it
 * out for callback work.
 */
package com.tencent.halley.common.base;

import com.tencent.halley.common.base.concurrent.HalleyDefaultThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/** 业务线程池，主要是为消息回调设计 */
public class BusiTaskPoolHodler {

	private ThreadPoolExecutor callbackPool;

	private BusiTaskPoolHodler() {
		// 注意，callbackPool 创建用cached策略。缓存60s
		callbackPool = (ThreadPoolExecutor) Executors.newCachedThreadPool(new HalleyDefaultThreadFactory("HalleyBusiTaskPoolHolder"));
	}

	private static class InnerClass {
		/**
		 * Class initialization runs once, on first access, so the JVM makes creation thread-safe
		 * without locks.
		 */
		private static final BusiTaskPoolHodler sInstance = new BusiTaskPoolHodler();
	}

	public static BusiTaskPoolHodler getInstance() {
		return InnerClass.sInstance;
	}

	public ThreadPoolExecutor getCallbackPool() {
		return callbackPool;
	}

}
