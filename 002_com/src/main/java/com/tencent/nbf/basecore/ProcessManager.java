/*
 * Collects which app processes are running and which packages are in the foreground, picking a
 * strategy by API level, ROM and what the system reports. getInstance creates the singleton and
 * runs init, which decides useCompat; when compat is on, native code is loaded and given two
 * tables built from system adjustment constants and importance levels. Each query keeps the
 * previous result in an "old" collection, which is returned while a query is already in progress.
 * getRunningForegroundPkgs tries recent tasks, then usage statistics, then the process list, and
 * falls back to getRunningAppProcessInfo in compat mode.
 */
package com.tencent.nbf.basecore;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.cgcore.network.common.utils.DeviceUtils;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.model.ProcessInfo;
import com.tencent.nbf.basecore.utils.ApkUtils;
import com.tencent.nbf.basecore.utils.PermissionUtils;
import com.tencent.nbf.basecore.utils.ReflecterHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ProcessManager {
	private static ProcessManager sInstance;
	/**
	 * Result of the latest process query; cleared at the start of each query and returned to
	 * callers as the live set.
	 */
	private Set<ProcessInfo> mProcessInfos = new CopyOnWriteArraySet<ProcessInfo>();
	/**
	 * Copy of the previous result, handed back when a query is already in progress.
	 */
	private Set<ProcessInfo> mOldProcessInfos = new CopyOnWriteArraySet<ProcessInfo>();
	/**
	 * Re-entrance guard for getRunningAppProcessInfo; the check-and-set runs under the instance
	 * lock, but the reset does not.
	 */
	volatile boolean isRunning = false;
	volatile boolean isGettingForeground = false;

	/**
	 * Same current/previous pairing as the process sets, used by getRunningForegroundPkgs.
	 */
	private List<String> mForegrounds = Collections.synchronizedList(new ArrayList<String>());
	private List<String> mOldForegrounds = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * init is static and runs only when the instance is first created, so useCompat and the native
	 * tables are set once for the process.
	 */
	public static synchronized ProcessManager getInstance() {
		if (sInstance == null) {
			sInstance = new ProcessManager();
			init();
		}

		return sInstance;
	}

	public native void getRunningAppProcessInfoNative(boolean forceUpdate) throws Throwable;

	public static native void initNative(int[] oomAdj, int[] oomScore);

	/**
	 * Filled by init only on the compat path and passed to initNative; they stay null otherwise.
	 */
	static int oomAjds[];
	static int oomScores[];
	static boolean useCompat;

	public static final boolean DEBUG = false;
	public static final String TAG = "ProcessManager";

	/**
	 * The library is loaded here, before getInstance calls init, so initNative is available when
	 * init reaches it.
	 */
	public ProcessManager() {
		if (shouldCallCompatMethod()) {
			try {
				System.loadLibrary("ps");
			} catch (Throwable e) {
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void init() {
		// Cached here and read by getRunningAppProcessInfo and getRunningForegroundPkgs, so it
		// must be set before either is used.
		useCompat = shouldCallCompatMethod();

		if (useCompat) {
			Class<?> clazz = null;
			try {
				clazz = Class.forName("com.android.server.am.ProcessList");
			} catch (Throwable e) {
			}
			// Fallback values, kept for any constant that reflection cannot read, including when
			// ProcessList itself is not found.
			int UNKNOWN_ADJ = 16;
			int VISIBLE_APP_ADJ = 1;
			int PERCEPTIBLE_APP_ADJ = 2;
			int SERVICE_ADJ = 5;
			int HOME_APP_ADJ = 6;
			int SERVICE_B_ADJ = 8;
			int CACHED_APP_MIN_ADJ = 9;

			if (clazz != null) {
				try {
					Field field = clazz.getDeclaredField("UNKNOWN_ADJ");
					field.setAccessible(true);
					UNKNOWN_ADJ = field.getInt(null);
				} catch (Throwable e) {
				}

				try {
					Field field = clazz.getDeclaredField("CACHED_APP_MIN_ADJ");
					field.setAccessible(true);
					CACHED_APP_MIN_ADJ = field.getInt(null);
				} catch (Throwable e) {
				}

				try {
					// Read with getDeclaredField like the fields around it, so a non-public
					// SERVICE_B_ADJ is found too.
					Field field = clazz.getDeclaredField("SERVICE_B_ADJ");
					field.setAccessible(true);
					SERVICE_B_ADJ = field.getInt(null);
				} catch (Throwable e) {
				}
				try {
					Field field = clazz.getDeclaredField("HOME_APP_ADJ");
					field.setAccessible(true);
					HOME_APP_ADJ = field.getInt(null);
				} catch (Throwable e) {
				}

				try {
					Field field = clazz.getDeclaredField("SERVICE_ADJ");
					field.setAccessible(true);
					SERVICE_ADJ = field.getInt(null);
				} catch (Throwable e) {
				}

				try {
					Field field = clazz.getDeclaredField("PERCEPTIBLE_APP_ADJ");
					field.setAccessible(true);
					PERCEPTIBLE_APP_ADJ = field.getInt(null);
				} catch (Throwable e) {
				}
				try {
					Field field = clazz.getDeclaredField("VISIBLE_APP_ADJ");
					field.setAccessible(true);
					VISIBLE_APP_ADJ = field.getInt(null);
				} catch (Throwable e) {
				}

			}

			// Both arrays are built here in a fixed order and passed to the native side together.
			oomAjds = new int[] { VISIBLE_APP_ADJ, PERCEPTIBLE_APP_ADJ, SERVICE_ADJ, HOME_APP_ADJ, SERVICE_B_ADJ, CACHED_APP_MIN_ADJ, UNKNOWN_ADJ };
			oomScores = new int[] { ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND, ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE, 230,
					ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE, ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND, ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY };
			initNative(oomAjds, oomScores);

		}

	}

	/**
	 * The checks short-circuit: on API 22 and above nothing else runs, and testCompat only runs on
	 * API 21 when the ROM check is false.
	 */
	public static boolean shouldCallCompatMethod() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
				|| (DeviceUtils.isMiRom() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ProcessManager.testCompat());
	}

	/**
	 * Returns true unless the system reports some other app's process (not a home package and not
	 * this app) with importance above IMPORTANCE_FOREGROUND; a null process list also gives true.
	 */
	public static boolean testCompat() {
		List<String> mHomes = ApkUtils.getHomes();

		ActivityManager am = (ActivityManager) AppContextHolder.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();

		boolean result = true;

		if (info != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : info) {
				String packageName;
				// Strips a sub-process suffix, so "com.example:remote" is compared as
				// "com.example".
				if (!appProcess.processName.contains(":")) {
					packageName = appProcess.processName;
				} else {
					packageName = appProcess.processName.split(":")[0];
				}
				if (appProcess.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && !mHomes.contains(packageName)
						&& !packageName.equals(AppContextHolder.getAppContext().getPackageName())) {
					result = false;

				}
			}
		}
		return result;
	}

	public boolean useCompat() {
		return useCompat;
	}

	public Set<ProcessInfo> getRunningAppProcessInfo(boolean forceUpdate) {
		synchronized (this) {
			if (isRunning)
				return mOldProcessInfos;

			isRunning = true;
		}
		// The previous result is copied before clearing, so a concurrent caller that gets
		// mOldProcessInfos still sees the last full list.
		try {
			mOldProcessInfos.clear();
			mOldProcessInfos.addAll(mProcessInfos);

			mProcessInfos.clear();
			// Without compat, each RunningAppProcessInfo becomes one ProcessInfo with the system's
			// own importance.
			if (!useCompat) {
				ActivityManager am = (ActivityManager) AppContextHolder.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();

				if (info != null) {
					for (ActivityManager.RunningAppProcessInfo appProcess : info) {
						mProcessInfos.add(new ProcessInfo(appProcess.pid, appProcess.uid, appProcess.processName, appProcess.importance));
					}
				}
			} else {
				try {
					// On this path the Java code adds nothing itself; addProcessInfo is the public
					// method that appends to the current set.
					getRunningAppProcessInfoNative(forceUpdate);
				} catch (Throwable e) {
					NBFLog.e(TAG, "" + e);
				}
			}

		} catch (Throwable e) {
			NBFLog.e(TAG, "getRunningAppProcessInfo", e);
		}

		// Runs after the outer catch, which catches Throwable, so the guard is reset even when the
		// query fails.
		isRunning = false;
		return mProcessInfos;
	}

	/**
	 * Builds a new set on each call from running services. Names lose any ":" suffix, so
	 * "com.example:push" is stored as "com.example", and every entry gets IMPORTANCE_BACKGROUND
	 * whatever the service's real state.
	 */
	public Set<ProcessInfo> getRunningAppProcessByService() {
		Set<ProcessInfo> mServices = new HashSet<ProcessInfo>();
		ActivityManager am = (ActivityManager) AppContextHolder.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
		if (serviceList != null) {
			for (ActivityManager.RunningServiceInfo service : serviceList) {
				String processName = service.process;
				if (processName.contains(":")) {
					processName = processName.substring(0, processName.indexOf(":"));
				}
				mServices.add(new ProcessInfo(service.pid, service.uid, processName, ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND));
			}
		}
		return mServices;
	}

	/**
	 * True when the app's own package has FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP; any failure,
	 * such as the package lookup throwing, yields false.
	 */
	public static boolean isSystemApp() {
		PackageManager pm = AppContextHolder.getAppContext().getPackageManager();
		boolean isSystemApp = false;
		try {
			PackageInfo pInfo = pm.getPackageInfo(AppContextHolder.getAppContext().getPackageName(), 0);
			int flags = pInfo.applicationInfo.flags;
			if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				isSystemApp = true;
			}
		} catch (Throwable e) {
			isSystemApp = false;
		}

		return isSystemApp;
	}

	/**
	 * Returns the previous list while another call is running. Below API 21 it uses the top task.
	 * With usage-stats permission it uses usage statistics. Otherwise it uses foreground
	 * processes, or the compat process query when useCompat is set. It returns null when every
	 * strategy yields nothing.
	 */
	public List<String> getRunningForegroundPkgs(Context paramContext) {
		if (isGettingForeground) {
			return mOldForegrounds;
		} else {
			isGettingForeground = true;
			mOldForegrounds.clear();
			mOldForegrounds.addAll(mForegrounds);

			mForegrounds.clear();
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			NBFLog.d(TAG, "getRunningForegroundPkgs, API低于21，通过getRunningTasks方式获取");
			NBFLog.d("usagestats_for_test", "V3.1--getRunningForegroundPkgs, API低于21，通过getRunningTasks方式获取");
			ActivityManager manager = (ActivityManager) AppContextHolder.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
			try {
				// If getRunningTasks throws, control falls through; below API 21 useCompat is
				// false, so the getRunningAppProcesses branch runs next.
				List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
				if (list != null && list.size() > 0) {
					ComponentName localComponentName = list.get(0).topActivity;
					mForegrounds.add(localComponentName.getPackageName());
				}

				isGettingForeground = false;
				return mForegrounds;
			} catch (Throwable e) {
				isGettingForeground = false;
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && PermissionUtils.checkUsagestatsPermission()) {
			// Most recently used first
			class RecentUseComparator implements Comparator<UsageStats> {
				@Override
				public int compare(UsageStats lhs, UsageStats rhs) {
					// Orders by getLastTimeUsed descending: a stat used at 2000 sorts before one
					// used at 1000, and equal times compare as 0.
					return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? (lhs.getLastTimeUsed() > rhs.getLastTimeUsed()) ? -1 : (lhs.getLastTimeUsed() == rhs.getLastTimeUsed()) ? 0 : 1
							: 0;
				}
			}
			RecentUseComparator mRecentComp = new RecentUseComparator();
			long ts = System.currentTimeMillis();
			List<UsageStats> usageStats = null;
			String pkg = null;
			try {
				UsageStatsManager usm = (UsageStatsManager) paramContext.getSystemService("usagestats");
				// Only the last 60 seconds are queried, so an app idle longer than that has no
				// entry here.
				usageStats = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, ts - 60 * 1000, ts);
			} catch (Throwable localThrowable) {
				NBFLog.e(TAG, "" + localThrowable);
			}

			if (usageStats != null && usageStats.size() > 0) {
				Collections.sort(usageStats, mRecentComp);
				for (UsageStats usageStats2 : usageStats) {
					// mLastEvent is a hidden field read by reflection with default 0; 0 never
					// equals MOVE_TO_FOREGROUND, so a missing field falls back to the most recent
					// entry below.
					int mLastEvent = ReflecterHelper.getIntValue(usageStats2, "mLastEvent", 0);
					NBFLog.d(TAG, "getRunni--usage pkgName =  " + (usageStats2.getPackageName() + ", FirstTimeStamp = " + usageStats2.getFirstTimeStamp() + ", LastTimeStamp = "
							+ usageStats2.getLastTimeStamp() + ",LastTimeUsed = " + usageStats2.getLastTimeUsed() + ", lastEvent = " + mLastEvent));
					if (mLastEvent == UsageEvents.Event.MOVE_TO_FOREGROUND) {
						pkg = usageStats2.getPackageName();
						break;
					}
				}
				// If no entry's last event was a move to foreground, the most recently used
				// package is taken instead.
				if (TextUtils.isEmpty(pkg)) {
					pkg = usageStats.get(0).getPackageName();
				}

				mForegrounds.add(pkg);
				isGettingForeground = false;
				return mForegrounds;
			} else {
				isGettingForeground = false;
				// With no usage data, the previous answer is restored into the current list and
				// returned, so repeated empty queries keep the last known foreground package.
				mForegrounds.addAll(mOldForegrounds);
				return mOldForegrounds;
			}
		}

		else if (!useCompat) {
			NBFLog.d(TAG, "getRunningForegroundPkgs, 通过getRunningAppProcesses方式获取");
			NBFLog.d("usagestats_for_test", "V3.3--ActivityManager.getRunningAppProcesses, 通过getRunningAppProcesses方式获取");
			ActivityManager am = (ActivityManager) AppContextHolder.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
			if (info != null) {
				for (ActivityManager.RunningAppProcessInfo appProcess : info) {
					// Only main processes at IMPORTANCE_FOREGROUND count; names containing ":" are
					// skipped, not trimmed.
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						if (appProcess.processName != null && !appProcess.processName.contains(":")) {
							mForegrounds.add(appProcess.processName);
						}
					}

				}

				// If the process list is null, control falls past the compat branch and the method
				// returns null.
				isGettingForeground = false;
				return mForegrounds;
			}

		}

		if (useCompat) {

			NBFLog.d(TAG, "getRunningForegroundPkgs, 通过Android M 兼容方式获取");
			NBFLog.d("usagestats_for_test", "V3.4--ProcessManager.getRunningAppProcessInfo, 通过Android M 兼容方式获取");
			// Passing true forces a fresh process query; if that query is already running
			// elsewhere, the previous snapshot is used.
			Set<ProcessInfo> processes = getRunningAppProcessInfo(true);

			if (processes != null && processes.size() > 0) {
				PackageManager pm = AppContextHolder.getAppContext().getPackageManager();
				for (ProcessInfo process : processes) {
					if (process.processName.contains("com.android.systemui")) {
						continue;
					} else if (process.processName.contains("com.google.android.googlequicksearchbox")
							&& !process.processName.equals("com.google.android.googlequicksearchbox")) {
						continue;
					} else if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						continue;
					}

					String pkgName = null;

					if (process.processName.contains(":")) {
						pkgName = process.processName.split(":")[0];
					} else {
						pkgName = process.processName;
					}
					// Sub-processes are mapped to their package and added once, so "com.example"
					// and "com.example:remote" give a single entry.
					if (!TextUtils.isEmpty(pkgName) && !mForegrounds.contains(pkgName))
						mForegrounds.add(pkgName);

				}

				isGettingForeground = false;
				return mForegrounds;
			}
		}
		isGettingForeground = false;
		return null;
	}

	/**
	 * Adds to the current result set directly, without touching the snapshot or the re-entrance
	 * guard.
	 */
	public void addProcessInfo(ProcessInfo processInfo) {
		mProcessInfos.add(processInfo);
	}

}
