package com.tencent.nbf.robot.ava.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The plug-in's web container: web links load in place, page-to-app calls (jsb://) stay inside, and
 * any other scheme is handed to the app that handles it.
 */
@RunWith(RobolectricTestRunner.class)
public class TxWebViewContainerTest {

    @Test
    public void linksAreLoadedKeptOrHandedOnByScheme() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TxWebViewContainer container = new TxWebViewContainer(activity);
        container.loadUrl("https://pages.example/video");
        assertEquals("https://pages.example/video", shadowOf(container.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(container.webView).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(container.webView, "https://pages.example/next"));
        assertTrue(client.shouldOverrideUrlLoading(container.webView, "jsb://share/1"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(container.webView, "weixin://dl/moments"));
        Intent handedOn = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
        assertEquals("weixin://dl/moments", handedOn.getDataString());
    }
}
