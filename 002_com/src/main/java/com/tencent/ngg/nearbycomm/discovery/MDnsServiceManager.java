/*
 * Wraps the system network service discovery manager in one process-wide instance that publishes
 * local services, browses for remote ones and passes results on to registered listeners. Each
 * public operation first calls initialize, which fetches the NsdManager from the application
 * context. Published services are tracked by name in a map of registration listeners. Discovery
 * runs through a single shared listener: found services of the requested type, whose names match
 * the optional prefix, are resolved one by one. Resolve results, lost services and errors then fan
 * out to weakly held MDnsServiceListener objects.
 */
package com.tencent.ngg.nearbycomm.discovery;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.tencent.ngg.utils.Logger2;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 对接Android系统的mDns服务发现机制，统一开放给外部使用。
 */

public class MDnsServiceManager {
    // 单例
    private static MDnsServiceManager instance;

    /**
     * Receiver of discovery results; errors from a failed start, or from a failed restart of
     * discovery, carry a null serviceInfo, while resolve failures carry the service that could not
     * be resolved.
     */
    public interface MDnsServiceListener {
        public void onServiceResolved2( NsdServiceInfo serviceInfo);
        public void onServiceLost2( NsdServiceInfo serviceInfo);
        public void onError(int errorCode, String msg, NsdServiceInfo serviceInfo);
    }


    private NsdManager nsdManager;

    /**
     * Keyed by service name, so each name is published at most once; the stored listener is the
     * handle needed later to unregister it.
     */
    private Map<String, NsdManager.RegistrationListener> registrations =
        new HashMap<String, NsdManager.RegistrationListener>();

    /**
     * Held weakly so the manager does not keep listeners alive; cleared references stay in the
     * list until addListener drains referenceQueue.
     */
    private ArrayList<WeakReference<MDnsServiceListener>> listeners =
        new ArrayList<WeakReference<MDnsServiceListener>>();
    private ReferenceQueue<MDnsServiceListener> referenceQueue = new ReferenceQueue<MDnsServiceListener>();

    /**
     * Creates the shared instance on the first call and returns the same object afterwards.
     */
    public static MDnsServiceManager getInstance() {
        if(instance == null) {
            synchronized(MDnsServiceManager.class) {
                instance = new MDnsServiceManager();
            }
        }
        return instance;
    }

    private MDnsServiceManager() {
    }

    /**
     * Only the first call does any work; later calls keep the existing NsdManager whatever context
     * they pass.
     */
    public void initialize(Context context) {
        if(nsdManager == null) {
            nsdManager = (NsdManager)context.getApplicationContext().getSystemService(Context.NSD_SERVICE);
        }
    }

    /**
     * The listener is the caller's own, so registration success or failure is reported to it by
     * the system, not through this class.
     */
    public void registerService( Context context, String serviceName, String serviceType,
        int port, NsdManager.RegistrationListener listener) {
        initialize(context);
        // A second call with an already recorded name returns silently, even if the type, port or
        // listener differ.
        if(registrations.containsKey(serviceName)) {
            return ;
        }

        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        serviceInfo.setServiceName(serviceName);
        serviceInfo.setServiceType(serviceType);
        serviceInfo.setPort(port);

        try {
            nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, listener);
        } catch (IllegalArgumentException e) {
            // The system rejects a registration listener that is already in use, so the listener
            // is unregistered and the call retried once; if the retry also fails, nothing is
            // recorded.
            nsdManager.unregisterService(listener);
            try {
                nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, listener);
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
                return ;
            }
        }
        // Recorded as soon as the call returns, before the system reports through the listener
        // whether registration succeeded.
        registrations.put(serviceName, listener);
    }

    /**
     * Unknown names are ignored; for known ones, the entry is removed even if the system call
     * throws, so the name can be registered again.
     */
    public void unregisterService( Context context, String serviceName) {
        NsdManager.RegistrationListener registrationListener = registrations.get(serviceName);
        if(registrationListener != null) {
            initialize(context);
            try {
                nsdManager.unregisterService(registrationListener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            registrations.remove(serviceName);
        }
    }

    public void addListener( MDnsServiceListener listener) {
        // 主动removeListener并没有实现
        // 因此这里需要主动检查下，使用WeakReference的集合，有一些垃圾对象被回收了，需要主动删除
        WeakReference<MDnsServiceListener> ref;
        while ((ref = (WeakReference<MDnsServiceListener>) referenceQueue.poll()) != null) {
            listeners.remove(ref); 
        }

        // 再检查下这个listener是否已经存在，若存在，则直接忽略。
        for(WeakReference<MDnsServiceListener> r : listeners) {
            MDnsServiceListener existing = r.get();
            if (existing != null && listener == existing) { 
                return;
            }
        }
        // Tying the reference to referenceQueue makes it enqueued after the listener is collected,
        // so a later addListener can purge it.
        listeners.add(new WeakReference<MDnsServiceListener>(listener, referenceQueue));
    }

    /**
     * Collected listeners are skipped, so an event reaches only those still reachable.
     */
    private void notifyServiceResolved2(NsdServiceInfo serviceInfo) {
        for (WeakReference<MDnsServiceListener> ref : listeners) {
            MDnsServiceListener listener = ref.get();
            if(listener != null) {
                listener.onServiceResolved2(serviceInfo);
            }
        }
    }

    private void notifyServiceLost2( NsdServiceInfo serviceInfo) {
        for (WeakReference<MDnsServiceListener> ref : listeners) {
            MDnsServiceListener listener = ref.get();
            if(listener != null) {
                listener.onServiceLost2(serviceInfo);
            }
        }
    }

    private void notifyError( int errorCode, String msg, NsdServiceInfo serviceInfo) {
        for (WeakReference<MDnsServiceListener> ref : listeners) {
            MDnsServiceListener listener = ref.get();
            if(listener != null) {
                listener.onError(errorCode, msg, serviceInfo);
            }
        }
    }

    /**
     * Type passed to the last discovery start that did not fail; onServiceFound rejects found
     * services whose type differs from it.
     */
    private String serviceType;
    private String serviceName; // 服务名称的前缀，只解析以此开头的服务；为null时不过滤。

    public void startDiscoveryByType( Context context, String serviceType) {
        startDiscovery(context, null, serviceType);
    }

    /**
     * A null serviceName resolves every found service of the type.
     */
    public void startDiscovery( Context context, String serviceName, String serviceType) {
        initialize(context);

        try {
            nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
        } catch (IllegalArgumentException e) {
            // The shared discoveryListener cannot be registered twice, so a running discovery is
            // stopped and started again once; a second failure is reported to listeners as
            // FAILURE_ALREADY_ACTIVE.
            nsdManager.stopServiceDiscovery(discoveryListener);
            try {
                nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
            } catch (Throwable e1) {
                e1.printStackTrace();
                notifyError(NsdManager.FAILURE_ALREADY_ACTIVE, "startDiscovery failed", null);
                return;
            }
        }

        // Filters are set only after discovery was started, so a failed start leaves the previous
        // filters in place.
        this.serviceName = serviceName;
        this.serviceType = serviceType;
    }

    public void stopDiscovery(Context context) {
        initialize(context);

        // Clearing the prefix means a later start by type alone resolves every service;
        // serviceType keeps its last value.
        this.serviceName = null;

        try {
            nsdManager.stopServiceDiscovery(discoveryListener);
        } catch (Throwable e) {
            // 忽略异常
        }
    }

    /**
     * One listener instance serves every discovery start, which is why restarts must stop it
     * first.
     */
    private NsdManager.DiscoveryListener discoveryListener = new NsdManager.DiscoveryListener() {

        @Override
        public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            Logger2.logErrorTagged("LanNetwork_MDnsServiceManager", "Discovery failed: Error code:" + errorCode);
            try {
                // Unregisters the failed listener so the next start can reuse it.
                nsdManager.stopServiceDiscovery(this);
            } catch (IllegalArgumentException e) {
                // 监听器已被系统移除，忽略
            }
            notifyError(errorCode, "onStartDiscoveryFailed", null);
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            Logger2.logErrorTagged("LanNetwork_MDnsServiceManager", "Discovery failed: Error code:" + errorCode);
            try {
                // A repeated stop is attempted; listeners are not told about this failure.
                nsdManager.stopServiceDiscovery(this);
            } catch (IllegalArgumentException e) {
                // 监听器已被系统移除，忽略
            }
        }

        @Override
        public void onDiscoveryStarted(String serviceType) {
            Logger2.logInfoTagged("LanNetwork_MDnsServiceManager", "Service discovery started");
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
            Logger2.logInfoTagged("LanNetwork_MDnsServiceManager", "Discovery stopped: " + serviceType);
        }

        @Override
        public void onServiceFound(NsdServiceInfo serviceInfo) {
            Logger2.logInfoTagged("LanNetwork_MDnsServiceManager", "Service discovery success: " + serviceInfo);
            // Read once so the match below uses a single value of the prefix for this service.
            String targetServiceName = serviceName;

            if (!serviceInfo.getServiceType().equals(serviceType)) {
                Logger2.logErrorTagged("LanNetwork_MDnsServiceManager", "Unknown Service Type: "
                    + serviceInfo.getServiceType());
            } else if (targetServiceName == null
                || serviceInfo.getServiceName().startsWith(targetServiceName)) {
                Logger2.logInfoTagged("LanNetwork_MDnsServiceManager", "start resolve service: " + serviceInfo);
                // With prefix "Box", a service named "Box-1234" is resolved and "MyBox" is not;
                // each resolve gets a new ResolveListener, so several services can be resolved at
                // once.
                nsdManager.resolveService(serviceInfo, new NsdManager.ResolveListener() {

                    @Override
                    public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {

                        Logger2.logErrorTagged("LanNetwork_MDnsServiceManager", "Resolve failed: "+errorCode);
                        notifyError(errorCode, "resolve service info failed", serviceInfo);
                    }

                    @Override
                    public void onServiceResolved(NsdServiceInfo serviceInfo) {
                        Logger2.logErrorTagged("LanNetwork_MDnsServiceManager", "Resolve Succeeded. " + serviceInfo);

                        int port = serviceInfo.getPort();
                        Logger2.logErrorTagged("LanNetwork_MDnsServiceManager",
                            "发现服务 >> "+serviceInfo.getHost()+":"+port);

                        // Only resolved services reach listeners, so they see host and port filled
                        // in.
                        notifyServiceResolved2(serviceInfo);
                    }
                });
            } else {
                Logger2.logInfoTagged("LanNetwork_MDnsServiceManager",
                    "service name not match. no need to resolve. target service name:" + targetServiceName);
            }
        }

        @Override
        public void onServiceLost(NsdServiceInfo serviceInfo) {
            Logger2.logErrorTagged("LanNetwork_MDnsServiceManager", "service lost: " + serviceInfo);
            // Lost events are passed on without the type or name filter used for found services.
            notifyServiceLost2(serviceInfo);
        }
    };

}
