package com.clj.fastble.callback;

// Stand-in for FastBle's BleNotifyCallback (com.clj.fastble).

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
