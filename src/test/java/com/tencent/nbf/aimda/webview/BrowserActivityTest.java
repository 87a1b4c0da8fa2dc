package com.tencent.nbf.aimda.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.tencent.phone.trbt.R;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.link.AimdaLinkReceiver;
import com.tencent.nbf.robot.ava.PluginBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host browser loads the page it is opened with into its web view (the X5 stand-in hands it
 * to android.webkit); a file: address is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserActivityTest {

    @Before
    public void startApp() {
        // as FrameworkApplication.onCreate does
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    private static android.webkit.WebView open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        intent.putExtra("com.tencent.nuclearcore.BROWSER_URL", url);
        return open(intent);
    }

    private static android.webkit.WebView open(Intent intent) {
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        TxWebViewContainer container = page.findViewById(R.id.o1);
        return container.getWebView().getPlatformWebView();
    }

    @Test
    public void pageLoadsTheGivenAddress() {
        android.webkit.WebView web = open("https://page.example/help.html");
        assertEquals("https://page.example/help.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void fileAddressIsNotLoaded() {
        android.webkit.WebView web = open("file:///data/secret.html");
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    /** The web view fills the page under its header. */
    @Test
    public void webViewHasThePage() {
        android.webkit.WebView web = open("https://page.example/help.html");
        PluginBackend.layout(web.getRootView());

        // the X5 web view around the platform one (which Robolectric does not measure)
        assertTrue(PluginBackend.onScreen((android.view.View) web.getParent()));
    }

    /** Opened by a link (page=web_browser), the page loads the address the link carries, encoded characters and all. */
    @Test
    public void aLinkedAddressIsLoadedAsGiven() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String address = "https://page.example/search?q=50%25%20off";
        new AimdaLinkReceiver().onLink(caller, "uniavatar://aimda?page=web_browser&com.tencent.nuclearcore.BROWSER_URL="
                + Uri.encode(address), null);

        android.webkit.WebView web = open(shadowOf(caller).getNextStartedActivity());
        assertEquals(address, shadowOf(web).getLastLoadedUrl());
    }

    /** The header takes the title of the page once it has loaded. */
    @Test
    public void headerShowsThePageTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        intent.putExtra("com.tencent.nuclearcore.BROWSER_URL", "https://page.example/help.html");
        ActivityController<BrowserActivity> shown = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        android.webkit.WebView web = ((TxWebViewContainer) shown.get().findViewById(R.id.o1)).getWebView().getPlatformWebView();
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://page.example/help.html");

        TextView title = shown.get().findViewById(R.id.eb).findViewById(R.id.n4);
        assertEquals(web.getTitle(), title.getText().toString());
        assertTrue(title.getText().length() > 0);
        shown.pause().stop().destroy();
    }
}
