package com.tencent.nbf.aimda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.aimda.login.LoginActivity;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.phone.trbt.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendNbfApplication.class)
public class StartChainTest {

    /**
     * A new, signed-out user: the launcher screen plays its animation, waits for the plug-in, asks for
     * the privacy consent, and once it is given sends the user to sign in.
     */
    @Test
    public void newUserAcceptsPrivacyAndIsSentToLogin() {
        NBFSettings.set("key_privacy_perm_allowed", false);
        assertFalse(NBFAuthStub.getInstance().isLogin());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DialogFragment privacy = null;
        for (int i = 0; i < 20 && privacy == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            privacy = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(PermissionBaseActivity.class.getName());
        }
        assertNull(shadowOf(splash).getNextStartedActivity());

        View root = privacy.getView() != null ? privacy.getView() : privacy.getDialog().getWindow().getDecorView();
        // the dialog's refuse and accept buttons say what they do
        assertFalse(((TextView) root.findViewById(R.id.ma)).getText().toString().isEmpty());
        assertFalse(((TextView) root.findViewById(R.id.ly)).getText().toString().isEmpty());
        root.findViewById(R.id.ly).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
