/*
 * Runs a list of interceptors over one request param in order, each handing on to the next through
 * a callback. Interceptors are appended to a list created on first add. doInterceptions runs the
 * chain on a pool of five threads created on first use, while syncDoInterceptions runs it on the
 * caller's thread and turns an interrupt or thrown exception into an error code. Once the last
 * interceptor continues, the caller's callback gets onContinue with the param as last passed on.
 */
package com.tencent.cgcore.network.interceptor;

import com.tencent.cgcore.network.NetWorkServiceManager;
import com.tencent.cgcore.network.common.ResultCode;
import com.tencent.ngg.utils.NamedThreadFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 拦截器作业链管理
 * 1、拦截器异步多线程执行
 * 2、拦截器同步执行
 */
public class InterceptorServiceImpl implements InterceptorService {
    private static final String TAG = "InterceptorServiceImpl";
    //作业执行线程池
    public ExecutorService executor;
    private static final int MAX_RUNNING_THREAD = 5;

    //拦截器链表
    private List<IInterceptor> interceptorQueue;

    /**
     * 添加拦截器链
     */
    @Override
    public void addInterceptor(IInterceptor interceptor) {
        if (null == interceptorQueue) {
            interceptorQueue = new ArrayList<>();
        }
        interceptorQueue.add(interceptor);
    }

    /**
     * 异步执行拦截器链
     */
    @Override
    public void doInterceptions(final NetWorkServiceManager.NetWorkRequestParam params, final InterceptorCallback callback) {
        if (null == executor) {
            executor = Executors.newScheduledThreadPool(MAX_RUNNING_THREAD, new NamedThreadFactory("interceptor"));
        }

        // With no interceptors, the callback continues at once on the caller's thread and no task
        // is submitted.
        if (null != interceptorQueue && interceptorQueue.size() > 0) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        excute(0, params, callback);
                    } catch (Exception e) {
                        // The caught exception is replaced by one with a fixed message.
                        callback.onInterrupt(new InterceptorException("The interceptor processing exception."));
                    }
                }
            });
        } else {
            if (null != callback) callback.onContinue(params);
        }
    }

    /***
     * 同步执行拦截器链
     *
     * @return 0 成功，-2001 拦截器异常
     */
    @Override
    public int syncDoInterceptions(NetWorkServiceManager.NetWorkRequestParam params) {
        // A return of 0 means nothing threw and no interceptor interrupted before returning.
        final int[] result = {0};
        try {
            excute(0, params, new InterceptorCallback() {
                @Override
                public void onContinue(NetWorkServiceManager.NetWorkRequestParam params) {
                }

                @Override
                public void onInterrupt(Throwable exception) {
                    result[0] = ResultCode.CODE_FLEX_ERROR;
                }
            });
        } catch (Exception e) {
            // A thrown exception gives the same error code as an interrupt.
            e.printStackTrace();
            return ResultCode.CODE_FLEX_ERROR;
        }
        return result[0];
    }

    /**
     * Recurses by index. With interceptors A and B, excute(0) runs A, whose onContinue calls
     * excute(1) to run B, whose onContinue calls excute(2), which finds no entry and passes the
     * param to the outer callback. Each step passes on the param it was given, so an interceptor
     * can replace it for the rest of the chain.
     */
    private void excute(final int index, NetWorkServiceManager.NetWorkRequestParam params, final InterceptorCallback callback) {
        if (null != interceptorQueue && interceptorQueue.size() > index) {
            IInterceptor interceptor = interceptorQueue.get(index);
            if (null != interceptor) {
                interceptor.process(params, new InterceptorCallback() {
                    @Override
                    public void onContinue(NetWorkServiceManager.NetWorkRequestParam params) {
                        excute(index + 1, params, callback);
                    }

                    @Override
                    public void onInterrupt(Throwable exception) {
                        // An interrupt goes straight to the outer callback, so no later
                        // interceptor runs.
                        if (null != callback) callback.onInterrupt(exception);
                    }
                });
            }
        } else if (null != callback) {
            callback.onContinue(params);
        }
    }
}
