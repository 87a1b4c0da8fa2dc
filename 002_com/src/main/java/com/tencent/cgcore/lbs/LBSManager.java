/*
 * Collects cell tower and Wi-Fi scan data and hands it to LbsCallback listeners as an LbsData.
 * queryLocation either answers at once from data gathered within ten minutes, or stores the
 * callback weakly and calls requestLocation. requestLocation resets state, reads the serving and
 * neighbouring cells, then takes cached Wi-Fi results or registers a receiver and starts a scan
 * with a three-second timeout. The Wi-Fi-off branch, cached results, the scan broadcast and the
 * timeout each end in notifyListeners. notifyListeners reports flags and data to each live
 * listener and empties the list. All state sits in public fields of a shared singleton, and
 * startWifiScan and unregisterWifiReceiver run under lock.
 */
package com.tencent.cgcore.lbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.LbsCell;
import com.tencent.ngg.wupdata.jce.LbsData;
import com.tencent.ngg.wupdata.jce.LbsLocation;
import com.tencent.ngg.wupdata.jce.LbsWifiMac;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LBSManager {
	public static final String TAG = "LBSManager";

	public static LBSManager instance = null;

	/**
	 * Lazily creates the shared instance. The context from the first call is kept in a static
	 * reference, and contexts passed on later calls are ignored.
	 */
	public static synchronized LBSManager getInstance(Context context) {
		if (instance == null) {
			instance = new LBSManager(context);
		}

		return instance;
	}

	public boolean hasCoarseLocationPermission() {
		return this.checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public void requestLocation() {
		// Guards against a second call entering while this one is still running. requesting is
		// cleared again before this method returns on both branches, directly with Wi-Fi on and
		// through notifyListeners with Wi-Fi off.
		if (requesting) {
			return;
		}

		requesting = true;

		// reset clears old ids, lists and readiness flags and sets lastScanTime to -1, so
		// queryLocation treats the data as stale until this run stores a new time.
		reset();

		// With airplane mode on, no cell lookup happens and cellLocationReady stays false from
		// reset.
		if (isAirplaneModeOff()) {
			cellLocationReady = this.requestCellLocation();
			lastScanTime = System.currentTimeMillis();
		}

		// With Wi-Fi off, listeners are told at once with the cell data just read. With Wi-Fi on,
		// notification comes later from startWifiScan, the scan receiver or the timeout task.
		if (isWifiAvailable()) {
			wifiReady = startWifiScan();
			lastScanTime = System.currentTimeMillis();
			requesting = false;
		} else {
			notifyListeners();
		}
	}

	public void queryLocation(LbsCallback callback) {
		if (callback == null) {
			return;
		}

		long now = System.currentTimeMillis();
		// Right after reset, lastScanTime is -1, so delta is now plus one, far beyond ten minutes,
		// and the request path is taken. A negative delta, for example after the clock is set
		// back, also counts as stale.
		long delta = now - lastScanTime;

		// results younger than ten minutes are reported right away
		if (delta >= 0 && delta <= 10 * 60 * 1000
				&& (wifiReady || cellLocationReady)) {

			// Bit 1 marks a non-zero cell id and bit 2 a non-empty Wi-Fi list. For example, cellId
			// 0 with three Wi-Fi entries gives flags 2.
			int flags = 1;
			if (cellId == 0) {
				flags = 0;
			}

			if (wifiMacs != null && wifiMacs.size() > 0) {
				flags |= 2;
			}

			if (location != null) {
				flags |= 3;
			}
			callback.onLbsResult(flags, this.buildLbsData());
		} else {
			// Callbacks are held only weakly, so a caller must keep its own reference until the
			// result arrives or it is skipped.
			if (listeners == null) {
				listeners = new ArrayList<>();
			}

			boolean found = false;

			// The comparison is by identity, so the same callback object queued twice receives one
			// result.
			for (WeakReference<LbsCallback> w : listeners) {
				if (w != null && w.get() == callback) {
					found = true;
					break;
				}
			}

			if (!found) {
				listeners.add(new WeakReference<LbsCallback>(callback));
			}

			// Without the permission, the callback stays queued until some other path calls
			// notifyListeners.
			if (this.hasCoarseLocationPermission()) {
				this.requestLocation();
			}
		}
	}

	/**
	 * Builds a snapshot. The serving cell comes first with signal 0, then one entry per neighbour
	 * that reuses the serving cell's mcc, mnc and lac with the neighbour's own cid and rssi. Wi-Fi
	 * entries are copied into a new list, and the location is added only when one is set.
	 */
	public LbsData buildLbsData() {
		LbsInfoBuilder builder = new LbsInfoBuilder();

		ArrayList<LbsCell> cells = new ArrayList<>();
		cells.add(new LbsCell(mcc, mnc, lac, cellId, 0));

		for (NeighboringCellInfo nci : neighboringCells) {
			cells.add(new LbsCell(mcc, mnc, lac, nci.getCid(),
					nci.getRssi()));
		}

		builder.setCells(cells);

		ArrayList<LbsWifiMac> wifis = new ArrayList<>();
		if (wifiMacs != null) {
			wifis.addAll(wifiMacs);
		}

		builder.setWifis(wifis);

		if (location != null) {
			LbsLocation lbsLocation = new LbsLocation();
			lbsLocation.accuracy = (int) location.getAccuracy();
			lbsLocation.altitude = (int) location.getAltitude();
			lbsLocation.bearing = (int) location.getBearing();
			lbsLocation.latitude = (long) location.getLatitude();
			lbsLocation.longitude = (long) location.getLongitude();
			lbsLocation.speed = (int) location.getSpeed();
			lbsLocation.time = location.getTime();

			builder.setLocation(lbsLocation);
		}

		return builder.buildData();
	}

	/**
	 * Always returns true and does nothing unless a scan is marked running. Unregister errors are
	 * swallowed, and the pending timeout is removed only on this path.
	 */
	public boolean unregisterWifiReceiver() {
		synchronized (lock) {
			if (!scanning) {
				return true;
			}

			if (wifiReceiver != null) {
				try {
					Logger2.logDebugTagged("LBS", "unregister mWifiReceiver ");
					context.unregisterReceiver(wifiReceiver);
					handler.removeCallbacks(scanTimeoutTask);
				} catch (Exception ignored) {
				}
			}

			return true;
		}
	}

	/**
	 * Fills mcc, mnc, lac and cellId. Returns false for phone types other than GSM and CDMA, and
	 * on GSM or CDMA read failures.
	 */
	private boolean requestCellLocation() {
		Logger2.logDebugTagged("LBS", "request Cell location ");

		switch (this.telephonyManager.getPhoneType()) {
			case TelephonyManager.PHONE_TYPE_GSM: {
				try {
					GsmCellLocation cellLocation = (GsmCellLocation) this.telephonyManager
							.getCellLocation();

					if (cellLocation != null) {
						lac = cellLocation.getLac();
						cellId = cellLocation.getCid();

						// Both lac and cid at or below zero, such as -1 and -1 when unknown, are
						// zeroed. The method still returns true in that case, so cellLocationReady
						// can be true with cellId 0.
						if (lac <= 0 && cellId <= 0) {
							lac = 0;
							cellId = 0;
						} else {
							String operator = this.telephonyManager
									.getNetworkOperator();
							if (operator != null) {
								try {
									// The operator string is a three-digit MCC followed by the
									// MNC, so "00101" gives mcc 1 and mnc 1.
									mcc = Integer.parseInt(operator.substring(0, 3));
									mnc = Integer.parseInt(operator
											.substring(3));
								} catch (Exception exception2) {
									mcc = 0;
									mnc = 0;
									lac = 0;
									cellId = 0;
									return false;
								}
							}

							List<NeighboringCellInfo> nlis = this.telephonyManager
									.getNeighboringCellInfo();
							if (nlis != null) {
								// Neighbours go into the list that reset just cleared, so
								// buildLbsData sees only this run's neighbours.
								this.neighboringCells.addAll(nlis);
							}
						}
					}
				} catch (Exception ignored) {
					return false;
				}

				break;
			}

			case TelephonyManager.PHONE_TYPE_CDMA: {
				try {
					// CdmaCellLocation is read through reflection
					Class<?> cdmaCellLocationClass = Class
							.forName("android.telephony.cdma.CdmaCellLocation");
					if (cdmaCellLocationClass == null) {
						break;
					}

					cdmaCellLocationClass.getConstructor();
					CellLocation cellLocation = this.telephonyManager
							.getCellLocation();

					Method method;
					// On CDMA the system id is stored in mnc, the network id in lac and the base
					// station id in cellId, while mcc still comes from the operator string.
					method = cdmaCellLocationClass.getMethod("getSystemId");
					if (method != null) {
						mnc = (Integer) method.invoke(cellLocation,
								(Object[]) null);
					}

					method = cdmaCellLocationClass.getMethod("getNetworkId");
					if (method != null) {
						lac = (Integer) method.invoke(cellLocation,
								(Object[]) null);
					}

					method = cdmaCellLocationClass
							.getMethod("getBaseStationId");
					if (method != null) {
						cellId = (Integer) method.invoke(cellLocation,
								(Object[]) null);
					}

					String operator = this.telephonyManager
							.getNetworkOperator();

					if (operator != null) {
						try {
							// A failed MCC parse here leaves mcc at 0 without failing the lookup.
							mcc = Integer.parseInt(operator.substring(0, 3));
						} catch (Exception ignored) {
						}
					}
				} catch (Exception e) {
					// Failures are printed, the ids are cleared and the method returns false.
					e.printStackTrace();
					mcc = 0;
					mnc = 0;
					lac = 0;
					cellId = 0;
					return false;
				}

				break;
			}

			default: {
				return false;
			}
		}

		return true;
	}

	/**
	 * Under lock, a scan already running counts as success. Cached scan results are read first.
	 * Only when there are none is a receiver registered, a fresh scan started and scanTimeoutTask
	 * posted to fire after 3000 ms.
	 */
	private boolean startWifiScan() {
		synchronized (lock) {
			if (scanning) {
				return true;
			}

			try {
				this.collectWifiScanResults();
				if (wifiMacs == null) {
					wifiMacs = new ArrayList<>();
				}
				if (wifiMacs.size() == 0) {
					if (wifiReceiver == null) {
						wifiReceiver = new BroadcastReceiver() {
							@Override
							public void onReceive(Context context, Intent intent) {
								onWifiScanResults();
							}
						};
					}

					IntentFilter filter = new IntentFilter();
					filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
					context.registerReceiver(this.wifiReceiver, filter);
					// scanning takes startScan's result. If the system refuses the scan it stays
					// false, onWifiScanResults then ignores broadcasts, and the timeout task alone
					// notifies listeners.
					scanning = wifiManager.startScan();
					handler.postDelayed(scanTimeoutTask, 3000);
				} else {
					// Cached results are enough, so listeners are told immediately and no receiver
					// is registered.
					scanning = false;
					notifyListeners();
				}
			} catch (Exception ignored) {
				// Any exception reports failure, which leaves wifiReady false in requestLocation.
				return false;
			}

			return true;
		}
	}

	/**
	 * Appends each result's BSSID and signal level without clearing first, so repeated calls rely
	 * on reset to avoid duplicate entries.
	 */
	public void collectWifiScanResults() {
		List<ScanResult> results = this.wifiManager.getScanResults();
		if (results != null) {
			if (wifiMacs == null) {
				wifiMacs = new ArrayList<>();
			}
			for (ScanResult r : results) {
				wifiMacs.add(new LbsWifiMac(r.BSSID, r.level));
			}
		}
	}

	/**
	 * Broadcasts that arrive when no scan is marked running are ignored. The finally block removes
	 * the receiver, ends the scan and notifies listeners even if reading the results throws.
	 */
	public void onWifiScanResults() {
		if (!scanning) {
			return;
		}

		try {
			this.collectWifiScanResults();
		} catch (Exception ignored) {
		} finally {
			// This must come before scanning is set to false, because unregisterWifiReceiver
			// returns early when scanning is already false.
			unregisterWifiReceiver();
			scanning = false;
			notifyListeners();
		}
	}

	public void reset() {
		mcc = 0;
		mnc = 0;
		lac = 0;
		cellId = 0;

		if (neighboringCells == null) {
			neighboringCells = new ArrayList<>();
		} else {
			neighboringCells.clear();
		}

		if (wifiMacs == null) {
			wifiMacs = new ArrayList<>();
		} else {
			wifiMacs.clear();
		}

		cellLocationReady = false;
		wifiReady = false;
		lastScanTime = -1L;
	}

	/**
	 * Flags use bit 1 for a non-zero cellId and bit 2 for any Wi-Fi entry, so both present gives
	 * 3. One LbsData is built and shared by all listeners, and the list is cleared afterwards so
	 * each callback is answered once.
	 */
	public void notifyListeners() {
		requesting = false;

		int flags = 0;
		if (cellId != 0) {
			flags |= 1;
		}

		if (wifiMacs != null && wifiMacs.size() > 0) {
			flags |= 2;
		}

		if (listeners != null) {
			LbsData data = this.buildLbsData();
			for (WeakReference<LbsCallback> wr : listeners) {
				if (wr != null && wr.get() != null) {
					LbsCallback cb = wr.get();
					cb.onLbsResult(flags, data);
				}
			}

			listeners.clear();
		}

		synchronized (lock) {
			// Cancels a pending timeout so it cannot notify again after this delivery.
			handler.removeCallbacks(scanTimeoutTask);
		}
	}

	/**
	 * A missing TelephonyManager counts as airplane mode on, which skips the cell lookup. A
	 * settings read error counts as off.
	 */
	public boolean isAirplaneModeOff() {
		synchronized (lock) {
			if (this.telephonyManager == null) {
				return false;
			}

			int airplaneMode;
			try {
				airplaneMode = Settings.System.getInt(context.getContentResolver(),
						Settings.Global.AIRPLANE_MODE_ON, 0);
			} catch (Exception e) {
				airplaneMode = 0;
			}

			return airplaneMode == 0;
		}
	}

	/**
	 * Any error while querying the Wi-Fi state is treated as Wi-Fi unavailable.
	 */
	public boolean isWifiAvailable() {
		if (this.wifiManager == null) {
			return false;
		}

		try {
			return wifiManager.isWifiEnabled();
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	public LBSManager(Context context) {
		this.context = context;
		listeners = new ArrayList<>();
		handler = new Handler(Looper.getMainLooper());
		telephonyManager = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		wifiManager = (WifiManager) this.context
				.getSystemService(Context.WIFI_SERVICE);
		// reset creates the neighbour and Wi-Fi lists, so buildLbsData can iterate them from the
		// start.
		reset();
	}

	/**
	 * 检测是否具有某种权限 true 表示有权限 false表示没有权限
	 */
	public boolean checkPermission(String permission) {
		// Runtime permission checks exist only from API 23, so older versions return true. The
		// rationale lookup is only logged and does not affect the result.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		Logger2.logInfoTagged(TAG, permission + "状态：" + context.checkSelfPermission(permission));

		if (AppContext.getActivity() != null) {
			Logger2.logInfoTagged(TAG, "shouldShowRequestPermissionRationale:" + AppContext.getActivity().shouldShowRequestPermissionRationale(permission));
		}
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public Context context = null;
	public List<WeakReference<LbsCallback>> listeners = null;
	public Handler handler = null;
	public TelephonyManager telephonyManager = null;
	public WifiManager wifiManager = null;
	public int lac;
	public int mnc;
	public int cellId;
	public int mcc;
	public BroadcastReceiver wifiReceiver = null;
	public boolean scanning = false;
	public ArrayList<NeighboringCellInfo> neighboringCells = null;
	public ArrayList<LbsWifiMac> wifiMacs = null;
	public Object lock = new Object();
	public boolean cellLocationReady = false;
	public boolean wifiReady = false;
	/**
	 * Millisecond time of the latest cell read or Wi-Fi scan start, or -1 after reset.
	 */
	public long lastScanTime;

	public boolean requesting = false;

	/**
	 * Set from outside this class. When it is non-null, buildLbsData includes it in the snapshot.
	 */
	public Location location = null;

	/**
	 * Fires 3000 ms after a scan starts. It tears down the receiver if the scan is still marked
	 * running, then notifies listeners with whatever was gathered.
	 */
	public Runnable scanTimeoutTask = new Runnable() {
		@Override
		public void run() {
			if (scanning) {
				unregisterWifiReceiver();
				scanning = false;
			}

			notifyListeners();
		}
	};

	public static ArrayList<String> specialModels = new ArrayList<>();

	static {
		specialModels.add("GT-I9100");
	}
}
