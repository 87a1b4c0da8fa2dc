/*
 * Wraps the Bluetooth adapter in RxJava Observables that switch the adapter on and report the
 * outcome, and adds a lookup of the connected device's name. Each instance keeps the adapter from
 * BluetoothManager and the Context used to register state-change receivers. Each enabling
 * Observable registers its receiver on subscribe and unregisters it when the subscription is
 * disposed. The name lookup is static, uses the default adapter and reaches non-public methods
 * through reflection. None of the Observables here ever complete, so subscribers must dispose
 * them.
 */
package com.tencent.nbf.robot.ava.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.nbf.basecore.api.log.NBFLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class BluetoothHelper {

    private static final String TAG = BluetoothHelper.class.getSimpleName();

    private BluetoothAdapter adapter;
    private Context context;
    /**
     * Starts false; restoreEnabledState re-enables the adapter only while it is true.
     */
    private boolean wasEnabled = false;

    public BluetoothHelper(Context context) {
        this.context = context;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bluetoothManager.getAdapter();
    }


    public boolean isAdapterEnabled() {
        return adapter.isEnabled();
    }

    public boolean enableAdapter() {
        return adapter.enable();
    }

    /**
     * Emits 1 at once if the adapter is already on. Otherwise it registers a receiver for
     * ACTION_STATE_CHANGED and calls enable(), then emits 1 for each broadcast that arrives while
     * getState() reports STATE_ON. If enable() returns false, it emits 0 when the call took more
     * than 50 ms and -1 otherwise. Example: a false return after 80 ms emits 0; after 10 ms it
     * emits -1.
     */
    public Observable<Integer> observeEnable() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                if (isAdapterEnabled()) {
                    emitter.onNext(1);
                } else {
                    final BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // Reads the adapter's current state, not the intent's extra, so every
                            // broadcast received while the adapter is on emits another 1.
                            if (adapter.getState() == BluetoothAdapter.STATE_ON) {
                                emitter.onNext(1);
                            }
                        }
                    };
                    // Registered before enable() is called, so the broadcast that the call
                    // triggers can be received.
                    context.registerReceiver(receiver, filter);
                    // onDispose unregisters the receiver. It is handed to the emitter so the receiver's
                    // lifetime follows the subscription.
                    emitter.setDisposable(new MainThreadDisposable() {
                        @Override
                        protected void onDispose() {
                            context.unregisterReceiver(receiver);
                        }
                    });
                    long beginTime = System.currentTimeMillis();
                    boolean ret = enableAdapter();
                    if (!ret) {
                        long timeCost = System.currentTimeMillis() - beginTime;
                        if (timeCost > 50)
                            emitter.onNext(0);
                        else
                            emitter.onNext(-1);

                    }
                }
            }
        });
    }

    /**
     * Runs the connected-device lookup on subscribe, discards the name and emits true once the
     * lookup returns, whether or not a device was found.
     */
    public Observable<Boolean> prepareConnectedDevice() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                BluetoothHelper.getConnectedDeviceName();
                emitter.onNext(true);
            }
        });
    }

    /**
     * Accepts a name only if it is non-empty, at least 4 characters long, contains an underscore
     * and contains at least one character in the range U+4E00 to U+9FA5. Example: "ab_中" passes,
     * "ab_cd" fails the last test, and null fails the first.
     */
    public static boolean isValidBoxName(String boxName) {
        return !TextUtils.isEmpty(boxName) && boxName.length() >= 4 && boxName.contains("_") &&
                containsChinese(boxName);
    }

    public static boolean containsChinese(String string) {
        // The pattern is compiled on every call; find() succeeds at the first matching character
        // anywhere in the string.
        Pattern pattern = Pattern.compile(
                "[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(string);
        return matcher.find();
    }


    /**
     * Returns the name of a bonded device that reports itself connected and has a valid box name.
     * It returns "" when the adapter is not in STATE_CONNECTED, when no device qualifies, or when
     * any step throws. getConnectionState and isConnected are called by reflection, and any
     * failure there is caught, logged and also ends in "". When several devices qualify, the first
     * one in the bonded set's iteration order wins.
     */
    public static String getConnectedDeviceName() {
        // Uses the default adapter rather than the instance field, which is what lets this method
        // be static.
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        //得到连接状态的方法
        try {
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState",
                    (Class[]) null);
            //打开权限
            method.setAccessible(true);
            int state = (int) method.invoke(mAdapter, (Object[]) null);
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                Log.i(TAG, "BluetoothAdapter.STATE_CONNECTED");
                Set<BluetoothDevice> devices = mAdapter.getBondedDevices();
                if (devices != null) {
                    Log.i(TAG, "devices:" + devices.size());
                    for (BluetoothDevice device : devices) {
                        Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected",
                                (Class[]) null);
                        isConnectedMethod.setAccessible(true);
                        boolean isConnected = (boolean) isConnectedMethod.invoke(device,
                                (Object[]) null);
                        if (isConnected) {
                            String name = device.getName();
                            String mac = device.getAddress();
                            // A connected device whose name fails the check is skipped, and the
                            // search moves on to the next device.
                            if (!isValidBoxName(name))
                                continue;
                            Log.v(TAG, "connected:" + name + ", Address:" + mac);
                            return name;
                        }
                    }
                }
            }
        } catch (Exception e) {
            NBFLog.e(TAG, e.getMessage());
        }
        Log.i(TAG, "connected:NULL, Address:NULL");
        return "";
    }

    /**
     * Emits one name per subscription, or "" when no device qualifies.
     */
    public Observable<String> observeConnectedDeviceName() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                String deviceName = getConnectedDeviceName();
                emitter.onNext(deviceName);
            }
        });
    }

    /**
     * Works like observeEnable, but takes the state from the broadcast's EXTRA_STATE. It emits 1
     * for STATE_ON and 0 for STATE_OFF, and ignores the turning states. Example: enabling delivers
     * STATE_TURNING_ON, which is ignored, and then STATE_ON, which emits 1.
     */
    public Observable<Integer> observeEnableState() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                if (adapter.isEnabled()) {
                    emitter.onNext(1);                          // 已启用，返回成功
                    return;
                }
                final IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // A missing extra yields 0, which matches neither case and so emits
                        // nothing.
                        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        switch (state) {
                            case BluetoothAdapter.STATE_ON:
                                emitter.onNext(1);
                                break;
                            case BluetoothAdapter.STATE_OFF:
                                emitter.onNext(0);
                                break;
                        }
                    }
                };
                // MainThreadDisposable runs onDispose on the main thread, so the receiver is
                // unregistered there no matter which thread disposes the subscription.
                emitter.setDisposable(new MainThreadDisposable() {
                    @Override
                    protected void onDispose() {
                        context.unregisterReceiver(receiver);
                    }
                });
                context.registerReceiver(receiver, filter);
                boolean ret = false;
                long beginTime = System.currentTimeMillis();
                // Any exception from enable() is logged and treated as a false return, which then
                // emits 0 or -1 by the same 50 ms rule.
                try {
                    ret = adapter.enable();
                } catch (Exception e) {
                    NBFLog.e(TAG, e.getMessage());
                }
                if (!ret) {
                    long timeCost = System.currentTimeMillis() - beginTime;
                    if (timeCost > 50)
                        emitter.onNext(0);
                    else
                        emitter.onNext(-1);

                }
            }
        });
    }

    public void restoreEnabledState() {
        Log.d(TAG, "----------restoreBluetoothEnabled---------");
        if (wasEnabled) {
            adapter.enable();
        }
    }

}
