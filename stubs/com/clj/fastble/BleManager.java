package com.clj.fastble;

// Stand-in for FastBle's BleManager (com.clj.fastble, FastBle 2.3 API), not served by Maven Central: the calls
// the app makes, carried out on android.bluetooth (scan, connect, MTU, notify, write).

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BluetoothAdapter.LeScanCallback scanning;
    private final Map<String, Link> links = new HashMap<>();

    /** One connected device: its GATT and the callbacks waiting on it. */
    private class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback connectCallback;
        BluetoothGatt gatt;
        boolean connected;
        BleMtuChangedCallback mtuCallback;
        final Map<String, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Map<String, BleWriteCallback> writeCallbacks = new HashMap<>();

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.connectCallback = callback;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        connected = true;
                        g.discoverServices();
                    } else {
                        boolean was = connected;
                        connected = false;
                        links.remove(device.getMac());
                        if (was) connectCallback.onDisConnected(false, device, g, status);
                        else connectCallback.onConnectFail(device, new BleException(status, "connect failed"));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    connectCallback.onConnectSuccess(device, g, status);
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, final int mtu, final int status) {
            final BleMtuChangedCallback cb = mtuCallback;
            if (cb == null) return;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) cb.onMtuChanged(mtu);
                    else cb.onSetMTUFailure(new BleException(status, "mtu not changed"));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            final BleNotifyCallback cb = notifyCallbacks.get(c.getUuid().toString());
            final byte[] value = c.getValue();
            if (cb == null) return;
            main.post(new Runnable() {
                @Override
                public void run() {
                    cb.onCharacteristicChanged(value);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, final int status) {
            final BleWriteCallback cb = writeCallbacks.remove(c.getUuid().toString());
            final byte[] value = c.getValue();
            if (cb == null) return;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) cb.onWriteSuccess(1, 1, value);
                    else cb.onWriteFailure(new BleException(status, "write failed"));
                }
            });
        }
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        return this;
    }

    public BleManager setOperateTimeout(int time) {
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** Scans for the scan rule's time; each device seen once is told by onScanning, all of them at the end. */
    public void scan(final BleScanCallback callback) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null || !adapter.isEnabled() || scanning != null) {
            callback.onScanStarted(false);
            return;
        }
        final List<BleDevice> found = new ArrayList<>();
        scanning = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] record) {
                final BleDevice ble = new BleDevice(device, rssi, record, System.currentTimeMillis());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!scanRule.accepts(ble)) return;
                        callback.onLeScan(ble);
                        for (BleDevice d : found) if (d.getMac().equals(ble.getMac())) return;
                        found.add(ble);
                        callback.onScanning(ble);
                    }
                });
            }
        };
        final BluetoothAdapter.LeScanCallback mine = scanning;
        boolean started = adapter.startLeScan(scanning);
        callback.onScanStarted(started);
        if (!started) {
            scanning = null;
            return;
        }
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanning != mine) return;
                cancelScan();
                callback.onScanFinished(found);
            }
        }, scanRule.getScanTimeOut());
    }

    public void cancelScan() {
        if (scanning != null) {
            BluetoothAdapter adapter = getBluetoothAdapter();
            if (adapter != null) adapter.stopLeScan(scanning);
            scanning = null;
        }
    }

    public BluetoothGatt connect(BleDevice device, BleGattCallback callback) {
        callback.onStartConnect();
        Link link = new Link(device, callback);
        links.put(device.getMac(), link);
        link.gatt = device.getDevice().connectGatt(context, scanRule.isAutoConnect(), link);
        return link.gatt;
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        Link link = links.get(device.getMac());
        if (link == null || link.gatt == null) {
            callback.onSetMTUFailure(new BleException(-1, "not connected"));
            return;
        }
        link.mtuCallback = callback;
        if (!link.gatt.requestMtu(mtu)) callback.onSetMTUFailure(new BleException(-1, "mtu request refused"));
    }

    public BluetoothGatt getBluetoothGatt(BleDevice device) {
        Link link = device == null ? null : links.get(device.getMac());
        return link == null ? null : link.gatt;
    }

    public void notify(BleDevice device, String service, String characteristic, BleNotifyCallback callback) {
        BluetoothGattCharacteristic c = find(device, service, characteristic);
        if (c == null || !links.get(device.getMac()).gatt.setCharacteristicNotification(c, true)) {
            callback.onNotifyFailure(new BleException(-1, "notify not set"));
            return;
        }
        links.get(device.getMac()).notifyCallbacks.put(characteristic, callback);
        BluetoothGattDescriptor config = c.getDescriptor(CLIENT_CONFIG);
        if (config != null) {
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            links.get(device.getMac()).gatt.writeDescriptor(config);
        }
        callback.onNotifySuccess();
    }

    public void write(BleDevice device, String service, String characteristic, byte[] data, boolean split, BleWriteCallback callback) {
        BluetoothGattCharacteristic c = find(device, service, characteristic);
        if (c == null) {
            callback.onWriteFailure(new BleException(-1, "no characteristic"));
            return;
        }
        Link link = links.get(device.getMac());
        c.setValue(data);
        link.writeCallbacks.put(characteristic, callback);
        if (!link.gatt.writeCharacteristic(c)) {
            link.writeCallbacks.remove(characteristic);
            callback.onWriteFailure(new BleException(-1, "write refused"));
        }
    }

    public void clearCharacterCallback(BleDevice device) {
        Link link = device == null ? null : links.get(device.getMac());
        if (link != null) {
            link.notifyCallbacks.clear();
            link.writeCallbacks.clear();
            link.mtuCallback = null;
        }
    }

    public boolean isConnected(BleDevice device) {
        Link link = device == null ? null : links.get(device.getMac());
        return link != null && link.connected;
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> out = new ArrayList<>();
        for (Link link : links.values()) if (link.connected) out.add(link.device);
        return out;
    }

    public void disconnect(BleDevice device) {
        Link link = device == null ? null : links.remove(device.getMac());
        if (link != null && link.gatt != null) {
            link.gatt.disconnect();
            link.gatt.close();
        }
    }

    public void disconnectAllDevice() {
        for (Link link : new ArrayList<>(links.values())) disconnect(link.device);
    }

    public void destroy() {
        cancelScan();
        disconnectAllDevice();
    }

    private BluetoothGattCharacteristic find(BleDevice device, String service, String characteristic) {
        BluetoothGatt gatt = getBluetoothGatt(device);
        BluetoothGattService s = gatt == null ? null : gatt.getService(UUID.fromString(service));
        return s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
    }
}
