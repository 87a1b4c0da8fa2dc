package com.clj.fastble.callback;

// Stand-in for FastBle's BleWriteCallback (com.clj.fastble).

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
