package com.tencent.nbf.robot.ava.ble;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.tencent.nbf.AppContextHolder;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first step of activating a speaker over Bluetooth: the scan looks for the speaker whose advertised
 * name ends in the last four characters of the MAC the user's speaker shows.
 */
@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        com.clj.fastble.BleManager.getInstance().cancelScan();
    }

    @Test
    public void theSpeakerNamedLikeTheMacIsFound() {
        TestObserver<Integer> scan = BleManager.getInstance().scanForDevice("112233441A2B").test();
        advertise("00:00:00:00:00:01", "Headset_9999");
        advertise("00:00:00:00:00:02", "Ava_1A2B");

        scan.assertValue(0);
        // the scan stops once the speaker is found
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void noSpeakerBeforeTheScanEndsIsAFailure() {
        TestObserver<Integer> scan = BleManager.getInstance().scanForDevice("112233441A2B").test();
        advertise("00:00:00:00:00:01", "Headset_9999");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        scan.assertValue(-1);
    }

    @Test
    public void theFoundSpeakerStaysFoundPastTheScanTimeout() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            TestObserver<Integer> scan = BleManager.getInstance().scanForDevice("112233441A2B").test();
            advertise("00:00:00:00:00:02", "Ava_1A2B");
            // connecting and reading the speaker take longer than the scan's 15 s
            clock.advanceTimeBy(16, TimeUnit.SECONDS);

            scan.assertValue(0);
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    private void advertise(String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, -50, new byte[0]);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
