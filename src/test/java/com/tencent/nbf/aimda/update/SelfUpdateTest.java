package com.tencent.nbf.aimda.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.setting.about.AboutActivity;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.selfupdate.NBFSelfUpdateInfo;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.pluginframework.core.NBFSelfUpdateStub;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.selfupdate.SelfUpdateInfo;
import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.utils.Md5Util;
import com.tencent.ngg.wupdata.jce.CheckUpdateResponse;
import com.tencent.phone.trbt.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The about page's update check: the backend offers a newer release, the user accepts it, the
 * package is downloaded and handed to the installer through the app's file provider.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
    private static final byte[] APK = "a newer package".getBytes();

    private Application app;
    private BackendServer backend;
    private HttpServer files;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        AppContext.setContext(app);
        backend = PluginBackend.start();
        // the phone is on Wi-Fi (the app reads the state again when connectivity changes)
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        NetworkUtils.refreshNetwork();
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        files.start();
        NetWorkInitParam param = PluginBackend.gatewayParam(backend);
        NBFSelfUpdateStub.getInstance().init(app, param, null);
        // The update manager is process-wide: start it again for this test's application, as the app's start does.
        Class<?> updates = com.tencent.ngg.selfupdate.SelfUpdateManager.class;
        ReflectionHelpers.setStaticField(updates, "instance", null);
        Object manager = ReflectionHelpers.callStaticMethod(updates, "getInstance");
        ReflectionHelpers.callInstanceMethod(manager, "init", ReflectionHelpers.ClassParameter.from(Context.class, app));
        NBFSelfUpdateStub.getInstance().init(app, param, null);
    }

    @After
    public void tearDown() {
        files.stop(0);
        // the network state is process-wide: leave it unread, as a new start finds it
        ReflectionHelpers.setStaticField(NetworkUtils.class, "sApn", com.tencent.nbf.basecore.utils.network.APN.UN_DETECT);
        NetworkUtils.isNetworkActive = true;
    }

    private void publish(int versionCode) throws Exception {
        CheckUpdateResponse release = new CheckUpdateResponse();
        release.versionCode = versionCode;
        release.versionName = "9.9";
        release.buildNo = 2000;
        release.url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + files.getAddress().getPort() + "/app.apk";
        File sample = File.createTempFile("apk", null);
        try (FileOutputStream out = new FileOutputStream(sample)) {
            out.write(APK);
        }
        release.md5 = Md5Util.md5File(sample);
        release.fileSize = APK.length;
        release.popWindowTitle = "Version 9.9";
        release.versionFeature = "Faster start|Fewer crashes";
        backend.store.keep("", "", release);
    }

    private int installedVersion() throws Exception {
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    }

    private AboutActivity openAbout() {
        // as the settings page opens it
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class).setup().get();
        page.onWindowFocusChanged(true);
        return page;
    }

    private static View updateRow(AboutActivity page) {
        ListView list = page.findViewById(R.id.g4);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void newerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
        publish(installedVersion() + 1);
        AboutActivity page = openAbout();
        PluginBackend.waitFor(() -> updateRow(page).findViewById(R.id.hj).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, updateRow(page).findViewById(R.id.hj).getVisibility());

        shadowOf((ListView) page.findViewById(R.id.g4)).performItemClick(0);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Version 9.9", ((TextView) offer.findViewById(R.id.n4)).getText().toString());
        assertEquals("Faster start\nFewer crashes", ((TextView) offer.findViewById(R.id.m3)).getText().toString());
        offer.findViewById(R.id.mr).performClick();

        PluginBackend.waitFor(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult install = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, install.intent.getAction());
        assertEquals("application/vnd.android.package-archive", install.intent.getType());
        Uri apk = install.intent.getData();
        assertEquals(app.getPackageName() + ".fileprovider", apk.getAuthority());
        File downloaded = new File(app.getExternalFilesDir(null), "tencent/ngg/file/" + apk.getLastPathSegment());
        assertEquals(new String(APK), new String(java.nio.file.Files.readAllBytes(downloaded.toPath())));
    }

    @Test
    public void withStorageAllowedThePackageIsStillKeptInTheAppsOwnFolder() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Object updates = ReflectionHelpers.getStaticField(com.tencent.ngg.selfupdate.SelfUpdateManager.class, "instance");
        CheckUpdateResponse release = new CheckUpdateResponse();
        release.md5 = "";
        ReflectionHelpers.setField(updates, "cachedResponse", release);
        SelfUpdateInfo info = ReflectionHelpers.callInstanceMethod(updates, "getUpdateInfo");
        assertTrue(info.extraInfo.startsWith(new File(app.getExternalFilesDir(null), "tencent/ngg/file/").getPath()));
    }

    @Test
    public void withoutANewerReleaseNothingIsOffered() throws Exception {
        publish(installedVersion() - 1);
        AboutActivity page = openAbout();
        Object updates = ReflectionHelpers.getStaticField(com.tencent.ngg.selfupdate.SelfUpdateManager.class, "instance");
        PluginBackend.waitFor(() -> ((java.util.Map<?, ?>) ReflectionHelpers.getField(updates, "callbacks")).isEmpty());
        assertEquals(View.GONE, updateRow(page).findViewById(R.id.hj).getVisibility());
        shadowOf((ListView) page.findViewById(R.id.g4)).performItemClick(0);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anOfferShownAgainKeepsItsButtonLabels() {
        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
        SelfUpdateManager updates = new SelfUpdateManager(shown.get());
        NBFSelfUpdateInfo info = new NBFSelfUpdateInfo();
        info.popWindowTitle = "Version 9.9";
        info.versionFeature = "Faster start";
        updates.showUpdateDialog(info);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Later", ((TextView) offer.findViewById(R.id.me)).getText().toString());
        assertEquals("Update now", ((TextView) offer.findViewById(R.id.mr)).getText().toString());

        // the user puts it off, and the offer comes again (the same dialog, refreshed)
        offer.findViewById(R.id.me).performClick();
        updates.showUpdateDialog(info);
        assertTrue(offer.isShowing());
        assertEquals("Later", ((TextView) offer.findViewById(R.id.me)).getText().toString());
        assertEquals("Update now", ((TextView) offer.findViewById(R.id.mr)).getText().toString());
        offer.dismiss();
        shown.pause().stop().destroy();
    }
}
