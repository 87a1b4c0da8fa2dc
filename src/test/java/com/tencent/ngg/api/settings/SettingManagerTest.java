package com.tencent.ngg.api.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.tencent.nbf.pluginframework.core.NBFSettingsStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Settings written through the NBFSettings implementation are read back typed, per user, and are
 * kept in the app's preferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingManagerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        NBFSettingsStub.getInstance().init(context);
    }

    @Test
    public void settingsAreKeptAcrossReads() {
        assertTrue(NBFSettingsStub.getInstance().set("volume", 7));
        assertTrue(NBFSettingsStub.getInstance().set("u1", "nick", "Ava"));

        assertEquals(7, NBFSettingsStub.getInstance().getInt("volume", 0));
        assertEquals(7, NBFSettingsStub.getInstance().getInt("volume", 0));
        assertEquals("Ava", NBFSettingsStub.getInstance().getString("u1", "nick", ""));
        // another user has no such setting
        assertEquals("", NBFSettingsStub.getInstance().getString("u2", "nick", ""));
        // stored, not only cached
        assertTrue(context.getSharedPreferences("nbf_settings", Context.MODE_PRIVATE).getAll().values().contains("Ava"));
    }

    @Test
    public void valueOfAnotherTypeGivesTheDefault() {
        NBFSettingsStub.getInstance().set("mode", "quiet");
        assertEquals(3, NBFSettingsStub.getInstance().getInt("mode", 3));
    }

    @Test
    public void unsetStringGivesANullDefault() {
        assertNull(NBFSettingsStub.getInstance().getString("u3", "nick", null));
    }
}
