package com.tencent.nbf.robot.ava.temp.net.sinvoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.ui.activity.SimpleConnectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The sound-wave path of the Wi-Fi setup page: once the backend has issued the pairing code, the SSID, the
 * password and the code are played as 40 ms tones, one per symbol, through an AudioTrack.
 */
@RunWith(RobolectricTestRunner.class)
public class SonicSenderTest {
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };

    @Before
    public void setUp() throws Exception {
        PluginBackend.start();
        PluginBackend.signIn("owner-1");
        ShadowAudioTrack.addAudioDataListener(listener);
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener);
        PluginBackend.stop();
    }

    @Test
    public void wifiDetailsAndPairingCodeArePlayedAsTones() throws Exception {
        onWifi("Ab");
        SimpleConnectActivity page = open("Ab", "3");
        File pcm = new File(SinGenerator.SIN_DIR + "sinvoice_100000.pcm");
        PluginBackend.waitFor(() -> played() > 0);
        // the tones are written on the sender's own thread; the page's clock stands still meanwhile
        for (int i = 0; i < 1200 && played() < 33 * 3840; i++) {
            Thread.sleep(50);
        }

        List<Integer> tones = tones(bytes());
        // header; SSID field 0 "41 62"; password field 1 "33" (a blank tone between the two equal digits)
        assertEquals(Arrays.asList(5500, 5500, 5200,
                1150, 1450, 2050, 1600, 2350, 1750, 1300,
                1150, 1600, 1900, 1000, 1900, 1300), tones.subList(0, 16));
        // code field 2: "100000" as hex digits, then its checksum "21"
        assertEquals(Arrays.asList(1150, 1750, 1900, 1600, 1900, 1450, 1900, 1450, 1900, 1450, 1900, 1450,
                1900, 1450, 1750, 1600, 1300), tones.subList(16, 33));
        assertArrayEquals(Files.readAllBytes(pcm.toPath()), bytes());
        page.finish();
    }

    @Test
    public void withoutWifiNothingIsPlayed() {
        SimpleConnectActivity page = open("Ab", "3");
        PluginBackend.waitFor(() -> true);
        assertEquals(page.getString(R.string.net_connect_failed), ((TextView) page.findViewById(R.id.mTvTitle)).getText().toString());
        assertEquals(0, played());
    }

    @Test
    public void aCancelledSenderSendsAgain() throws Exception {
        CountDownLatch sent = new CountDownLatch(1);
        SonicSender sender = new SonicSender(new SonicSender.SendCallback() {
            public void startedSending() {
            }

            public void sendError() {
            }

            public void messageSent() {
                sent.countDown();
            }
        });
        // the setup page cancels sending when it fails and sends again when it restarts
        sender.cancelSending();
        sender.sendMessage("Ab", "3", "100000");

        assertTrue(sent.await(30, TimeUnit.SECONDS));
        assertTrue(played() > 0);
    }

    private static SimpleConnectActivity open(String ssid, String password) {
        Intent intent = new Intent().setClassName("com.tencent.nbf.robot.ava", SimpleConnectActivity.class.getName())
                .putExtra("wifiName", ssid).putExtra("wifiPassword", password);
        return Robolectric.buildActivity(SimpleConnectActivity.class, intent).setup().get();
    }

    private static void onWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private int played() {
        synchronized (played) {
            return played.size();
        }
    }

    private byte[] bytes() {
        synchronized (played) {
            return played.toByteArray();
        }
    }

    /** Each 40 ms tone (1920 samples at 48 kHz) measured by its zero crossings, to the nearest 50 Hz. */
    private static List<Integer> tones(byte[] pcm) {
        List<Integer> tones = new ArrayList<>();
        for (int start = 0; start + 3840 <= pcm.length; start += 3840) {
            int crossings = 0;
            for (int i = 1; i < 1920; i++) {
                boolean before = (short) ((pcm[start + 2 * i - 2] & 0xff) | (pcm[start + 2 * i - 1] << 8)) >= 0;
                boolean now = (short) ((pcm[start + 2 * i] & 0xff) | (pcm[start + 2 * i + 1] << 8)) >= 0;
                if (before != now) {
                    crossings++;
                }
            }
            tones.add((int) Math.round(crossings / 0.08 / 50) * 50);
        }
        return tones;
    }
}
