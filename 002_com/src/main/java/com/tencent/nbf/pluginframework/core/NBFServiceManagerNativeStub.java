package com.tencent.nbf.pluginframework.core;

import android.os.IBinder;

import com.tencent.nbf.basecore.api.servicemanager.NBFServiceManagerNativeBase;
import com.tencent.ngg.process.ServiceManagerClient;

/**
 * The host's service manager: NBFServiceManagerNative's calls go to ServiceManagerClient, the
 * client of the ServiceProvider's binder.
 */
public class NBFServiceManagerNativeStub extends NBFServiceManagerNativeBase {
    private static final NBFServiceManagerNativeStub instance = new NBFServiceManagerNativeStub();

    public static NBFServiceManagerNativeStub getInstance() {
        return instance;
    }

    @Override
    public void addService(String name, IBinder service) {
        ServiceManagerClient.addService(name, service);
    }

    @Override
    public void removeService(String name) {
        ServiceManagerClient.removeService(name);
    }

    @Override
    public IBinder getService(String name) {
        return ServiceManagerClient.getService(name);
    }
}
