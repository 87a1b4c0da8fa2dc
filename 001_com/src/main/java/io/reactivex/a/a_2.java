package io.reactivex.a;

import android.os.Looper;

import io.reactivex.a.b.a;
import io.reactivex.disposables.b;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 一次性操作引用 基类
 * 提供线程安全的移除+线程切换功能
 *
 */
public abstract class  a_2 implements b {

    //已解除
    private final AtomicBoolean a_4 = new AtomicBoolean();

    @Override
    public final void a() {

        // compareAndSet lets only the first caller through, so b_() runs at most once even when
        // a() is called concurrently.
        if (a_4.compareAndSet(false, true)) {
            //当前线程为主线程时直接执行 b_()，否则交由 a.a() 调度执行
            if (Looper.myLooper() == Looper.getMainLooper()) {
                b_();
            } else {
                a.a().a(new Runnable() {
                    @Override
                    public void run() {
                        b_();
                    }
                });
            }
        }
    }

    /**
     * Runs at most once per instance.
     */
    protected abstract void b_();
}
