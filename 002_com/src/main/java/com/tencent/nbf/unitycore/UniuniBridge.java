/*
 * Gives the Unity side a single object whose public methods reach Android services, and holds the
 * callback interfaces that the Android side registers so events can be passed on. Most methods
 * only forward. Task lifecycle calls go to the registered task manager interface, audio calls to
 * MediaPlayerManagerForUnity, and UI requests become events on NBFEventDispatcher. Reads come from
 * NBFSettings, the device service or location data. Registered interfaces are plain fields set
 * through setters; the forwarders check them for null and do nothing when none is set. Toasts and
 * the red-dot update are posted to the main handler, and screen-state changes run on a temporary
 * thread.
 */
package com.tencent.nbf.unitycore;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.dot.DotManagerProxy;
import com.tencent.nbf.basecore.api.dot.IDotController;
import com.tencent.nbf.basecore.api.lbs.NBFLBS;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.link.LinkProxy;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.utils.NBFTemporaryThreadManager;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.pluginframework.bean.ByteDataWrapper;
import com.tencent.nbf.pluginframework.bridge.NetWorkUnityInterface;
import com.tencent.nbf.pluginframework.bridge.UnityUtilInterface;
import com.tencent.nbf.pluginframework.bridge.asr.ASRUnityInterface;
import com.tencent.nbf.pluginframework.bridge.avatar.AvatarInfoChangeInterface;
import com.tencent.nbf.pluginframework.bridge.avatar.ModelAnimator;
import com.tencent.nbf.pluginframework.bridge.media.AndroidMediaPlayerInterface;
import com.tencent.nbf.pluginframework.bridge.task.TaskMangerUnityInterface;
import com.tencent.nbf.pluginframework.bridge.tts.TtsPlayer;
import com.tencent.nbf.pluginframework.bridge.tts.TtsPlayerProxy;
import com.tencent.nbf.pluginframework.bridge.wallpaper.WallpaperUnityInterface;
import com.tencent.nbf.pluginframework.core.NBFLBSStub;
import com.tencent.nbf.unitycore.task.ISpeechActionTask;
import com.tencent.ngg.wupdata.jce.LbsData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Unity-Android桥接类
 */
public class UniuniBridge {

    private static String TAG = "UniuniBridge";
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile UniuniBridge instance;

    /**
     * Registered through setTaskManagerUnityInterface; each task method below forwards to it when
     * set and drops the call when it is null.
     */
    private TaskMangerUnityInterface sTaskMangerUnityInterface = null;
    private AvatarInfoChangeInterface sAvatarInfoChangeInterface = null;
    private NetWorkUnityInterface netWorkUnityInterface = null;
    private ASRUnityInterface asrUnityInterface = null;
    private AndroidMediaPlayerInterface androidMediaPlayerInterface = null;
    private UnityUtilInterface mUnityUtilInterface = null;
    private WallpaperUnityInterface mWallpaperUnityInterface = null;
    /**
     * Set to true only in markReady, and nothing in this class sets it back to false.
     */
    private boolean isReady = false;
    /**
     * Static, unlike the interface fields above; it is read through getModelAnimator and written
     * by setModelAnimator.
     */
    private static ModelAnimator sModelAnimator;

    public NetWorkUnityInterface getNetWorkUnityInterface() {
        return netWorkUnityInterface;
    }

    public void setTaskManagerUnityInterface(TaskMangerUnityInterface sTaskMangerUnityInterface) {
        NBFLog.i(TAG, "setTaskManagerUnityInterface interface is " + (sTaskMangerUnityInterface != null ? "not null" : "null"));
        this.sTaskMangerUnityInterface = sTaskMangerUnityInterface;
    }

    public TaskMangerUnityInterface getsTaskMangerUnityInterface() {
        return sTaskMangerUnityInterface;
    }

    public void setNetWorkUnityInterface(NetWorkUnityInterface netWorkUnityInterface) {
        NBFLog.i(TAG, "setNetWorkUnityInterface interface is " + (netWorkUnityInterface != null ? "not null" : "null"));
        this.netWorkUnityInterface = netWorkUnityInterface;
    }

    public void setAvatarInfoChangeInterface(AvatarInfoChangeInterface sAvatarInfoChangeInterface) {
        this.sAvatarInfoChangeInterface = sAvatarInfoChangeInterface;
    }

    public AvatarInfoChangeInterface getAvatarInfoChangeInterface() {
        return sAvatarInfoChangeInterface;
    }

    public void setAndroidMediaPlayerInterface(AndroidMediaPlayerInterface mediaPlayerInterface) {
        NBFLog.d(TAG, "unity wtp---androidMediaPlayerInterface is " + (mediaPlayerInterface == null ? "null" : "not null"));
        androidMediaPlayerInterface = mediaPlayerInterface;
    }

    public AndroidMediaPlayerInterface getAndroidMediaPlayerInterface() {
        return androidMediaPlayerInterface;
    }

    public void setUnityUtilInterface(UnityUtilInterface unityUtilInterface) {
        mUnityUtilInterface = unityUtilInterface;
    }

    public UnityUtilInterface getUnityUtilInterface() {
        return mUnityUtilInterface;
    }


    public static UniuniBridge getInstance() {
        if (instance == null) {
            synchronized (UniuniBridge.class) {
                if (instance == null) {
                    instance = new UniuniBridge();
                }
            }
        }
        return instance;
    }

    public boolean isReady() {
        return isReady;
    }

    private void markReady() {
        // The flag is set before the ready event is sent, so a listener that checks isReady when
        // the event arrives sees true.
        isReady = true;
        NBFEventDispatcher.getInstance().sendEmptyMessage(NBFEventDispatcherEnum.EVENT_PLUGIN_UNITY_READY);
    }

    public void markWallPaperPreviewReady() {
        NBFEventDispatcher.getInstance().sendEmptyMessage(NBFEventDispatcherEnum.EVENT_PLUGIN_UNITY_WALLPAPER_READY);
    }


    //For ASR
    public ASRUnityInterface getASRUnityInterface() {
        return asrUnityInterface;
    }

    public void setASRUnityInterface(ASRUnityInterface asrInterface) {
        NBFLog.i(TAG, "setASRUnityInterface interface is " + (asrInterface != null ? "not null" : "null"));
        asrUnityInterface = asrInterface;
    }

    //For WallPaper
    public void setWallPaperUnityInterface(WallpaperUnityInterface wallPaperUnityInterface) {
        NBFLog.i(TAG, "setWallPaperUnityInterface interface is " + (wallPaperUnityInterface != null ? "not null" : "null"));
        mWallpaperUnityInterface = wallPaperUnityInterface;
    }

    //For ModelAnimator
    private void setModelAnimator(ModelAnimator modelAnimator) {
        sModelAnimator = modelAnimator;
    }

    public ModelAnimator getModelAnimator() {
        return sModelAnimator;
    }

    //FOR TTS
    private static TtsPlayer sTtsPlayer;

    public TtsPlayer getTtsPlayer() {
        return sTtsPlayer;
    }

    private void setTtsPlayer(TtsPlayer ttsPlayer) {
        NBFLog.i(TAG, "setTtsPlayer interface is " + (ttsPlayer != null ? "not null" : "null"));
        // A null argument leaves any earlier player in place rather than clearing it.
        if (ttsPlayer == null) {
            return;
        }
        sTtsPlayer = new TtsPlayerProxy(ttsPlayer);
    }

    public void showMainFrame() {
        NBFLog.d(TAG, "hkm debug unity UniuniBridge going to Show MainFrameActivity");
        NBFEventDispatcher.getInstance().sendEmptyMessage(NBFEventDispatcherEnum.EVENT_PLUGIN_SETMAINFRAME_VISIBLE);
    }

    public void hideMainfFrame() {
        NBFLog.d(TAG, "hkm debug unity UniuniBridge going to Hide MainFrameActivity");
        NBFEventDispatcher.getInstance().sendEmptyMessage(NBFEventDispatcherEnum.EVENT_PLUGIN_SETMAINFRAME_INVISIBLE);
    }

    public String getRobotCardsInfo() {
        NBFLog.d(TAG, "wtp debug unity---> UniuniBridge: get robot cards info ");
        // An empty string is passed as the default for when the key has no stored value;
        // getRobotInfo uses the same default for any key.
        return NBFSettings.getString("key_robot_cards_info", "");
    }

    public String getRobotInfo(String key) {
        NBFLog.d(TAG, "wtp debug unity---> UniuniBridge: get robot info, key = " + key);
        return NBFSettings.getString(key, "");
    }

    public boolean triggerUnityLoadAvatar() {
        // The result only says whether a listener was there to receive the trigger, not whether
        // the avatar loaded.
        if (this.sAvatarInfoChangeInterface != null) {
            this.sAvatarInfoChangeInterface.trigger();
            return true;
        }
        return false;
    }

    /**
     * Unity调用Android的Task相关信息的实现
     */
    public boolean onTaskPause(ISpeechActionTask task) {
        if (sTaskMangerUnityInterface != null) {
            sTaskMangerUnityInterface.onTaskPause(task);
        }
        return true;
    }

    public boolean onTaskStart(ISpeechActionTask task) {
        if (sTaskMangerUnityInterface != null) {
            sTaskMangerUnityInterface.onTaskStart(task);
        }
        return true;
    }

    public boolean onTaskResume(ISpeechActionTask task) {
        if (sTaskMangerUnityInterface != null) {
            sTaskMangerUnityInterface.onTaskResume(task);
        }
        return true;
    }

    public boolean onTaskStop(ISpeechActionTask task) {
        if (sTaskMangerUnityInterface != null) {
            sTaskMangerUnityInterface.onTaskStop(task);
        }
        return true;
    }

    public void clearAllTasks() {
        if (sTaskMangerUnityInterface != null) {
            sTaskMangerUnityInterface.clearAllTasks();
        }
    }

    public boolean submitTask(ISpeechActionTask task) {
        if (sTaskMangerUnityInterface != null) {
            sTaskMangerUnityInterface.submitTask(task);
        }
        return true;
    }

    public void finishAvatarPage() {
        NBFLog.d(TAG, "hkm debug unity UniuniBridge going to finish MainFrameActivity");
        // The finish event is sent with a 300 ms delay rather than at once.
        NBFEventDispatcher.getInstance().sendEmptyMessageDelayed(NBFEventDispatcherEnum.EVENT_PLUGIN_AVATAE_PAGE_FINISH, 300);
    }

    public String getInternalDir() {
        String dir = "";
        // Any exception is caught and logged, including a NullPointerException if getAppContext
        // returns null, and the method then returns the empty dir.
        try {
            Context context = AppContextHolder.getAppContext();
            dir = context.getFilesDir().getAbsolutePath();
        } catch (Exception e) {
            NBFLog.d(TAG, e.getMessage());
        }

        return dir;
    }

    //获取已绑定/已用过的机器人列表
    public ArrayList<Integer> getBindingBotList() {
        NBFLog.d(TAG, "getBindingBotList");
        ArrayList<Integer> res = new ArrayList<>();
        // Returns the distinct device types from the current boxs map, in map iteration order; for
        // example, boxes of types 1, 1 and 2 give [1, 2]. A missing device info or map gives an
        // empty list, never null.
        UserDeviceInfo userDeviceInfo = NBFDeviceService.getAllDevice();
        if (userDeviceInfo == null) {
            return res;
        }
        Map<String, BoxBasicInfo> boxsMap = userDeviceInfo.boxs;
        if (boxsMap != null) {
            for (BoxBasicInfo info : boxsMap.values()) {
                if (!res.contains(info.type)) {
                    res.add(info.type);
                }
            }
        }
        NBFLog.d(TAG, "getBindingBotList " + res.size());
        return res;
    }

    public ArrayList<Integer> getHistoryBindingBotList() {
        NBFLog.d(TAG, "getHistoryBindingBotList");
        ArrayList<Integer> res = new ArrayList<>();
        UserDeviceInfo userDeviceInfo = NBFDeviceService.getAllDevice();
        if (userDeviceInfo == null) {
            return res;
        }
        // Same dedup as getBindingBotList, but read from boxsUsed instead of boxs.
        Map<String, BoxBasicInfo> boxsMap = userDeviceInfo.boxsUsed;
        if (boxsMap != null) {
            for (BoxBasicInfo info : boxsMap.values()) {
                if (!res.contains(info.type)) {
                    res.add(info.type);
                }
            }
        }
        NBFLog.d(TAG, "getHistoryBindingBotList " + res.size());
        return res;
    }

    //用于Unity上传埋点
    public void reportActionUnity(String pageId, String action, String partId, String rankId, int templateId) {
        // Each overload passes its arguments unchanged to the NBFSTInfo.reportAction overload with
        // the matching parameter list.
        NBFSTInfo.reportAction(pageId, action, partId, rankId, templateId);
    }

    public void reportActionUnity(String category, String action, String kvstr, String label, String key, String value, int templateId, String beatCount) {
        NBFSTInfo.reportAction(category, action, kvstr, label, key, value, templateId, beatCount);
    }

    public void reportActionUnity(String category, String action, String kvstr, String label, String key, String value, int templateId) {
        NBFSTInfo.reportAction(category, action, kvstr, label, key, value, templateId);
    }

    /**
     * unity显示吐司
     */
    public void showToastLong(final String text) {
        // Posted to the main handler so the toast is shown on the main thread, whichever thread
        // calls this method.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                NBFToast.showToast(AppContextHolder.getAppContext(), text);
            }
        });
    }

    /**
     * unity显示吐司
     */
    public void showToastShort(final String text) {
        // Uses the same main-thread post and NBFToast call as showToastLong.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                NBFToast.showToast(AppContextHolder.getAppContext(), text);
            }
        });
    }

    /**
     * unity跳转到连接盒子页
     */
    public void jumpToBindActvity() {
        final Bundle bundle = new Bundle();
        // These two flags reach the Wi-Fi connect page through the bundle; only their keys and
        // values are set here.
        bundle.putBoolean("key_first", true);
        bundle.putBoolean("intent_type", true);
        LinkUtils.linkToWifiConnect(AppContextHolder.getAppContext(), bundle);
    }

    /**
     * unity打开一个页面
     * 系统浏览器打开
     */
    public void jumpToPage(final String url) {
        Bundle bundle = new Bundle();
        bundle.putString("page_url", url);
        LinkUtils.linkToSystemBrowser(AppContextHolder.getAppContext(), bundle);
    }

    public void jumpToActivity(String intent) {
        Bundle bundle = new Bundle();
        // Every forward carries the same fixed source-scene value under key_source_scene.
        bundle.putString("key_source_scene", "301993");
        LinkProxy.getInstance().forward(AppContextHolder.getAppContext(), intent, bundle);
    }

    /**
     * 通过Android端播放音频
     */
    public void playAudioInAndroid(final String url) {
        // The audio methods delegate to the MediaPlayerManagerForUnity singleton; onFinish is the
        // return path to the registered media listener.
        MediaPlayerManagerForUnity.getInstance().play(url);
    }

    public void stopAudioInAndroid() {
        MediaPlayerManagerForUnity.getInstance().stop();
    }

    public void pauseAudioInAndroid() {
        MediaPlayerManagerForUnity.getInstance().pause();
    }

    public void resumeAudioInAndroid() {
        MediaPlayerManagerForUnity.getInstance().resume();
    }

    public boolean isPlayingAudioInAndroid() {
        return MediaPlayerManagerForUnity.getInstance().isPlaying();
    }

    public boolean onFinish() {
        // Returns false when no media listener is registered, so the caller can tell the
        // completion notice went nowhere.
        if (androidMediaPlayerInterface != null) {
            androidMediaPlayerInterface.onFinish();
            NBFLog.d(TAG, "unity---wtp---finish audio");
            return true;
        } else {
            NBFLog.d(TAG, "unity wtp---androidMediaPlayerInterface is null");
            return false;
        }
    }

    /**
     * 获取lbs数据
     */
    public byte[] getSyncLBSData() {
        NBFLog.d(TAG, " get LBS data from android");
        // A null result is returned as is; the length is logged only when bytes are present.
        byte[] bytes = NBFLBSStub.getInstance().getSyncLBSData();
        if (bytes != null) {
            NBFLog.i(TAG, "lbs data bytes.length===>" + bytes.length);
        }
        return bytes;
    }

    /**
     * 检查录音权限，没有时申请
     */
    public boolean hasMicroPermission() {
        String record_audio = Manifest.permission.RECORD_AUDIO;
        boolean hasRecordAudio = NBFPermission.hasPermission(record_audio);
        NBFLog.d(TAG, "has record_audio: " + hasRecordAudio);
        // Returns the state before any request. When the permission is missing, a request is
        // started but false is still returned, so the caller must check again later to learn the
        // outcome.
        if (!hasRecordAudio) {
            NBFPermission.requestPermission(null, record_audio, null);
        }
        return hasRecordAudio;
    }

    /**
     * 屏幕变化
     */
    public void onScreenStateChanged(final boolean state) {
        if (this.mUnityUtilInterface != null) {
            // The callback runs on a thread from NBFTemporaryThreadManager, not the caller's
            // thread. The field is read again when the runnable runs.
            NBFTemporaryThreadManager.getInstance().start(new Runnable() {
                @Override
                public void run() {
                    NBFLog.d(TAG, "onScreenStateChanged: " + state);
                    mUnityUtilInterface.onScreenStateChanged(state);
                }
            });
        }
    }

    public void beaconReport(final String pageId, final String action, String kvs, final String templateId, String... dts) {
        // Forwards to NBFSTReport with null as the fifth argument, and passes the dts varargs
        // through unchanged.
        NBFSTReport.reportAction(pageId, action, kvs, templateId, null, dts);
    }


    //登陆了
    public void onLogin(final String loginInfo) {
        if (this.mUnityUtilInterface != null) {
            // Unlike onScreenStateChanged, this calls the listener on the caller's thread.
            NBFLog.d(TAG, "onLogin: " + loginInfo);
            mUnityUtilInterface.onLogin(loginInfo);
        }
    }

    public boolean isWallPaperProcess() {
        // Finds this process by matching its pid in the running-process list, then checks whether
        // the process name equals the package name followed by ":wallpaper". Returns false when
        // there is no ActivityManager or no match.
        int myPid = Process.myPid();
        ActivityManager am = (ActivityManager) AppContextHolder.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (myPid != info.pid) {
                continue;
            }

            NBFLog.i(TAG, "[rook] processName: " + info.processName);
            if ((AppContextHolder.getAppContext().getPackageName() + ":wallpaper").equals(info.processName)) {
                return true;
            }

        }
        return false;
    }

    public void setWallPaper(String modelPkgPath) {
        NBFLog.d(TAG, "unity--->setWallPaper");
        // The model package path goes to the listener as the message obj under
        // UI_EVENT_START_WALL_PAPER.
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_START_WALL_PAPER;
        message.obj = modelPkgPath;
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    public void notifyRoleChange() {
        // In the wallpaper process nothing is dispatched; notifySelfRoleChange is the separate
        // path that calls the registered wallpaper interface.
        if (isWallPaperProcess()) {
            return;
        }
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_UNITY_CHANGE_ROLE;
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    public void notifySelfRoleChange() {
        if (mWallpaperUnityInterface != null) {
            mWallpaperUnityInterface.changeRole();
        }
    }

    public void setEntranceRedPoint(final boolean isShow) {
        NBFLog.d(TAG, "unity--->setEntranceRedPoint: " + isShow);
        // The setting is written before refreshRot on the same main-thread run, so the refresh
        // comes after the new value is stored.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                NBFSettings.set("UnityDotWrapper", isShow);
                IDotController dotControllerByKey = DotManagerProxy.getInstance().getDotControllerByKey("unity");
                if (dotControllerByKey != null) {
                    dotControllerByKey.refreshRot();
                }
            }
        });
    }

    public ByteDataWrapper getLbsData() {
        // Returns null when no location bytes are available; otherwise the bytes are wrapped for
        // Unity.
        byte[] bytes = NBFLBS.getSyncLBSData();
        if (bytes == null) {
            NBFLog.d(TAG, "getlbsData data is null ");
            return null;
        }

        // When the is_mock setting is true, the bytes are decoded as LbsData, the wifis list is
        // cleared, and the data is re-encoded before it is wrapped.
        if (NBFSettings.getBoolean("is_mock", false)) {
            LbsData lbsData = (LbsData) JceUtils.bytes2JceObj(bytes, LbsData.class);
            lbsData.wifis = null;
            bytes = JceUtils.jceObj2Bytes(lbsData);
        }
        NBFLog.d(TAG, "getlbsData data.length = " + bytes.length);
        // The wrapper is created with the array length, and then bData is set to the same array.
        ByteDataWrapper wrapper = new ByteDataWrapper(bytes.length);
        wrapper.bData = bytes;
        return wrapper;
    }

    public boolean isMediaSilentMode() {
        boolean result = false;
        AudioManager audioManager = (AudioManager) AppContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Reports silent only when the music stream volume is 0, so other streams do not
            // count. Returns false when there is no AudioManager.
            int curMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (curMediaVolume == 0) {
                result = true;
            }
        }
        NBFLog.d(TAG, "isMediaSilentMode = " + result);
        return result;
    }


}
