package io.reactivex.android;

import android.os.Looper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 一次性操作引用 基类
 * 提供线程安全的移除+线程切换功能
 *
 */
public abstract class  MainThreadDisposable implements Disposable {

    //已解除
    private final AtomicBoolean unsubscribed = new AtomicBoolean();

    @Override
    public final boolean isDisposed() {
        return unsubscribed.get();
    }

    @Override
    public final void dispose() {

        // compareAndSet lets only the first caller through, so onDispose() runs at most once even when
        // dispose() is called concurrently.
        if (unsubscribed.compareAndSet(false, true)) {
            //当前线程为主线程时直接执行 onDispose()，否则交由主线程调度执行
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
            } else {
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        onDispose();
                    }
                });
            }
        }
    }

    /**
     * Runs at most once per instance.
     */
    protected abstract void onDispose();
}
