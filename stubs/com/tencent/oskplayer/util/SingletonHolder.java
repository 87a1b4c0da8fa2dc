// Stand-in for oskplayer's util.SingletonHolder (the video cache library is not served): makes its
// instance on the first get.
package com.tencent.oskplayer.util;

public abstract class SingletonHolder<T> {
    private T instance;

    protected abstract T createInstance();

    public final synchronized T get() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }
}
