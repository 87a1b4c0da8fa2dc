package com.clj.fastble.callback;

// Stand-in for FastBle's BleMtuChangedCallback (com.clj.fastble).

import com.clj.fastble.exception.BleException;

public abstract class BleMtuChangedCallback {
    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
