/*
 * Runs the cross-process service registry as a ContentProvider that serves only its call method.
 * onCreate stores the application context. A call with method "init" first builds any services
 * named in the extras' "start_service" list and registers them. It then returns this provider's
 * ServiceManagerImpl binder under the key "ServiceManager". ServiceManagerImpl stores binders in
 * ServiceCache and, for each calling process id, records the names that process registered.
 */
package com.tencent.ngg.process;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.tencent.ngg.NetworkImplRegistry;
import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.ServiceManager;
import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.utils.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

final public class ServiceProvider extends ContentProvider {

    /**
     * One calling process: its pid and the set of service names it has added.
     */
    private static class ClientRecord {
        int pid;
        Set<String> services;
    }

    /**
     * Static and keyed by calling pid; both add and remove touch it only while holding its own
     * lock.
     */
    private static SparseArray<ClientRecord> sessions = new SparseArray<ClientRecord>();

    /**
     * One instance per provider, so every "init" call hands out the same binder and the same
     * registry.
     */
    private ServiceManagerImpl serviceManager = new ServiceManagerImpl();

    @Override public boolean onCreate() {
        // onCreate runs before call, so AppContext is set by the time initServices asks for it.
        AppContext.setContext(getContext().getApplicationContext());

        return true;
    }

    /**
     * A null or empty list does nothing. Each name is mapped to an implementation class name and
     * created through ServiceLocator. A null instance is logged and skipped, so one failure does
     * not stop the rest. A name listed twice replaces its first binder.
     */
    private void initServices(ArrayList<String> startServices) {
        if(startServices == null || startServices.isEmpty()) {
            return;
        }

        for(String service : startServices) {
            String serviceImpl = NetworkImplRegistry.ImplLookup.getImplClass(service);
            IBinder serviceBinder = ServiceLocator.getInstance(AppContext.getContext()).createInstance(IBinder.class, serviceImpl);

            if(serviceBinder == null) {
                Logger2.logErrorTagged("ServiceProvider", "initCoreService >> service " + service + ":" + serviceImpl + " init failed. serviceImpl is NULL!");
            } else {
                serviceManager.addService(service, serviceBinder);
                Logger2.logInfoTagged("ServiceProvider", "initCoreService >> service " + service + ":" + serviceImpl + " init success.");
            }
        }
    }

    @Nullable
    @Override public Bundle call(@NonNull String method, @Nullable String arg,
            @Nullable Bundle extras) {
        // Any other method returns null; "init" without extras still returns the registry but
        // starts no services.
        if("init".equals(method)) {
            if(extras != null) {
                ArrayList<String> startServices = extras.getStringArrayList("start_service");
                initServices(startServices);
            }

            Bundle bundle = new Bundle();
            // The key must match the one ServiceManagerClient reads with getBinder.
            bundle.putBinder("ServiceManager", serviceManager);
            return bundle;
        }

        return null;
    }

    /**
     * The provider holds no rows: delete, getType, insert, query and update return zero or null.
     */
    @Override public int delete(@NonNull Uri uri, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
            @Nullable String selection, @Nullable String[] selectionArgs,
            @Nullable String sortOrder) {
        return null;
    }

    @Override public int update(@NonNull Uri uri, @Nullable ContentValues values,
            @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    public static class ServiceManagerImpl extends ServiceManager.ServiceManagerStub {

        @Override public IBinder getService(String name) {
            Logger2.logDebugTagged("ServiceProvider", "getService >>> " + ServiceCache.getService(name) + ", size " + ServiceCache.size());
            // Returns null for a name that was never added or has been removed.
            return ServiceCache.getService(name);
        }

        @Override public void addService(String name, IBinder service) {
            // The cache is written before and outside the sessions lock; only the per-process
            // bookkeeping is synchronized.
            ServiceCache.addService(name, service);

            synchronized (sessions) {

            // getCallingPid identifies the process that made this binder call; the value is stored
            // in a variable named uid.
            int uid = getCallingPid();
            ClientRecord client = sessions.get(uid);

            if(client == null) {
                client = new ClientRecord();
                client.pid = uid;
                client.services = new HashSet<String>();
                sessions.put(uid, client);
            }

            // The set records a name once, however often the same process adds it.
            client.services.add(name);
            }
        }

        @Override public void removeService(String name) {
            // The name leaves the cache whichever process added it; only the caller's own record
            // is then updated.
            ServiceCache.removeService(name);

            synchronized (sessions) {

            int uid = getCallingPid();
            ClientRecord client = sessions.get(uid);

            if(client == null || client.services == null) {
                return;
            }

            client.services.remove(name);

            // A record is dropped when its last name goes, so sessions holds only pids with at
            // least one registered name.
            if(client.services.isEmpty()) {
                sessions.remove(uid);
            }
            }
        }
    }
}
