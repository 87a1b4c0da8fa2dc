package com.tencent.cgcore.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.tencent.ngg.api.location.LocationCallback;
import com.tencent.ngg.utils.AppContext;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Location as the program asks for it: through ngg.api.location.LocationManager, served by LbsImpl. */
@RunWith(RobolectricTestRunner.class)
public class LbsImplTest {

    private Application app;
    private LocationManager platform;
    private LocationCallback callback;

    private static Location fix(String provider, double lat, double lon) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        platform = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // each test is a fresh process: drop the singletons an earlier test's application made
        ReflectionHelpers.setStaticField(com.tencent.ngg.api.location.LocationManager.class, "locationImpl", null);
        ReflectionHelpers.setStaticField(LBSManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.tencent.ngg.ServiceLocator.class, "sInstance", null);
        com.tencent.ngg.api.location.LocationManager.init(app);
    }

    @Test
    public void lastNetworkFixIsTheLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location known = fix(LocationManager.NETWORK_PROVIDER, 22.54, 113.93);
        shadowOf(platform).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, known);

        Location location = com.tencent.ngg.api.location.LocationManager.getLastLocation();

        assertNotNull(location);
        assertEquals(22.54, location.getLatitude(), 1e-9);
        assertSame(location, LBSManager.getInstance(app).location);
    }

    @Test
    public void withoutAFixTheCallerHearsOfTheNextOne() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        final List<Location> heard = new ArrayList<>();
        // the provider holds its listeners weakly, as callers keep their own
        callback = new LocationCallback() {
            @Override
            public void onLocationSuccess(Location location) {
                heard.add(location);
            }

            @Override
            public void onLocationFail(int errCode, String errMsg) {
            }
        };
        com.tencent.ngg.api.location.LocationManager.requestLocation(callback);
        assertEquals(0, heard.size());
        // The request is sent on the task thread: the fix comes once it listens.
        for (int i = 0; i < 500 && shadowOf(platform).getRequestLocationUpdateListeners().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        shadowOf(platform).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4));
        ShadowLooper.idleMainLooper();

        assertEquals(1, heard.size());
        assertEquals(116.4, heard.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void withoutPermissionThereIsNoLocation() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(platform).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 1, 1));

        assertNull(com.tencent.ngg.api.location.LocationManager.getLastLocation());
    }

    @Test
    public void withoutAFixTheNextOneIsStoredForADataRequest() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        com.tencent.ngg.api.location.LocationManager.requestData(data -> { });
        for (int i = 0; i < 500 && shadowOf(platform).getRequestLocationUpdateListeners().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // the request's own status listener is held by the provider alone
        System.gc();

        shadowOf(platform).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4));
        ShadowLooper.idleMainLooper();

        assertNotNull(LBSManager.getInstance(app).location);
        assertEquals(116.4, LBSManager.getInstance(app).location.getLongitude(), 1e-9);
    }
}
