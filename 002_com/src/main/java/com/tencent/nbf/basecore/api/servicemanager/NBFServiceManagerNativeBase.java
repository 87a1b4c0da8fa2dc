/*
 * Contract for the service registry implementation that NBFServiceManagerNative forwards its
 * name-keyed IBinder calls to.
 */
package com.tencent.nbf.basecore.api.servicemanager;

import android.os.IBinder;

public abstract class NBFServiceManagerNativeBase {
    public abstract void addService(String name, IBinder service);
    public abstract void removeService(String name);
    public abstract IBinder getService(String name);
}
