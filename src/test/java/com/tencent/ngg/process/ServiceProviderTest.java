package com.tencent.ngg.process;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app starts the :ngg services the way FrameworkApplication does: ServiceManagerClient calls
 * "init" on content://<package>.ngg.ServiceProvider with the services it wants, and the answer is
 * the provider's service manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceProviderTest {

    private Bundle ask(String... services) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("start_service", new ArrayList<>(Arrays.asList(services)));
        return bundle;
    }

    @Test
    public void initAnswersWithTheServiceManager() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ServiceProvider.class, context.getPackageName() + ".ngg.ServiceProvider");

        ServiceManagerClient.startServer(context, ask());

        // services registered through the answer are found again by name
        IBinder service = new Binder();
        ServiceManagerClient.addService("lan", service);
        assertSame(service, ServiceManagerClient.getService("lan"));
        ServiceManagerClient.removeService("lan");
        assertNull(ServiceManagerClient.getService("lan"));
    }

    @Test
    public void serviceWhoseImplementationIsNoBinderIsNotStarted() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceProvider provider = Robolectric.setupContentProvider(ServiceProvider.class,
                context.getPackageName() + ".ngg.ServiceProvider");

        // "network" names com.tencent.cgcore.network.NetworkImpl, which is no binder
        Bundle answer = provider.call("init", null, ask("network", "unknown"));

        assertNotNull(answer.getBinder("ServiceManager"));
        assertNull(ServiceManagerClient.getService("network"));
        assertNull(provider.call("other", null, ask("network")));
    }
}
