/*
 * Connects this process to the app's own service provider and forwards service lookups and
 * registrations to the binder registry it returns. startServer calls the provider's "init" method
 * with the given bundle, takes the binder stored under "ServiceManager" in the reply and wraps it
 * as a ServiceManager. getService, addService and removeService use that remote object. Before a
 * successful startServer they return null or do nothing. On a RemoteException, or when the
 * provider process dies, they call startServer again with the saved bundle to reconnect.
 */
package com.tencent.ngg.process;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.ngg.ServiceManager;
import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.utils.Logger2;

public class ServiceManagerClient {
    private static ServiceManager serviceManager;

    /**
     * Kept so that each reconnect resends the same init extras, including the list of services the
     * provider should start.
     */
    private static Bundle savedBundle;

    public static void startServer(Context context, Bundle bundle) {
        savedBundle = bundle;
        String authority = "content://" + context.getPackageName() + ".ngg.ServiceProvider";
        Uri uri = Uri.parse(authority);
        ContentResolver resolver = context.getContentResolver();

        Bundle result = null;
        try {
            // A failed call is only printed: result stays null and serviceManager keeps whatever
            // proxy it held before.
            result = resolver.call(uri, "init", null, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger2.logInfoTagged("ServiceManagerNative", "startServer bundle : " + result);
        if (result != null) {
            IBinder serviceManagerBinder = result.getBinder("ServiceManager");
            Logger2.logInfoTagged("ServiceManagerNative", "startServer binder : " + serviceManagerBinder);
            // The binder is linked to death before it is wrapped, so a provider crash after this
            // point triggers a reconnect.
            registerDeathRecipient(context, serviceManagerBinder);
            serviceManager = ServiceManager.ServiceManagerStub.asInterface(serviceManagerBinder);
        }
    }

    private static void registerDeathRecipient(final Context context, final IBinder binder) {
        try {
            binder.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    Logger2.logErrorTagged("ServiceManagerNative", "Service Provider process died!!!");
                    // Unlinking drops this recipient from the dead binder; the startServer call
                    // that follows links a fresh recipient to the new binder.
                    binder.unlinkToDeath(this, 0);
                    startServer(context, savedBundle);
                }
            }, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static IBinder getService(String name) {
        if(serviceManager != null) {
            try {
                return serviceManager.getService(name);
            } catch (RemoteException e) {
                // The failed lookup is not retried after reconnecting: control falls through and
                // the method returns null for this call.
                startServer(AppContext.getContext(), savedBundle);
                e.printStackTrace();
            }
        }

        Logger2.logErrorTagged("ServiceManagerNative", "getService return null! name:" + name);
        return null;
    }

    public static void addService(String name, IBinder service) {
        if(serviceManager != null) {
            try {
                serviceManager.addService(name, service);
            } catch (RemoteException e) {
                Logger2.logErrorTagged("ServiceManagerNative", "addService exception! name:" + name + ". service:" + service);
                startServer(AppContext.getContext(), savedBundle);
                e.printStackTrace();
            }
        }
    }

    public static void removeService(String name) {
        if(serviceManager != null) {
            try {
                serviceManager.removeService(name);
            } catch (RemoteException e) {
                Logger2.logErrorTagged("ServiceManagerNative", "removeService exception! name:" + name);
                startServer(AppContext.getContext(), savedBundle);
                e.printStackTrace();
            }
        }
    }
}
