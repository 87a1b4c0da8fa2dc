package com.tencent.ngg.permission.specialpermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;
import com.tencent.nbf.basecore.api.permission.INBFPermissionCallback;
import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.ngg.api.permission.NggPermission;
import com.tencent.ngg.permission.R;
import com.tencent.ngg.permission.specialpermission.activity.PermissionGuideActivity;
import com.tencent.ngg.permission.specialpermission.service.QDAccessibilityService;
import com.tencent.ngg.permission.specialpermission.view.GuideFloatView;
import com.tencent.ngg.utils.AppContext;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * A special permission (the accessibility service, type 2) asked through NBFPermission: the
 * system page opens with the guide over it, and coming back with the home key reports the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialPermissionGuideTest {

    private Application app;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final INBFPermissionCallback callback = new INBFPermissionCallback() {
        @Override
        public void onPermissionGranted(int type) {
            events.add("granted " + type);
        }

        @Override
        public void onPermissionDenied(int type) {
            events.add("denied " + type);
        }

        @Override
        public void onPermissionRequestFinish(int type) {
            events.add("finished " + type);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // The manager is process-wide: start from a fresh one bound to this test's application.
        ReflectionHelpers.setStaticField(SpecialPermissionManager.class, "instance", null);
        ReflectionHelpers.setStaticField(FloatingWindowManager.class, "instance", null);
        NggPermission.init(null, app);
    }

    @After
    public void tearDown() {
        SpecialPermissionManager.getInstance().cancelPermissionRequest();
    }

    private void settingsPageExists() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "com.android.settings.AccessibilitySettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), info);
    }

    private void pressHome() {
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingsPageAndGuideOpenAndSwitchingOnIsReportedOnReturn() {
        settingsPageExists();
        NBFPermission.guideOpenSpecialPermission(2, app, callback);

        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());
        ShadowLooper.idleMainLooper();
        // The app may draw over other apps here, so the guide floats over the settings page.
        ViewGroup guide = (ViewGroup) FloatingWindowManager.getInstance().getView(GuideFloatView.class,
                FloatingWindowManager.Scene.PERMISSION_GUIDE);
        String step1 = SpecialPermissionManager.getInstance().getSolution(2).guideText.get(0);
        assertEquals(step1, ((TextView) guide.getChildAt(0)).getText().toString());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + QDAccessibilityService.class.getCanonicalName());
        pressHome();

        assertEquals("granted 2", events.get(0));
        assertEquals(1, events.size());
        assertNull(FloatingWindowManager.getInstance().getView(GuideFloatView.class,
                FloatingWindowManager.Scene.PERMISSION_GUIDE));
        assertTrue(NBFPermission.hasSpecialPermission(2));
    }

    @Test
    public void leavingWithTheServiceOffIsReportedAsDenied() {
        settingsPageExists();
        NBFPermission.guideOpenSpecialPermission(2, app, callback);
        pressHome();
        assertEquals("denied 2", events.get(0));
    }

    @Test
    public void aSettingsPageThatCannotOpenEndsTheRequest() {
        NBFPermission.guideOpenSpecialPermission(2, app, callback);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("denied 2", events.get(0));
    }

    @Test
    public void theGuidePageExitCancelsTheRequest() {
        settingsPageExists();
        NBFPermission.guideOpenSpecialPermission(2, app, callback);
        // Where the app may not draw over other apps the request shows its guide as this page.
        Intent guide = new Intent(app, PermissionGuideActivity.class)
                .putStringArrayListExtra("guide_text", SpecialPermissionManager.getInstance().getSolution(2).guideText)
                .putExtra("permission_type", 2);
        PermissionGuideActivity page = Robolectric.buildActivity(PermissionGuideActivity.class, guide).setup().get();
        TextView step1 = page.findViewById(R.id.guide_step1_text);
        assertEquals(guide.getStringArrayListExtra("guide_text").get(0), step1.getText().toString());

        page.findViewById(R.id.negative_btn).performClick();

        assertTrue(page.isFinishing());
        assertEquals("denied 2", events.get(0));
        pressHome();
        assertEquals(1, events.size());
    }
}
