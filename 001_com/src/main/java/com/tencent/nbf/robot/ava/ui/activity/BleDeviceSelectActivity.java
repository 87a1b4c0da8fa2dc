/*
 * Scans for Bluetooth Low Energy devices with the BleManager singleton, lists them through a
 * DeviceAdapter and hands a chosen device to BleConnectActivity. A scan starts only after a chain
 * of checks: Bluetooth must be on, location permission must be held, and on Android 6.0 and later
 * GPS must be enabled, possibly after a trip to system settings that returns through
 * onActivityResult. Every path that passes ends in setScanRule followed by startScan. The scan
 * button's label tracks whether a scan is running, and the click handler reads that label to
 * decide between starting and stopping. On resume the list shows the devices already connected,
 * and onDestroy disconnects them all and tears down the manager.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.ui.adapter.DeviceAdapter;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleDeviceSelectActivity extends BasePluginActivity {

  private static final String TAG = "BleDeviceSelectActivity";

  private ProgressDialog progressDialog;
  /**
   * Rotation played on the loading icon only while a scan runs.
   */
  private Animation operatingAnim;
  private DeviceAdapter mDeviceAdapter;
  private ImageView img_loading;
  private Button btn_scan;
  /**
   * Request code for the location settings screen, matched in onActivityResult.
   */
  private static final int REQUEST_CODE_OPEN_GPS = 1;
  /**
   * Request code passed when asking for the location permission.
   */
  private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ble_device_select);
    initView();
    initBLE();
  }

  private void initView() {

    btn_scan = (Button) findViewById(R.id.btn_scan);
    btn_scan.setText(getString(R.string.start_scan));
    btn_scan.setOnClickListener(clickListener);
    img_loading = (ImageView) findViewById(R.id.img_loading);
    // A linear interpolator keeps the rotation at a constant speed instead of easing in and out.
    operatingAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
    if (operatingAnim != null) {
      LinearInterpolator lin = new LinearInterpolator();
      operatingAnim.setInterpolator(lin);
    }
    progressDialog = new ProgressDialog(getOutActivity());

    mDeviceAdapter = new DeviceAdapter(getApplicationContext());
    mDeviceAdapter.setOnDeviceActionListener(new DeviceAdapter.OnDeviceActionListener() {
      @Override
      public void onConnect(final BleDevice bleDevice) {

        // Only a device that is not yet connected is handed on. The running scan is cancelled
        // first, so it stops adding rows before the connect screen opens.
        if (!BleManager.getInstance().isConnected(bleDevice)) {
          BleManager.getInstance().cancelScan();
          connect(bleDevice);
        }
      }

      @Override
      public void onDisconnect(final BleDevice bleDevice) {
        if (BleManager.getInstance().isConnected(bleDevice)) {
          BleManager.getInstance().disconnect(bleDevice);
        }
      }

      @Override
      public void onDetail(BleDevice bleDevice) {

      }
    });
    ListView listView_device = (ListView) findViewById(R.id.list_device);
    listView_device.setAdapter(mDeviceAdapter);
  }

  private boolean checkGPSIsOpen() {
    LocationManager locationManager = (LocationManager) getOutActivity()
        .getSystemService(Context.LOCATION_SERVICE);

    // Without a location service GPS counts as off, which on Android 6.0 and later leads to the
    // settings dialog.
    if (locationManager == null) {
      return false;
    }

    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
  }

  private void startScan() {
    BleManager.getInstance().scan(new BleScanCallback() {
      @Override
      public void onScanStarted(boolean success) {
        Log.d("ble", "on scan started " + success);
        // Each scan starts from an empty list, and devices then arrive one at a time in
        // onScanning. Switching the label to stop_scan is what lets the next tap cancel the scan.
        mDeviceAdapter.resetDevices();
        mDeviceAdapter.notifyDataSetChanged();
        img_loading.startAnimation(operatingAnim);
        img_loading.setVisibility(View.VISIBLE);
        btn_scan.setText(getString(R.string.stop_scan));
      }

      @Override
      public void onLeScan(BleDevice bleDevice) {
        super.onLeScan(bleDevice);
      }

      @Override
      public void onScanning(BleDevice result) {
        Log.d("ble", "on scanning " + result.getName());
        // Each found device is added and the list is redrawn at once.
        mDeviceAdapter.addDevice(result);
        Log.d("ble", "on scanning 111");
        mDeviceAdapter.notifyDataSetChanged();
        Log.d("ble", "on scanning 222");
      }

      @Override
      public void onScanFinished(List<BleDevice> scanResultList) {

        Log.d("ble", "onscan finished ");
        // Runs when the scan ends, for example after the 10000 ms timeout from setScanRule. It
        // restores the idle icon and the start_scan label, so the next tap starts a new scan.
        img_loading.clearAnimation();
        img_loading.setVisibility(View.INVISIBLE);
        btn_scan.setText(getString(R.string.start_scan));
      }
    });
  }

  private void initBLE() {
    // The cast requires the app context to be an Application, which is the type BleManager.init
    // takes.
    BleManager.getInstance().init((Application) AppContextHolder
        .getAppContext());

    // Allows one reconnect attempt after 5000 ms, a 20000 ms connect timeout and a 5000 ms timeout
    // for each BLE operation.
    BleManager.getInstance().enableLog(true).setReConnectCount(1, 5 * 1000L).setConnectOverTime(20 * 1000L).setOperateTimeout(5 * 1000);
  }

  /**
   * Opens BleConnectActivity by explicit component and carries the device in the BLE_DEVICE extra.
   * This screen stays on the back stack underneath it.
   */
  private void connect(final BleDevice bleDevice) {
    Intent intent = new Intent();
    intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava",
        "com.tencent.nbf.robot.ava.ui.activity.BleConnectActivity"));
    intent.putExtra("BLE_DEVICE", bleDevice);
    startActivity(intent);
  }

  private void showConnectedDevice() {
    // A null list leaves the current rows as they are. Otherwise the rows are replaced by exactly
    // the connected devices.
    List<BleDevice> deviceList = BleManager.getInstance().getAllConnectedDevice();
    if (deviceList != null) {
      mDeviceAdapter.clearDevices();

      for (BleDevice bleDevice : deviceList) {
        mDeviceAdapter.addDevice(bleDevice);
      }

      mDeviceAdapter.notifyDataSetChanged();
    }
  }

  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {

        case R.id.btn_scan:
          // The label holds the scan state. start_scan means idle, so the tap runs the permission
          // chain. stop_scan means scanning, so the tap cancels. Any other label does nothing.
          if (btn_scan.getText().equals(getString(R.string.start_scan))) {
            checkPermissions();
          } else if (btn_scan.getText().equals(getString(R.string.stop_scan))) {
            BleManager.getInstance().cancelScan();
          }
          break;
      }
    }
  };

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Returning from location settings re-checks GPS. If it is still off, no scan starts and the
    // button keeps its start_scan label.
    if (requestCode == REQUEST_CODE_OPEN_GPS) {
      if (checkGPSIsOpen()) {
        setScanRule();
        startScan();
      }
    }

  }

  private void onPermissionGranted(String permission) {
    switch (permission) {
      case Manifest.permission.ACCESS_FINE_LOCATION:
        // Below Android 6.0 the GPS check is skipped and the scan starts at once. Otherwise, with
        // GPS off, a non-cancelable dialog leaves two ways out. Cancel closes this screen, and
        // Settings opens location settings with REQUEST_CODE_OPEN_GPS so that onActivityResult can
        // resume the scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
          Resources r = getResources();
          new AlertDialog.Builder(getOutActivity())
              .setTitle(r.getString(R.string.notifyTitle))
              .setMessage(r.getString(R.string.gpsNotifyMsg))
              .setNegativeButton(r.getString(R.string.cancel),
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      finish();
                    }
                  })
              .setPositiveButton(r.getString(R.string.setting),
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                      startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                    }
                  })
              .setCancelable(false)
              .show();
        } else {
          setScanRule();
          startScan();
        }
        break;

    }
  }

  private void setScanRule() {
    // Builds the filter from comma-separated lists. Each UUID entry with exactly five
    // dash-separated parts is parsed, and any other entry leaves a null slot in the array. A blank
    // list keeps its array null.
    String[] uuids = null;
    String str_uuid = "";
    UUID[] serviceUuids = null;
    if (!TextUtils.isEmpty(str_uuid)) {
      uuids = str_uuid.split(",");
    }
    if (uuids != null && uuids.length > 0) {
      serviceUuids = new UUID[uuids.length];
      for (int i = 0; i < uuids.length; i++) {
        String name = uuids[i];
        String[] components = name.split("-");
        if (components.length != 5) {
          serviceUuids[i] = null;
        } else {
          serviceUuids[i] = UUID.fromString(uuids[i]);
        }
      }
    }

    String[] names = null;
    String str_name = "";
    if (!TextUtils.isEmpty(str_name)) {
      names = str_name.split(",");
    }

    String mac = "";

    boolean isAutoConnect = false;

    // The scan rule is rebuilt and installed on the manager before every scan started from this
    // screen.
    BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
        .setServiceUuids(serviceUuids)      // 只扫描指定广播的服务
        .setDeviceName(true,
            names)          // 只扫描指定广播名的设备
        .setDeviceMac(mac)             // 只扫描指定的mac的设备
        .setAutoConnect(isAutoConnect)   // 连接时的autoConnect参数
        .setScanTimeOut(10000L)          // 扫描超时时间,可选
        .build();                // 创建扫描配置

    BleManager.getInstance().initScanRule(scanRuleConfig);
  }

  private void checkPermissions() {

    // With Bluetooth off, the user is told to turn it on and nothing else happens. The tap can be
    // repeated once it is enabled.
    if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
      NBFToast.makeText(getOutActivity(), getString(R.string.please_open_blue),
          1).show();
      return;
    }
    String[] permissions = new String[]{
        Manifest.permission.ACCESS_FINE_LOCATION
    };

    List<String> needRequestPermissionList = new ArrayList<>();

    // Permissions already granted go straight to onPermissionGranted. Missing ones are gathered
    // and requested together under REQUEST_CODE_PERMISSION_LOCATION.
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(getOutActivity(), permission)
          != PackageManager.PERMISSION_GRANTED) {
        needRequestPermissionList.add(permission);
      } else {
        onPermissionGranted(permission);
      }
    }
    if (!needRequestPermissionList.isEmpty()) {
      String[] array = needRequestPermissionList.toArray(
          new String[needRequestPermissionList.size()]);
      ActivityCompat.requestPermissions(getOutActivity(), array,
          REQUEST_CODE_PERMISSION_LOCATION);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disconnects every device held by the shared manager and destroys it when this screen is
    // destroyed, so connections made through it do not outlive this screen.
    BleManager.getInstance().disconnectAllDevice();
    BleManager.getInstance().destroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refreshes on every resume, for example on returning from BleConnectActivity, so the list
    // shows the devices connected at that moment.
    showConnectedDevice();
  }
}
