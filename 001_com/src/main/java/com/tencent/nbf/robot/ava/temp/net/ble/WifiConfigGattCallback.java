/*
 * Serves Wi-Fi provisioning values from a GATT server. setData stores the SSID, password, code and
 * a checksum string. setupServices registers one primary service with four read-only
 * characteristics on the given server. onCharacteristicReadRequest answers reads by matching UUIDs
 * and replying from the stored strings. Replies go through the server saved by setupServices, so
 * setupServices must run before any read arrives. The other callbacks only log.
 */
package com.tencent.nbf.robot.ava.temp.net.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.tencent.nbf.basecore.api.log.NBFLog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class WifiConfigGattCallback extends BluetoothGattServerCallback {

    private BluetoothGattServer gattServer;

    private String ssid;
    private String password;
    private String code;
    private String checksum;

    public void setData(String wifissid, String wifipwd, String adbsn) {
        this.ssid = wifissid;
        // An empty or null password is served as "NA", but the checksum below measures the raw
        // argument, so the password adds 0 bytes to it.
        this.password = TextUtils.isEmpty(wifipwd) ? "NA" : wifipwd;
        this.code = adbsn;
        // The checksum is the decimal text of the total UTF-8 byte count of the three raw
        // arguments. For example, "home", "abc123" and "SN1" give 4 + 6 + 3 = 13, stored as "13".
        this.checksum = String.valueOf(byteLength(wifissid) + byteLength(wifipwd) + byteLength(adbsn));
    }

    public void setupServices(BluetoothGattServer mGattServer) {
        NBFLog.d("WifiConfigService", "setupServices");
        // Fails fast, because every read reply is sent through this reference.
        if (mGattServer == null) {
            throw new IllegalArgumentException("gattServer is null");
        }

        gattServer = mGattServer;

        // The service and the four characteristics use fixed UUIDs that
        // onCharacteristicReadRequest compares against again, so changing a UUID here also means
        // changing the matching branch there.
        final BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);

        // Each characteristic allows reading only; no write property or permission is granted, so
        // clients cannot change the values.
        final BluetoothGattCharacteristic charSsid = new BluetoothGattCharacteristic(
                UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);

        final BluetoothGattCharacteristic charPasswd = new BluetoothGattCharacteristic(
                UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);

        final BluetoothGattCharacteristic charCode = new BluetoothGattCharacteristic(
                UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);

        final BluetoothGattCharacteristic charCksum = new BluetoothGattCharacteristic(
                UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);

        service.addCharacteristic(charSsid);
        service.addCharacteristic(charPasswd);
        service.addCharacteristic(charCode);
        service.addCharacteristic(charCksum);

        // Registration finishes asynchronously, and its outcome arrives in onServiceAdded.
        gattServer.addService(service);
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status,
                                        int newState) {
        NBFLog.d("WifiConfigService", "onConnectionStateChange status=" + status + "->" + newState);
    }

    @Override
    public void onServiceAdded(int status, BluetoothGattService service) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            NBFLog.d("WifiConfigService", "onServiceAdded status=GATT_SUCCESS service="
                    + service.getUuid().toString());
        } else {
            NBFLog.d("WifiConfigService", "onServiceAdded status!=GATT_SUCCESS");
        }
    }

    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device,
                                            int requestId, int offset,
                                            BluetoothGattCharacteristic characteristic) {
        // Each branch copies the current field into the characteristic and replies with the bytes
        // from the requested offset onward. This lets a client read a value longer than one reply
        // over several requests. A read for any UUID not listed here gets no response at all.
        if (characteristic.getUuid().equals(UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb"))) {
            NBFLog.d("WifiConfigService", "before send  CHAR_SSID_STRING");
            characteristic.setValue(ssid);
            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS,
                    offset, valueFrom(characteristic.getValue(), offset));
            NBFLog.d("WifiConfigService", "after send CHAR_ADB_SN_STRING");
        } else if (characteristic.getUuid().equals(UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb"))) {
            NBFLog.d("WifiConfigService", "CHAR_PASSWORD_STRING");
            characteristic.setValue(password);
            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS,
                    offset, valueFrom(characteristic.getValue(), offset));
        } else if (characteristic.getUuid().equals(UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb"))) {
            NBFLog.d("WifiConfigService", "CHAR_CODE_STRING");
            characteristic.setValue(code);
            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS,
                    offset, valueFrom(characteristic.getValue(), offset));
        } else if (characteristic.getUuid().equals(UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb"))) {
            NBFLog.d("WifiConfigService", "CHAR_CKSUM_STRING");
            characteristic.setValue(checksum);
            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS,
                    offset, valueFrom(characteristic.getValue(), offset));
        }
    }

    /**
     * Returns the tail of value starting at offset, with offset clamped to 0..length. For a
     * 10-byte value, offset 4 yields bytes 4 through 9, any offset of 10 or more yields an empty
     * array, and a negative offset yields all 10 bytes. A null value stays null.
     */
    private byte[] valueFrom(byte[] value, int offset) {
        if (value == null) {
            return null;
        }
        return Arrays.copyOfRange(value, Math.min(Math.max(offset, 0), value.length), value.length);
    }

    /**
     * Counts UTF-8 bytes, so a non-ASCII character counts for more than one; for example "é"
     * counts 2. Null or empty input gives 0.
     */
    public int byteLength(String str) {
        int byteNum = 0;
        if (TextUtils.isEmpty(str)) {
            return byteNum;
        } else {
            byteNum = str.getBytes(StandardCharsets.UTF_8).length;
            NBFLog.d("WifiConfigService", "getStringByteNum: str[***] = " + byteNum);
        }
        return byteNum;
    }
}
