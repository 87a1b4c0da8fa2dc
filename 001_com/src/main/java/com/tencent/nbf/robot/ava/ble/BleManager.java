/*
 * Runs a one-shot BLE activation of a robot: find and connect to the device, raise the MTU, read
 * several identifiers through command/response exchanges on one GATT service, trade them with the
 * backend for a token, and write that token back. activate chains these steps as RxJava flatMaps.
 * A failing step reports, calls notifyEnd with its own negative code and returns an empty
 * Observable, so later steps never run. readResponse enables notifications before writeRequest
 * sends the command, and the notified bytes become the step's result. Singleton fields carry the
 * device, the collected DeviceInfo, the packet mode and step timing between steps.
 */
package com.tencent.nbf.robot.ava.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.robot.ava.ble.protocol.BoxSnRequest;
import com.tencent.nbf.robot.ava.ble.protocol.BoxSnResponse;
import com.tencent.nbf.robot.ava.ble.protocol.CharacterRequest;
import com.tencent.nbf.robot.ava.ble.protocol.CharacterResponse;
import com.tencent.nbf.robot.ava.ble.protocol.MacRequest;
import com.tencent.nbf.robot.ava.ble.protocol.MacResponse;
import com.tencent.nbf.robot.ava.ble.protocol.SnRequest;
import com.tencent.nbf.robot.ava.ble.protocol.SnResponse;
import com.tencent.nbf.robot.ava.ble.protocol.TokenWriteRequest;
import com.tencent.nbf.robot.ava.ble.protocol.TokenWriteResponse;
import com.tencent.nbf.robot.ava.comment.DeviceUtil;
import com.tencent.nbf.robot.ava.comment.PacketBuffer;
import com.tencent.nbf.robot.ava.common.log.LogUtils;
import com.tencent.nbf.robot.ava.protocol.jce.DeviceActivitionRequest;
import com.tencent.nbf.robot.ava.protocol.jce.DeviceActivitionResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BleManager {

    private static final String TAG = "RxBleManager";
    /**
     * Device picked by the scan. Every later GATT call (connect, setMtu, notify, write,
     * disconnect) is addressed to it, so it must be set before connectDevice runs.
     */
    private BleDevice bleDevice;
    /**
     * Created once in the constructor and reused, so values from an earlier run stay until
     * overwritten. It is filled step by step during activate and read back all at once by
     * requestDeviceToken.
     */
    private DeviceInfo deviceInfo;

    /**
     * Replaced on each activate call and may be null; the notify helpers then do nothing.
     */
    private ProgressListener listener;

    /**
     * Value that the scan, connect and MTU steps emit on success; the last step also ends a
     * successful run with 0.
     */
    public final int successCode = 0;
    /**
     * Code passed to onEnd when the chain ends in an error instead of a value.
     */
    public final int defaultCode = -1;

    /**
     * Handle of the running activate chain. disconnect disposes it, so a step that is still
     * pending passes nothing further downstream.
     */
    private Disposable connectSubscription;
    /**
     * Start time of the step being timed, in elapsedRealtime milliseconds; each beacon report
     * sends the time elapsed since it. writeRequest and requestDeviceToken also reset it, so a
     * report measures from the latest reset.
     */
    private long lastTimestamp;
    /**
     * False after a successful MTU request, so each notification counts as a whole reply. True
     * after a failed one, so notifications are gathered in responseBuffer until a full packet is
     * seen. notifyEnd resets it to false.
     */
    private boolean multiPacketMode = false;
    /**
     * Replaced by a new buffer on every readResponse call, so bytes never carry over from one
     * command to the next.
     */
    private PacketBuffer responseBuffer;

    /**
     * Stays -1 until requestDeviceToken gets a non-null response; notifyEnd does not reset it.
     */
    public int botId = -1;

    /**
     * Sets up the shared FastBle manager once: one reconnect attempt after 5000 ms, a 20000 ms
     * connect limit, a 5000 ms limit per operation and 15000 ms scans. The cast requires the app
     * context to be an Application.
     */
    private BleManager() {
        com.clj.fastble.BleManager.getInstance().init((Application) AppContextHolder.getAppContext());
        com.clj.fastble.BleManager.getInstance().enableLog(true).setReConnectCount(1, 5000).setConnectOverTime(20000).setOperateTimeout(5000);
        BleScanRuleConfig config = new BleScanRuleConfig.Builder()
                .setScanTimeOut(15000)
                .build();
        com.clj.fastble.BleManager.getInstance().initScanRule(config);
        deviceInfo = new DeviceInfo();

    }


    /**
     * INSTANCE is built when this holder class is first initialized, which happens on the first
     * getInstance call, so FastBle is set up only then.
     */
    private static class BleManagerHolder {
        private static final BleManager INSTANCE = new BleManager();
    }

    public static BleManager getInstance() {
        return BleManagerHolder.INSTANCE;
    }

    /**
     * 缓存ble设备
     */
    public boolean setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
        return bleDevice != null;
    }

    /**
     * Returns at once; the outcome arrives only through listener.onEnd. End codes: 0 success, -1
     * error, -2 no device found, -3 connect failed, -6 SN, -7 MAC, -9 version code, -10 box SN,
     * -11 no token, -12 token write failed.
     */
    public void activate(String uid, String deviceMac, final ProgressListener listener) {
        this.listener = listener;
        notifyStart();
        // The passed string is kept in the hardware version slot, which requestDeviceToken later
        // sends as the device name.
        deviceInfo.setHardwareVersion(deviceMac);
        lastTimestamp = SystemClock.elapsedRealtime();
        connectSubscription = scanForDevice(deviceMac)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Integer, ObservableSource<? extends Integer>>() {
                    @Override
                    public ObservableSource<? extends Integer> apply(Integer success) throws Exception {
                        if (success == BleManager.getInstance().successCode) {
                            LogUtils.debug(TAG, "---->Ble Find device Success!");
                            lastTimestamp = SystemClock.elapsedRealtime();
                            return connectDevice()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(AndroidSchedulers.mainThread());
                        } else {
                            NBFStatLog.DyeLog.d(TAG, "BLE >>>> " + "BLUETOOTH IS NOT OPEN ");
                            NBFBeacon.report("BleInit", false,
                                    SystemClock.elapsedRealtime() - lastTimestamp, -1);
                            // notifyEnd disposes the chain and disconnects. Returning empty then
                            // ends this branch without reaching the final consumer, so onEnd is
                            // not called a second time.
                            notifyEnd(-2);
                            return Observable.empty();
                        }
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Integer connected) throws Exception {
                        if (connected == BleManager.getInstance().successCode) {
                            LogUtils.debug(TAG, "---->Ble Connect Success!");
                            NBFBeacon.report("BleInit", true,
                                    SystemClock.elapsedRealtime() - lastTimestamp, 0);
                            notifyProgress("激活中",  "请稍等....");
                            // The chain continues whether or not 512 is granted; only the packet
                            // mode below differs.
                            return setMtu(512)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(AndroidSchedulers.mainThread());
                        } else {
                            NBFStatLog.DyeLog.d(TAG, "BLE >>>> " + "BLE CONNECT ERROR");
                            NBFBeacon.report("BleInit", false,
                                    SystemClock.elapsedRealtime() - lastTimestamp,  -2);
                            notifyEnd(-3);
                            return  Observable.empty();
                        }
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(Integer success) throws Exception {
                        if (success == BleManager.getInstance().successCode) {
                            LogUtils.debug(TAG, "---->Ble setMtu Success!");
                            // Set before the first readResponse, because its notification callback
                            // reads this flag to decide how to assemble replies.
                            multiPacketMode = false;
                        } else {
                            LogUtils.debug(TAG, "---->Ble setMtu Failed!");
                            NBFStatLog.DyeLog.d(TAG, "BLE >>>> " + "setMtu Failed!");
                            multiPacketMode = true;
                        }
                        lastTimestamp = SystemClock.elapsedRealtime();
                        // First exchange asks for the SN. readResponse returns an empty array on
                        // any failure: no GATT, service or characteristic, a notify or write
                        // failure, or a timeout.
                        return readResponse(SnRequest.requestBytes())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(AndroidSchedulers.mainThread());
                    }
                })
                .flatMap(new Function<byte[], ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(byte[] snResponse) throws Exception {
                        if (snResponse != null && snResponse.length > 0) {
                            // The parsed SN goes in the mac slot, which requestDeviceToken sends
                            // as the serial number.
                            String sn = SnResponse.parseSnResponse(snResponse);
                            LogUtils.debug(TAG, "---->Ble get Sn Success: " + sn);
                            //将获取到的SN码存放
                            deviceInfo.setMac(sn);
                            // A fresh random key per run goes to the device in the MAC request.
                            // Its hex string is kept in the name slot and sent to the backend as
                            // the random key, so both sides see the same key.
                            byte[] mac = MacRequest.generateRandomKey();
                            deviceInfo.setName(HexUtil.formatHexString(mac, false));
                            lastTimestamp = SystemClock.elapsedRealtime();
                            return readResponse(MacRequest.buildMacRequest(mac))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(AndroidSchedulers.mainThread());
                        } else {
                            NBFBeacon.report("GetDeviceInfoByBle", false,
                                    SystemClock.elapsedRealtime() - lastTimestamp, -1);
                            notifyEnd(-6);
                            NBFStatLog.DyeLog.d(TAG, "BLE >>>> " + "GET_SN_FAILED!");
                            return Observable.empty();
                        }
                    }
                })
                .flatMap(new Function<byte[], ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(byte[] macResponse) throws Exception {
                        if (macResponse != null && macResponse.length > 0) {
                            //MAC码获取成功
                            String mac = MacResponse.parseMacResponse(macResponse);
                            // The parsed MAC goes in the version slot, later sent as the MAC
                            // number; the version code below goes in the token slot and is sent as
                            // the version.
                            LogUtils.debug(TAG, "---->Ble get Mac Success: " + mac);
                            //将获取到的mac码存放
                            deviceInfo.setVersion(mac);
                            lastTimestamp = SystemClock.elapsedRealtime();
                            return readResponse(CharacterRequest.requestBytes())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(AndroidSchedulers.mainThread());
                        } else {
                            NBFBeacon.report("GetDeviceInfoByBle", false,
                                    SystemClock.elapsedRealtime() - lastTimestamp, -2);
                            notifyEnd(-7);
                            NBFStatLog.DyeLog.d(TAG, "BLE >>>> " + "GET_MAC_FAILED!");
                            return Observable.empty();
                        }
                    }
                })
                .flatMap(new Function<byte[], ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(byte[] characterResponse) throws Exception {
                        if (characterResponse != null && characterResponse.length > 0) {
                            String versionCode = CharacterResponse.parseCharacterResponse(characterResponse);
                            LogUtils.debug(TAG, "---->Ble get version code Success: " + versionCode);
                            //将获取到的版本号存放
                            deviceInfo.setToken(versionCode);
                            lastTimestamp = SystemClock.elapsedRealtime();
                            return readResponse(BoxSnRequest.requestBytes())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(AndroidSchedulers.mainThread());
                        } else {
                            NBFBeacon.report("GetDeviceInfoByBle", false,
                                    SystemClock.elapsedRealtime() - lastTimestamp, -3);
                            notifyEnd(-9);
                            NBFStatLog.DyeLog.d(TAG, "BLE >>>> " + "GET_VERSIONCODE_FAILED!");
                            return Observable.empty();
                        }
                    }
                })
                .flatMap(new Function<byte[], ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(byte[] boxSnResponse) throws Exception {
                        if (boxSnResponse == null || boxSnResponse.length <= 0) {
                            NBFBeacon.report("GetDeviceInfoByBle", false,
                                    SystemClock.elapsedRealtime() - lastTimestamp, -4);
                            notifyEnd(-10);
                            NBFStatLog.DyeLog.d(TAG, "BLE >>>> " + "GET_BOX_SN_FAILED!");
                            return Observable.empty();
                        }
                        String boxSn = BoxSnResponse.parseBoxSn(boxSnResponse);
                        // The full box SN goes in the secret slot and is sent as boxSn.
                        LogUtils.debug(TAG, "---->Ble get BoxSN  Success: " + boxSn);
                        //将获取到的BoxSN存放
                        deviceInfo.setSecret(boxSn);
                        String serialNumber = "";
                        // Role info is the box SN's characters at indices 1 to 4, taken only when
                        // it is longer than six characters. For example, "A1234XYZ" gives "1234";
                        // an empty or six-character value leaves it "".
                        if (!TextUtils.isEmpty(boxSn)) {
                            if (boxSn.length() > 6) {
                                serialNumber = boxSn.substring(1, 5);
                            }
                        }
                        LogUtils.debug(TAG, "---->Ble get character Success: " + serialNumber);
                        deviceInfo.setSn(serialNumber);
                        notifyProgress("注册中",  "请稍等....");
                        lastTimestamp = SystemClock.elapsedRealtime();
                        // Only the network step is subscribed on the io scheduler; its result
                        // comes back on the main thread. requestDeviceToken reads DeviceInfo when
                        // it is called here, so every slot above must already be filled.
                        return requestDeviceToken(uid)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io());
                    }
                })
                .flatMap(new Function<byte[], ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(final byte[] token) throws Exception {
                        // An empty array means the backend call failed, returned nothing or
                        // returned an empty token.
                        if (token != null && token.length > 0) {
                            LogUtils.debug(TAG, "---->Ble device activate Success!");
                            NBFBeacon.report("GetDeviceInfoByBle", true,
                                    SystemClock.elapsedRealtime() - lastTimestamp, 0);
                            lastTimestamp = SystemClock.elapsedRealtime();
                            // The token is wrapped by TokenWriteRequest and written to the device;
                            // the device's reply is the last response awaited.
                            return readResponse(TokenWriteRequest.buildTokenWriteRequest(token))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(AndroidSchedulers.mainThread());
                        } else {
                            notifyEnd(-11);
                            NBFStatLog.DyeLog.d(TAG, "BLE >>>> " + "DEVICE_ACTIVATE_FAILED!");
                            return Observable.empty();
                        }
                    }
                })
                .flatMap(new Function<byte[], ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(byte[] tokenWriteResponse) throws Exception {
                        // Unlike earlier steps, this failure goes on as the value -12 instead of
                        // calling notifyEnd here, so the final consumer ends the run in both
                        // cases.
                        if (tokenWriteResponse == null || tokenWriteResponse.length <= 0) {
                            NBFBeacon.report("TokenWrite", false,
                                    SystemClock.elapsedRealtime() - lastTimestamp, -1);
                            NBFStatLog.DyeLog.d(TAG, "BLE >>>> " + "WRITE_TOKEN_FAILED!");
                            return Observable.just(-12);
                        }
                        NBFBeacon.report("TokenWrite", true,
                                SystemClock.elapsedRealtime() - lastTimestamp, -1);
                        String tokenRes = TokenWriteResponse
                                .parseTokenWriteResponse(tokenWriteResponse);
                        LogUtils.debug(TAG, "---->Ble write token Success: " + tokenRes);
                        LogUtils.debug(TAG, "TokenRes: " + tokenRes);
                        //token写入成功
                        return Observable.just(0);
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer connected) throws Exception {
                        // Only the last step reaches this consumer, with 0 or -12; earlier
                        // failures have already called notifyEnd and emitted nothing.
                        notifyEnd(connected);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception thrown inside a step ends the run with defaultCode.
                        // scanForDevice and readResponse turn their own errors into values, so
                        // those errors never get here.
                        LogUtils.error(TAG, "activate error: " + throwable.toString());
                        notifyEnd(defaultCode);
                    }
                });
    }

    /**
     * Emits one code: 0 after caching the first advertised device whose name ends with the last
     * four characters of devName, otherwise -1. The scan is cancelled on a match.
     */
    public Observable<Integer> scanForDevice(final String devName) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                // the device is matched by the last four characters of its name
                String devId = devName.substring(devName.length() - 4);
                // For devName "ROBOT-A1B2C3", devId is "B2C3", so a scanned name "AVA_B2C3"
                // matches. A devName shorter than four characters makes substring throw, and that
                // error is mapped to -1 below.
                LogUtils.debug(TAG, "Scan DevName: " + devName + ", DevId: " + devId);
                com.clj.fastble.BleManager.getInstance().scan(new BleScanCallback() {
                    @Override
                    public void onScanStarted(boolean success) {
                        LogUtils.debug(TAG, "on scan started " + success);
                        // A failed start cancels the scan and reports -1 at once, without waiting
                        // for the timeout.
                        if (!success) {
                            com.clj.fastble.BleManager.getInstance().cancelScan();
                            emitter.onNext(-1);
                        }

                    }

                    @Override
                    public void onLeScan(BleDevice bleDevice) {
                        super.onLeScan(bleDevice);
                        LogUtils.debug(TAG, "on LeScan " + bleDevice.getName());
                        // Unnamed devices are skipped. Only the name suffix is compared, so when
                        // several devices share it, the first one seen is chosen.
                        if (!TextUtils.isEmpty(bleDevice.getName())
                                && bleDevice.getName().endsWith(devId)) {
                            setBleDevice(bleDevice);
                            com.clj.fastble.BleManager.getInstance().cancelScan();
                            emitter.onNext(BleManager.getInstance().successCode);
                        }
                    }

                    @Override
                    public void onScanning(BleDevice bleDevice) {
                        LogUtils.debug(TAG, "on scanning " + bleDevice.getName());
                    }

                    @Override
                    public void onScanFinished(List<BleDevice> scanResultList) {
                        LogUtils.debug(TAG, "onscan finished ");
                        // If a match was already emitted, take(1) drops this -1.
                        emitter.onNext(-1);
                    }
                });
            }
        })
                .take(1)
                .timeout(15000, TimeUnit.MILLISECONDS)
                .onErrorReturn(new Function<Throwable, Integer>() {
                    // take(1) keeps only the first code. A 15000 ms timeout, which matches the
                    // scan rule, and any error thrown in subscribe both end here as -1.
                    @Override
                    public Integer apply(Throwable throwable) throws Exception {
                        return -1;
                    }
                });
    }

    /**
     * Connects to the cached bleDevice and emits 0 or -1. It has no timeout of its own beyond the
     * 20000 ms connect limit set in the constructor, and disconnect events are only logged.
     */
    public Observable<Integer> connectDevice() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                com.clj.fastble.BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
                    @Override
                    public void onStartConnect() {
                        LogUtils.debug(TAG, "onStartConnect");
                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                        LogUtils.debug(TAG, "onConnectFail:" + exception.toString());
                        emitter.onNext(-1);
                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        LogUtils.debug(TAG, "onConnectSuccess:" + status);
                        emitter.onNext(BleManager.getInstance().successCode);

                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnect, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        LogUtils.debug(TAG, "onDisConnected:" + status);
                    }
                });
            }
        });
    }

    /**
     * Emits 0 when the stack reports an MTU change and -1 on failure; the MTU actually granted is
     * only logged.
     */
    public Observable<Integer> setMtu(final int mtu) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                com.clj.fastble.BleManager.getInstance().setMtu(bleDevice, mtu, new BleMtuChangedCallback() {
                    @Override
                    public void onSetMTUFailure(BleException exception) {
                        LogUtils.info(TAG, "onSetMTUFailure" + exception.toString());
                        emitter.onNext(-1);
                    }

                    @Override
                    public void onMtuChanged(int mtu) {
                        LogUtils.info(TAG, "onMtuChanged: " + mtu);
                        emitter.onNext(BleManager.getInstance().successCode);
                    }
                });
            }
        });
    }

    /**
     * Sends one command and emits its reply. It finds the notify characteristic, enables
     * notifications, writes cmdBytes once they are on, then emits the first notification, or the
     * assembled packet in multi-packet mode.
     */
    public Observable<byte[]> readResponse(final byte[] cmdBytes) {
        return Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(final ObservableEmitter<byte[]> emitter) throws Exception {
                BluetoothGatt gatt = com.clj.fastble.BleManager.getInstance().getBluetoothGatt(bleDevice);
                if (gatt == null) {
                    emitter.onNext(new byte[0]);
                    return;
                }
                BluetoothGattService service = gatt.getService(UUID.fromString("00005050-0000-1000-8000-00805f9b34fb"));
                if (service == null) {
                    emitter.onNext(new byte[0]);
                    return;
                }
                BluetoothGattCharacteristic character = service.getCharacteristic(UUID.fromString("00005051-0000-1000-8000-00805f9b34fb"));
                if (character == null) {
                    emitter.onNext(new byte[0]);
                    return;
                }
                // The new buffer is created before notify is enabled, so the callback never
                // appends to an earlier command's bytes.
                responseBuffer = new PacketBuffer();
                com.clj.fastble.BleManager.getInstance().notify(bleDevice, service.getUuid().toString(), character.getUuid().toString(), new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        LogUtils.info(TAG, "onNotifySuccess");
                        // The write happens only after notifications are on, so a quick reply
                        // cannot arrive before the callback is listening.
                        writeRequest(cmdBytes, emitter);

                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        LogUtils.error(TAG, "onNotifyFailure:" + exception.toString());
                        emitter.onNext(new byte[0]);
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] values) {
                        LogUtils.info(TAG, "onCharacteristicChanged:" + HexUtil.formatHexString(values, true));
                        // Multi-packet mode: fragments are appended until PacketBuffer reports a
                        // complete packet, then listening stops and the whole buffer is emitted.
                        if (multiPacketMode) {
                            responseBuffer.appendData(values);
                            if (responseBuffer.isPacketValid()) {
                                LogUtils.info(TAG, "onCharacteristicChanged:clearCharacterCallback!!!");
                                com.clj.fastble.BleManager.getInstance().clearCharacterCallback(bleDevice);
                                emitter.onNext(responseBuffer.buffer);
                            }
                        } else {
                            LogUtils.info(TAG, "onCharacteristicChanged:clearCharacterCallback!!!");
                            // Single-packet mode: the first notification is the full reply. The
                            // callback is cleared before emitting, so later notifications on this
                            // characteristic are not handled here.
                            com.clj.fastble.BleManager.getInstance().clearCharacterCallback(bleDevice);
                            emitter.onNext(values);
                        }
                    }
                });
            }
        })
                .take(1)
                .timeout(5000L, TimeUnit.MILLISECONDS)
                .onErrorReturn(new Function<Throwable, byte[]>() {
                    // After 5000 ms without a reply, the timeout error lands here; it clears the
                    // notify callback and returns an empty array. The 500 ms delay that follows
                    // holds every result, success or failure, before the next step starts.
                    @Override
                    public byte[] apply(Throwable throwable) throws Exception {
                        LogUtils.info(TAG, "apply: observeRequstBleData -- timeout!!!!!!!");
                        com.clj.fastble.BleManager.getInstance().clearCharacterCallback(bleDevice);
                        return new byte[0];
                    }
                })
                .delay(500, TimeUnit.MILLISECONDS);
    }


    /**
     * Writes through the shared emitter but only signals failures, each as an empty array; a
     * successful reply is emitted by the notify callback in readResponse.
     */
    private void writeRequest(byte[] cmdBytes, final ObservableEmitter<byte[]> emitter) {
        LogUtils.debug(TAG, "writeBleDataRequest type: " + cmdBytes.length);
        lastTimestamp = SystemClock.elapsedRealtime();
        BluetoothGatt gatt = com.clj.fastble.BleManager.getInstance().getBluetoothGatt(bleDevice);
        if (gatt == null) {
            emitter.onNext(new byte[0]);
            return;
        }
        BluetoothGattService service = gatt.getService(UUID.fromString("00005050-0000-1000-8000-00805f9b34fb"));
        if (service == null) {
            emitter.onNext(new byte[0]);
            return;
        }
        // This is a different characteristic from the one readResponse listens on: commands go out
        // here and replies come back there.
        BluetoothGattCharacteristic character = service.getCharacteristic(UUID.fromString("00005052-0000-1000-8000-00805f9b34fb"));
        if (character == null) {
            emitter.onNext(new byte[0]);
            return;
        }
        // The false flag turns off FastBle's splitting of long data, so the command goes out as
        // one write.
        com.clj.fastble.BleManager.getInstance().write(bleDevice, service.getUuid().toString(), character.getUuid().toString(),
                cmdBytes, false,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.info(TAG, "write success, current: " + current
                                + " total: " + total + " justWrite: " + HexUtil.formatHexString(justWrite, true));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtils.error(TAG, "onWriteFailure:" + exception.toString());
                        // A failed write ends the step with an empty array at once, instead of
                        // waiting for the timeout.
                        emitter.onNext(new byte[0]);
                    }
                });

    }

    /**
     * 向后台请求激活接口
     */
    public Observable<byte[]> requestDeviceToken(final String uid) {
        final DeviceActivitionRequest request = new DeviceActivitionRequest();
        request.setSerialNumber(deviceInfo.getMac());
        request.setRandomKey(deviceInfo.getName());
        request.setMacNumber(deviceInfo.getVersion());
        request.setUid(uid);
        request.setToken("");
        request.setRoleInfo(deviceInfo.getSn());
        request.setDeviceName(deviceInfo.getHardwareVersion());
        request.setVersion(deviceInfo.getToken());
        request.setBoxSn(deviceInfo.getSecret());
        lastTimestamp = SystemClock.elapsedRealtime();
        return Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(final ObservableEmitter<byte[]> emitter) {
                NBFNetwork.sendAsyncRequest(
                        request, new INBFNetworkCallback() {
                            @Override
                            public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> resp) {
                                // Only the first request/response pair is read, and its second
                                // element is cast to DeviceActivitionResponse.
                                if (resp != null && resp.size() > 0) {
                                    Pair<JceStruct, JceStruct> device = resp.get(0);
                                    DeviceActivitionResponse response = (DeviceActivitionResponse) device.second;
                                    if (response != null) {
                                        // A non-zero ret is reported as a failure, but a token
                                        // that is present is still used.
                                        NBFBeacon.report("TokenGet", response.ret == 0,
                                                SystemClock.elapsedRealtime() - lastTimestamp, response.ret);
                                        final String token = response.token;
                                        botId = response.botId;
                                        LogUtils.debug(TAG, "observeActivate -- > observeActivate: code = "
                                                + response.ret + ", msg = " + response.msg);
                                        LogUtils.debug(TAG, "observeActivate: token received = " + !TextUtils.isEmpty(token));
                                        if (TextUtils.isEmpty(token)) {
                                            emitter.onNext(new byte[0]);
                                        } else {
                                            // getBytes uses the platform default charset, which is
                                            // UTF-8 on Android.
                                            emitter.onNext(token.getBytes());
                                        }
                                        NBFStatLog.DyeLog.d(TAG, "BLE >>>> " + "GET TOKEN : " + response.ret);
                                    } else {
                                        NBFStatLog.DyeLog.d(TAG, "BLE >>>> " + "GET TOKEN " + "CODE_RESP_IS_NULL!");
                                        emitter.onNext(new byte[0]);
                                        NBFBeacon.report("TokenGet", false,
                                                SystemClock.elapsedRealtime() - lastTimestamp,
                                                8001);
                                    }

                                } else {
                                    NBFStatLog.DyeLog.d(TAG, "BLE >>>> " + "GET TOKEN " + "CODE_RESP_IS_NULL ");

                                    NBFBeacon.report("TokenGet", false,
                                            SystemClock.elapsedRealtime() - lastTimestamp,
                                            8001);
                                    emitter.onNext(new byte[0]);
                                }
                            }

                            @Override
                            public void onRequestFailed(int seq, int errCode, List<Pair<JceStruct, JceStruct>> resp) {
                                NBFStatLog.DyeLog.d(TAG, "BLE >>>> GET TOKEN --- onRequestFailed >>> errCode : " + errCode);
                                LogUtils.debug(TAG, "observeActivate -- > onRequestFailed: errCode = "
                                        + errCode + ", seq = " + seq);
                                emitter.onNext(new byte[0]);
                                NBFBeacon.report("TokenGet", false,
                                        SystemClock.elapsedRealtime() - lastTimestamp,
                                        errCode);
                            }
                        });
            }
        });
    }

    private void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Every run that finishes ends here: the listener is told, the packet mode is reset, and the
     * chain and connection are torn down. Because it disposes connectSubscription, a call from
     * inside a step also stops that step's later emissions.
     */
    private void notifyEnd(int code) {
        if (listener != null) {
            listener.onEnd(code);
        }
        multiPacketMode = false;
        disconnect();
    }

    /**
     * Disposes the chain first, then disconnects the cached device and all other devices, and
     * calls FastBle's destroy. When it is called directly, the listener gets no onEnd.
     */
    public void disconnect() {
        if (connectSubscription != null) {
            connectSubscription.dispose();
        }

        com.clj.fastble.BleManager.getInstance().disconnect(bleDevice);
        com.clj.fastble.BleManager.getInstance().disconnectAllDevice();
        com.clj.fastble.BleManager.getInstance().destroy();
    }

    private void notifyProgress(String title,String msg) {
        if (listener != null) {
            listener.onProgress(title, msg);
        }
    }

    /**
     * Acts only when the lowercased device model equals one specific model string. It then removes
     * the bond of every paired Bluetooth device, not only the robot, and returns without doing
     * anything if the adapter or the bonded set is null.
     */
    public void unpairBondedDevices() {

        String model = DeviceUtil.getModel().toLowerCase();
        if (!"mx4".equals(model)) return;

        BluetoothAdapter bluetoothAdapter = com.clj.fastble.BleManager.getInstance().getBluetoothAdapter();
        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
            if (devices == null) return;
            for (BluetoothDevice device : devices) {
                removeBond(device);
            }
        }
    }

    /**
     * removeBond is not part of BluetoothDevice's public SDK API, so it is looked up and invoked
     * by reflection. Any failure is logged and that bond is left in place.
     */
    private static void removeBond(BluetoothDevice device) {
        if (device != null) {
            try {
                Method method = device.getClass().getMethod("removeBond", (Class[]) null);
                method.invoke(device, (Object[]) null);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Driven by activate: onStart at the beginning, onProgress with a title and message after
     * connecting and again before the backend call, and onEnd with one of the result codes.
     */
    public interface ProgressListener {
        void onStart();

        void onProgress(String title,String progress);

        void onEnd(int code);
    }
}
