package com.tencent.nbf.aimda.setting.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.setting.dev.DevEnvirActivity;
import com.tencent.nbf.aimda.webview.BrowserActivity;
import com.tencent.phone.trbt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The about page shows the version and opens the user agreement in the host browser; five quick
 * taps on the logo open the developer environment page, four do not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutActivityTest {

    @Before
    public void startApp() {
        // as FrameworkApplication.onCreate does
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void agreementRowOpensTheBrowser() {
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.lx)).getText().toString().startsWith("v"));

        ListView list = page.findViewById(R.id.g4);
        shadowOf(list).performItemClick(1);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("com.tencent.nuclearcore.BROWSER_URL").startsWith("http"));
    }

    @Test
    public void fiveQuickTapsOpenTheDeveloperEnvironment() {
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class).setup().get();
        for (int i = 0; i < 4; i++) {
            page.findViewById(R.id.et).performClick();
        }
        assertNull(shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.et).performClick();
        assertEquals(DevEnvirActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
