/*
 * Application startup for the main process; other processes return right after the base class
 * onCreate. The main process initializes toasts and, only after privacy consent, crash reporting
 * and beacon SDKs, and then starts AimdaManager. Two seconds later, a background-priority thread
 * runs the secondary setup. That setup covers the consent-gated X5 web core, the video player, the
 * bind event listener and locker tracking. Daemon process setup additionally starts battle push.
 */
package com.tencent.nbf.aimda;

import android.content.Context;

import com.tencent.nbf.aimda.battlepush.BindEventListener;
import com.tencent.nbf.basecore.api.battlepush.BattlePushProxy;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.stat.TimeStat;
import com.tencent.nbf.basecore.locker.LockerManager;
import com.tencent.nbf.basecore.utils.NBFTemporaryThreadManager;
import com.tencent.nbf.basecore.utils.PermissionHelper;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.pluginframework.FrameworkApplication;
import com.tencent.nbf.report.CrashReportUtils;
import com.tencent.oskplayer.PlayerOptions;
import com.tencent.oskplayer.PlayerManager;
import com.tencent.oskplayer.util.DefaultStrategy;
import com.tencent.oskplayer.util.Strategy;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class NbfApplication extends FrameworkApplication {

	private static final String TAG = "NbfApplication";

	@Override
	public void onCreate() {

		super.onCreate();
		if (!isMainProcess()) {
			return;
		}

		NBFToast.init(this);

		//需要用户同意后才能初始化的SDK
		if (PermissionHelper.hasAllowedPrivacyPerm()) {
			// Skipped when consent is not yet given. Being public static, the method can also be
			// called later with any Context.
			initSdksOnCreate(this);
		}

		AimdaManager.getInstance().start2();

		NBFTemporaryThreadManager.getInstance().startDelayed(new Runnable() {
			@Override
			public void run() {
				//二级线程优先级
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

				initSecondaryTask();
			}
		}, 2000);
	}

	/**
	 * 初始化第三方SDK
	 * @param context
	 */
	public static void initSdksOnCreate(Context context) {
		CrashReportUtils.init(context, VersionInfo.getVersionCode(), true);
		NBFBeacon.init(context, VersionInfo.getVersionCode(), true);
	}


	@Override
	protected void initDaemonProcess() {
		super.initDaemonProcess();

		//初始化战斗push
		BattlePushProxy.initBattlePush();
	}

	/**
	 * 初始化二级优先级任务,主要是第三方SDK
	 */
	private void initSecondaryTask() {

		//需要用户同意后才能初始化的SDK
		if (PermissionHelper.hasAllowedPrivacyPerm()) {
			// Consent is read again here, after the two-second delay, rather than reusing the
			// onCreate result.
			initX5Core(this);
		}

		initOskPlayer();

		// The returned instance is discarded; the call is made only so the singleton gets created.
		BindEventListener.getInstance();
		LockerManager.getInstance().startLockerTrack(this);

	}

	public static void initX5Core(Context context) {
		// Measures only until initX5Environment returns, not until its callbacks fire.
		TimeStat.begin("x5_load");
		HashMap<String, Object> map = new HashMap<>();
		// The settings map is passed in before initX5Environment is called.
		map.put("use_private_classloader", true);
		QbSdk.initTbsSettings(map);

		// x5内核初始化接口
		QbSdk.initX5Environment(context,  new QbSdk.PreInitCallback() {

			@Override
			public void onCoreInitFinished() {
				NBFLog.d(TAG, "qbsdk onCoreInitFinished finished");
			}

			@Override
			public void onViewInitFinished(boolean isX5Core) {
				// x5内核初始化完成的回调
				NBFLog.d(TAG, "qbsdk onViewInitFinished finished, b = " + isX5Core);

			}
		});
		TimeStat.end("x5_load");
	}

	/**
	 * 初始化视频播放器
	 */
	private void initOskPlayer() {
		// The player options are all set before PlayerManager.init receives them.
		TimeStat.begin("initOskPlayer");
		PlayerOptions playerOptions = new PlayerOptions();
		playerOptions.setEnablePreload(true);
		playerOptions.setEnableAccurateSeek(true);
		// Disk caching is disabled and at most two connections are allowed, while preload and
		// accurate seek are on.
		playerOptions.setEnableDiskCache(false);
		playerOptions.setMaxConnections(2);
		playerOptions.setKeyGenerator(new Strategy() {
			@Override
			public String generate(String url) {
				// A null key is returned as null and never passed to DefaultStrategy.
				return url != null ? new DefaultStrategy().generate(url) : null;
			}
		});
		PlayerManager.init(this, playerOptions);
		TimeStat.end("initOskPlayer");
	}
}
