package com.tencent.ngg.permission.normalpermission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.tencent.ngg.api.permission.PermissionListener;
import com.tencent.ngg.utils.AppContext;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A runtime permission asked without an activity goes through PermissionRequestProxyActivity. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private final List<String> granted = new CopyOnWriteArrayList<>();
    private final List<String> denied = new CopyOnWriteArrayList<>();
    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onPermissionGranted(String permission) {
            granted.add(permission);
        }

        @Override
        public void onPermissionDenied(String permission) {
            denied.add(permission);
        }

        @Override
        public boolean needExplanation() {
            return false;
        }
    };

    private PermissionRequestProxyActivity askThroughProxy(Application app, String permission) throws Exception {
        PermissionManager.getInstance().requestPermissionWithCallback(null, permission, listener);
        Intent toProxy = null;
        for (int i = 0; i < 250 && toProxy == null; i++) {
            toProxy = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        return Robolectric.buildActivity(PermissionRequestProxyActivity.class, toProxy).create().get();
    }

    @Test
    public void grantedPermissionIsReportedAndTheProxyCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        PermissionRequestProxyActivity proxy = askThroughProxy(app, Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest asked = shadowOf(proxy).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        proxy.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        assertEquals(1, granted.size());
        assertEquals(0, denied.size());
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void deniedPermissionIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        PermissionRequestProxyActivity proxy = askThroughProxy(app, Manifest.permission.RECORD_AUDIO);
        ShadowActivity.PermissionsRequest asked = shadowOf(proxy).getLastRequestedPermission();

        proxy.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        assertEquals(0, granted.size());
        assertEquals(Manifest.permission.RECORD_AUDIO, denied.get(0));
    }

    @Test
    public void writeSettingsGoesToItsPageAndTheOthersToTheDialogEachAnsweredOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionRequest request = new PermissionRequest(Manifest.permission.CAMERA, activity) {
            @Override
            public void onPermissionGranted(String permission) {
                granted.add(permission);
            }

            @Override
            public void onPermissionDenied(String permission) {
                denied.add(permission);
            }
        };
        request.permissions.add(Manifest.permission.WRITE_SETTINGS);
        request.proceed();
        shadowOf(activity).getNextStartedActivityForResult(); // the dialog, started after the settings page
        int settingsCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);

        PermissionManager.getInstance().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        PermissionManager.getInstance().onActivityResult(settingsCode, Activity.RESULT_CANCELED, null);
        assertEquals(1, denied.stream().filter(Manifest.permission.CAMERA::equals).count());
        assertEquals(2, granted.size() + denied.size());
    }
}
