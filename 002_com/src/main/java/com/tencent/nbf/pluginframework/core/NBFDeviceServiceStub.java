/*
 * Singleton device service that caches the user's device list and sends linkage play commands to
 * the main device, then handles their replies. The list is fetched through NBFNetworkStub by a
 * heartbeat runnable, on reconnect, on UI events, after set-main or unbind succeeds and on some C2
 * commands; judgeBoxChange and handleDeviceChangeEvent turn a changed list into an add/delete diff
 * for weakly held observers. A command (C1) goes out over the push channel and, when the LAN
 * channel is available, over LAN too, and mSendSeqSet lets only the first reply per seq through.
 * An accepted command then waits for a C2 arriving by push or LAN; mReceivedSeqSet drops
 * duplicates, and reqCmdId matches the C2 to a timeout wrapper or to the latch of the blocking
 * optDevice overloads. Timings of each step are collected as trace spans and reported in one
 * batch.
 */
package com.tencent.nbf.pluginframework.core;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.common.jceCache.JceCacheManager;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.TimerUtil;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.deviceservice.DeviceChangeInfo;
import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;
import com.tencent.nbf.basecore.api.deviceservice.IDeviceCallback;
import com.tencent.nbf.basecore.api.deviceservice.IGetDeviceCallback;
import com.tencent.nbf.basecore.api.deviceservice.INBFDeviceOptCallback;
import com.tencent.nbf.basecore.api.deviceservice.IObserver;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceServiceBase;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.nearbycomm.ILanNetworkCallback;
import com.tencent.nbf.basecore.api.nearbycomm.NBFLanNetwork;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.networkpush.INBFNetworkPushCmdCallback;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.GetUserDeviceRequest;
import com.tencent.nbf.basecore.jce.GetUserDeviceResponse;
import com.tencent.nbf.basecore.jce.SetMainDeviceRequest;
import com.tencent.nbf.basecore.jce.SetMainDeviceResponse;
import com.tencent.nbf.basecore.jce.UnbindDeviceRequest;
import com.tencent.nbf.basecore.jce.UnbindDeviceResponse;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.utils.ApkUtils;
import com.tencent.nbf.basecore.utils.CommonUtils;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.utils.RoleUtils;
import com.tencent.nbf.basecore.utils.network.APN;
import com.tencent.nbf.basecore.utils.network.NetworkMonitor;
import com.tencent.nbf.basecore.utils.network.SystemEventManager;
import com.tencent.ngg.api.network.SingleCmdCallback;
import com.tencent.ngg.utils.Md5Util;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.NggUtils;
import com.tencent.ngg.wupdata.jce.AudioPlayInfo;
import com.tencent.ngg.wupdata.jce.LinkageCommandInfo;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;
import com.tencent.ngg.wupdata.jce.PlayCommandInfo;
import com.tencent.ngg.wupdata.jce.PlayCommandType;
import com.tencent.ngg.wupdata.jce.SendLinkageCommandRequest;
import com.tencent.ngg.wupdata.jce.SendLinkageCommandResponse;
import com.tencent.ngg.wupdata.jce.SyncLinkageCommandRequest;
import com.tencent.ngg.wupdata.jce.SyncLinkageCommandResponse;
import com.tencent.ngg.wupdata.jce.Trace;
import com.tencent.ngg.wupdata.jce.TraceEndpoint;
import com.tencent.ngg.wupdata.jce.TraceReportLog;
import com.tencent.ngg.wupdata.jce.TraceSpan;
import com.tencent.ngg.wupdata.log.STLogItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives UI events through INBFEventListener and network state through
 * ConnectivityChangeListener; init registers both, the constructor does not.
 */
public class NBFDeviceServiceStub extends NBFDeviceServiceBase implements INBFEventListener,
    NetworkMonitor.ConnectivityChangeListener {

  private static final String TAG = "NBFDeviceServiceStub";
  /**
   * Set once under the class lock in getInstance; volatile so the unlocked read in the
   * double-checked test sees a fully built instance.
   */
  private static volatile NBFDeviceServiceStub sInstance;
  /**
   * Pending non-blocking commands keyed by seq: handleDeviceOptResponse adds an entry, the
   * matching C2 or the timeout removes it. Every access synchronizes on the array itself, because
   * SparseArray has no locking of its own.
   */
  private final SparseArray<NBFDeviceServiceStub.ReqSyncTimeOutWrapper> reqTimeOutWrapperArray =
      new SparseArray();
  /**
   * Weak references, so an observer that is never unregistered can still be collected; cleared
   * entries stay in the list and are skipped. The copy-on-write list lets notifyObservers iterate
   * a snapshot while others add or remove.
   */
  private List<WeakReference<IObserver>> mObserverList;
  private DevicePushCmdCallback mDevicePushCmdCallback;
  /**
   * Result object of the blocking optDevice overloads. Each call replaces it, doFailed or
   * doSuccess fill it in before releasing the latch, and the caller gets this same object back.
   */
  private DeviceOptRet mDeviceOptRet;
  private UserDeviceInfo mUserDeviceInfo;
  /**
   * Forces the next successful fetch to raise a DEVICE_CHANGED event even when judgeBoxChange
   * finds no difference. It is set before the refetches after set-main, unbind, a C2 of
   * linkageCommandType 4 or a C2 with no main device known, and cleared when consumed.
   */
  private boolean isReceiveDeviceChange = false;
  /**
   * Heartbeat delay in milliseconds: 60000 gives one minute between device-list fetches.
   */
  private long mHeartbeatTime = 60000L;
  private NBFDeviceServiceStub.HeartbeatGetDeviceRunnable mHeartbeatGetDeviceRunnable;
  /**
   * Used by the blocking optDevice overloads. Each DeviceOptCallback success replaces it; the
   * matching C2 or the timeout clears it.
   */
  private NBFDeviceServiceStub.ReqTimeOutWrapper mReqTimeOutWrapper = null;
  /**
   * A new latch with count 1 is made for each blocking call; doFailed and doSuccess count it down.
   */
  private CountDownLatch mCountDownLatch = null;
  /**
   * Wall-clock timings shared by all calls: C1 start is set when a non-blocking play command is
   * sent, C1 end when its first reply is handled, C2 end when a wrapper finishes. The span
   * durations are their differences.
   */
  private long mSendC1Start = 0L;
  private long mSendC1End = 0L;
  private long mReceiveC2End = 0L;
  /**
   * Traces being built, keyed by seq string; spans pile up until an app_linkage_span_total span
   * sends and clears them all.
   */
  private HashMap<String, Trace> mTraceMap = new HashMap();
  /**
   * Start time in ms of each sent command, keyed by seq string, so reportSpan can derive the trace
   * and root-span ids from it. Every optDevice overload that sends adds an entry.
   */
  private HashMap<String, Long> mSeqStartTimeMap = new HashMap();
  // seqs of sent C1 commands whose reply has not yet been handled by either channel
  private Set<Integer> mSendSeqSet = Collections.synchronizedSet(new HashSet());
  /**
   * Guards the contains-then-remove on mSendSeqSet so at most one of the two reply paths claims a
   * given seq.
   */
  private Object mSendSetLock = new Object();
  // last 1000 reqCmdIds received, so a C2 command arriving on both channels is handled once
  private Set<Integer> mReceivedSeqSet = Collections.synchronizedSet(
      Collections.newSetFromMap(new LinkedHashMap<Integer, Boolean>() {
        // The map keeps insertion order: when a 1001st id is added, the oldest id is evicted, so
        // the set never holds more than 1000.
        protected boolean removeEldestEntry(Map.Entry<Integer, Boolean> eldest) {
          return this.size() > 1000;
        }
      }));
  /**
   * Guards the check-then-add or check-then-remove on mReceivedSeqSet done by both C2 paths, so
   * two copies of one command cannot both pass the check.
   */
  private Object mReceivedSetLock = new Object();
  private LanNetworkCallback mLanNetworkCallback;

  /**
   * Only getInstance calls this. The LAN callback is registered here, once per process, while the
   * push callback and event listeners wait for init.
   */
  private NBFDeviceServiceStub() {
    NBFLog.d("NBFDeviceServiceStub", "NBFDeviceServiceStub init invoked");
    this.mObserverList = new CopyOnWriteArrayList();
    this.mDevicePushCmdCallback = new NBFDeviceServiceStub.DevicePushCmdCallback();
    this.mDeviceOptRet = new DeviceOptRet();
    this.mUserDeviceInfo = new UserDeviceInfo();
    this.mLanNetworkCallback = new NBFDeviceServiceStub.LanNetworkCallback();
    NBFLanNetwork.registerNetworkCallback(this.mLanNetworkCallback);
  }

  /**
   * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
   * the locked test stops two threads from each building one.
   */
  public static NBFDeviceServiceStub getInstance() {
    if (sInstance == null) {
      synchronized (NBFDeviceServiceStub.class) {
        if (sInstance == null) {
          sInstance = new NBFDeviceServiceStub();
        }
      }
    }

    NBFLog.d("NBFDeviceServiceStub", "NBFDeviceServiceStub getsInstance return");
    return sInstance;
  }

  /**
   * Must run after getInstance before push C2 commands or UI events reach this object. Posting the
   * heartbeat runnable with no delay makes the first device-list fetch happen at once; each run
   * then schedules the next through scheduleNext. If the DEFAULT handler is null, no heartbeat
   * starts.
   */
  public void init() {
    NBFNetworkPushStub.getInstance()
        .registerPushCmdCallback(20000, this.mDevicePushCmdCallback);
    NBFEventController.getInstance()
        .addEventListener(100002, this);
    NBFEventController.register(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_UPDATE_DEV_LIST, this);
    SystemEventManager.getInstance()
        .registerNetWorkListener(this);
    this.mHeartbeatGetDeviceRunnable = new NBFDeviceServiceStub.HeartbeatGetDeviceRunnable();
    Handler handler = HandlerUtils.getHandler(HandlerUtils.HandlerId.DEFAULT);
    if (handler != null) {
      handler.post(this.mHeartbeatGetDeviceRunnable);
    }

  }

  private long getHeartbeatTime() {
    return this.mHeartbeatTime;
  }

  private void setHeartbeatTime(long mHeartbeatTime) {
    this.mHeartbeatTime = mHeartbeatTime;
  }

  /**
   * Blocking form. It sends over the push channel only, then waits on mCountDownLatch until
   * DeviceOptCallback or the timeout it starts calls doFailed, or the matching C2 calls doSuccess.
   * The wait itself has no time limit.
   */
  public DeviceOptRet optDevice(NBFDeviceServiceBase.DeviceCaller caller, int optType,
      byte[] playInfoBytes) {
    NBFLog.d("NBFDeviceServiceStub", "caller = " + caller + ", optType = " + optType);
    long startRealtime = SystemClock.elapsedRealtime();
    // Replaced before the caller check, so each call returns a fresh result, including in the -101
    // and -102 cases.
    this.mDeviceOptRet = new DeviceOptRet();
    if (caller == NBFDeviceServiceBase.DeviceCaller.CALLER_MUSIC_PLAYER) {
      // optType must map to a PlayCommandType; when convert yields null the call returns -102 at
      // once and nothing is sent.
      PlayCommandType playCommandType = PlayCommandType.convert(optType);
      if (playCommandType == null) {
        this.mDeviceOptRet.errorCode = -102;
        this.mDeviceOptRet.errorMsg = "the optType is not ok";
        return this.mDeviceOptRet;
      }

      // Wall-clock ms, used both for the traceContext ids and, through mSeqStartTimeMap, for the
      // trace id reportSpan builds.
      long stratTraceTime = System.currentTimeMillis();
      SendLinkageCommandRequest sendLinkageCommandRequest = new SendLinkageCommandRequest();
      // Every optDevice overload sends with sender 1, receiver 2 and commandCategory 1; an
      // incoming C2 must instead carry commandCategory 2 to be handled.
      sendLinkageCommandRequest.sender = 1;
      sendLinkageCommandRequest.receiver = 2;
      sendLinkageCommandRequest.commandCategory = 1;
      LinkageCommandInfo linkageCommandInfo = new LinkageCommandInfo();
      PlayCommandInfo playCommandInfo = new PlayCommandInfo();
      playCommandInfo.controlType = playCommandType.value();
      // Without playInfoBytes the command carries only the control type and playInfo stays unset.
      if (playInfoBytes != null) {
        playCommandInfo.playInfo = (AudioPlayInfo) JceUtils.bytes2JceObj(playInfoBytes,
            AudioPlayInfo.class);
      }

      linkageCommandInfo.linkageCommandType = 1;
      linkageCommandInfo.cmdData = JceUtils.jceObj2Bytes(playCommandInfo);
      // traceContext is the trace id and span id joined by "&&"; both come from the same start
      // time, so the span id is the first 15 characters of the trace id.
      linkageCommandInfo.traceContext = this.getTraceId(stratTraceTime) + "&&" + this.getSpanId(
          stratTraceTime);
      sendLinkageCommandRequest.cmdInfo = linkageCommandInfo;
      // The latch is created before sending, so a reply that arrives before await is reached still
      // releases it.
      this.mCountDownLatch = new CountDownLatch(1);
      // The blocking overloads use the push channel alone; they touch neither the LAN channel nor
      // mSendSeqSet.
      int seqId = NBFNetworkPushStub.getInstance()
          .sendAsyncRequest("20000", 19,
              sendLinkageCommandRequest,
              new NBFDeviceServiceStub.DeviceOptCallback(), false);
      Logger2.logDebugTagged("NBFDeviceServiceStub", "seqId = " + seqId);
      this.mSeqStartTimeMap.put(String.valueOf(seqId), stratTraceTime);

      try {
        NBFLog.d("NBFDeviceServiceStub", "mCountDownLatch.await()");
        // Blocks the calling thread until doFailed or doSuccess runs; on interrupt the method
        // returns whatever mDeviceOptRet holds at that moment.
        this.mCountDownLatch.await();
      } catch (InterruptedException e) {
        NBFLog.e("NBFDeviceServiceStub",
            "optDevice mCountDownLatch.await() exception, errorMsg = " + e.getMessage());
      }
    } else {
      this.mDeviceOptRet.errorCode = -101;
      this.mDeviceOptRet.errorMsg = "not support caller";
    }

    NBFLog.d("NBFDeviceServiceStub",
        "optDevice cost time = " + (SystemClock.elapsedRealtime() - startRealtime));
    return this.mDeviceOptRet;
  }

  /**
   * Blocking form taking a prepared LinkageCommandInfo; same flow and result codes as the optType
   * form, with the null check before the caller check.
   */
  public DeviceOptRet optDevice(NBFDeviceServiceBase.DeviceCaller caller,
      LinkageCommandInfo commandInfo) {
    long startRealtime = SystemClock.elapsedRealtime();
    this.mDeviceOptRet = new DeviceOptRet();
    // A null commandInfo returns -102 without sending.
    if (commandInfo == null) {
      NBFLog.e("NBFDeviceServiceStub", "commandInfo = null");
      this.mDeviceOptRet.errorCode = -102;
      this.mDeviceOptRet.errorMsg = "the optType is not ok";
      return this.mDeviceOptRet;
    } else {
      NBFLog.d("NBFDeviceServiceStub", "caller = " + caller + ", commandInfo = " + commandInfo.toString());
      long startTraceTime = System.currentTimeMillis();
      if (caller == NBFDeviceServiceBase.DeviceCaller.CALLER_MUSIC_PLAYER) {
        SendLinkageCommandRequest sendLinkageCommandRequest = new SendLinkageCommandRequest();
        sendLinkageCommandRequest.sender = 1;
        sendLinkageCommandRequest.receiver = 2;
        sendLinkageCommandRequest.commandCategory = 1;
        // The caller's commandInfo is changed in place: its traceContext is overwritten.
        commandInfo.traceContext =
            this.getTraceId(startTraceTime) + "&&" + this.getSpanId(startTraceTime);
        sendLinkageCommandRequest.cmdInfo = commandInfo;
        this.mCountDownLatch = new CountDownLatch(1);
        int seqId = NBFNetworkPushStub.getInstance()
            .sendAsyncRequest("20000", 19,
                sendLinkageCommandRequest,
                new NBFDeviceServiceStub.DeviceOptCallback(), false);
        this.mSeqStartTimeMap.put(String.valueOf(seqId), startTraceTime);

        try {
          NBFLog.d("NBFDeviceServiceStub", "mCountDownLatch.await()");
          this.mCountDownLatch.await();
        } catch (InterruptedException e) {
          NBFLog.e("NBFDeviceServiceStub",
              "optDevice mCountDownLatch.await() exception, errorMsg = " + e.getMessage());
        }
      } else {
        this.mDeviceOptRet.errorCode = -101;
        this.mDeviceOptRet.errorMsg = "not support caller";
      }

      NBFLog.d("NBFDeviceServiceStub",
          "optDevice cost time = " + (SystemClock.elapsedRealtime() - startRealtime));
      return this.mDeviceOptRet;
    }
  }

  public int optDevice(NBFDeviceServiceBase.DeviceCaller caller, LinkageCommandInfo commandInfo,
      INBFDeviceOptCallback callback) {
    NBFLog.d("NBFDeviceServiceStub", "caller = " + caller + ", commandInfo = " + commandInfo);
    return this.optDevice(caller, commandInfo, callback, null);
  }

  /**
   * Non-blocking send of a prepared command to the listed devices, or with no device list when
   * deviceids is null; returns the push seq, or -1 for an unsupported caller.
   */
  public int optDevice(NBFDeviceServiceBase.DeviceCaller caller, LinkageCommandInfo commandInfo,
      INBFDeviceOptCallback callback, ArrayList<String> deviceids) {
    NBFLog.d("NBFDeviceServiceStub", "caller = " + caller + ", commandInfo = " + commandInfo);
    // Accepts CALLER_MUSIC_PLAYER and CALLER_LINKAGE; any other caller gets -101 through the
    // callback and -1 as the return value, and nothing is sent.
    if (caller != NBFDeviceServiceBase.DeviceCaller.CALLER_MUSIC_PLAYER
        && caller != NBFDeviceServiceBase.DeviceCaller.CALLER_LINKAGE) {
      if (callback != null) {
        callback.onResult(-101, 0, null);
      }

      return -1;
    } else {
      long startTraceTime = System.currentTimeMillis();
      // commandInfo must be non-null here; its traceContext is overwritten in place.
      commandInfo.traceContext =
          this.getTraceId(startTraceTime) + "&&" + this.getSpanId(startTraceTime);
      this.mDeviceOptRet = new DeviceOptRet();
      SendLinkageCommandRequest sendLinkageCommandRequest = new SendLinkageCommandRequest();
      sendLinkageCommandRequest.sender = 1;
      sendLinkageCommandRequest.receiver = 2;
      sendLinkageCommandRequest.commandCategory = 1;
      sendLinkageCommandRequest.cmdInfo = commandInfo;
      sendLinkageCommandRequest.deviceids = deviceids;
      // This overload starts no timeout and does no C2 matching: the callback gets only the push
      // reply to the C1.
      int seqId = NBFNetworkPushStub.getInstance()
          .sendAsyncRequest("20000", 19,
              sendLinkageCommandRequest, new SingleCmdCallback() {
                public void onRequestFinish(int seqId, int errorCode,
                    List<NGGSingleCmdResponse> responseList) {
                  NBFLog.d("NBFDeviceServiceStub",
                      "seq = " + seqId + ", errorCode = " + errorCode);
                  // The callback fires only when the reply list is non-empty, so a failed send
                  // with an empty list leaves it uncalled. Only the first response is read.
                  if (callback != null && responseList != null && responseList.size() > 0) {
                    NBFLog.i("NBFDeviceServiceStub",
                        "seq = " + seqId + ", errorCode = " + errorCode + ", cmdId = "
                            + ((NGGSingleCmdResponse) responseList.get(0)).cmdId
                            + ", requestId = " + ((NGGSingleCmdResponse) responseList.get(0)).cmdRequestId
                            + ", ret = " + ((NGGSingleCmdResponse) responseList.get(0)).ret);
                    int reqCmdId = 0;
                    DeviceOptRet deviceOptRet = null;
                    SendLinkageCommandResponse sendLinkageCommandResponse = (SendLinkageCommandResponse) JceUtils.bytes2JceObj(
                        ((NGGSingleCmdResponse) responseList.get(0)).body,
                        SendLinkageCommandResponse.class);
                    // An undecodable body reaches the callback as a null DeviceOptRet with
                    // reqCmdId 0 and the transport errorCode.
                    if (sendLinkageCommandResponse != null) {
                      deviceOptRet = new DeviceOptRet(sendLinkageCommandResponse.ret,
                          sendLinkageCommandResponse.errMsg, null, null);

                      try {
                        // reqCmdId arrives as a string; a non-numeric value is logged and reqCmdId
                        // stays 0.
                        reqCmdId = Integer.parseInt(sendLinkageCommandResponse.reqCmdId);
                      } catch (Exception e) {
                        NBFLog.e("NBFDeviceServiceStub", e.getMessage());
                      }
                    }

                    callback.onResult(errorCode, reqCmdId, deviceOptRet);
                  }

                }
              }, false);
      this.mSeqStartTimeMap.put(String.valueOf(seqId), startTraceTime);
      return seqId;
    }
  }

  /**
   * Non-blocking play command. The push reply goes to a DeviceOptSyncCallback; a ret of 0 starts a
   * ReqSyncTimeOutWrapper, and the callback is answered later by the matching C2 or by the timeout
   * with -103. Errors before sending answer the callback at once and return 0.
   */
  public int optDevice(NBFDeviceServiceBase.DeviceCaller caller, int optType, byte[] playInfoBytes,
      final INBFDeviceOptCallback callback) {
    NBFLog.i("NBFDeviceServiceStub", "caller = " + caller + ", optType = " + optType);
    if (caller == NBFDeviceServiceBase.DeviceCaller.CALLER_MUSIC_PLAYER) {
      long startTraceTime = System.currentTimeMillis();
      PlayCommandType playCommandType = PlayCommandType.convert(optType);
      if (playCommandType == null) {
        if (callback != null) {
          callback.onResult(-102, 0, null);
        }

        return 0;
      } else {
        SendLinkageCommandRequest sendLinkageCommandRequest = new SendLinkageCommandRequest();
        sendLinkageCommandRequest.sender = 1;
        sendLinkageCommandRequest.receiver = 2;
        sendLinkageCommandRequest.commandCategory = 1;
        LinkageCommandInfo linkageCommandInfo = new LinkageCommandInfo();
        final PlayCommandInfo playCommandInfo = new PlayCommandInfo();
        playCommandInfo.controlType = playCommandType.value();
        if (playInfoBytes != null) {
          playCommandInfo.playInfo = (AudioPlayInfo) JceUtils.bytes2JceObj(playInfoBytes,
              AudioPlayInfo.class);
        }

        linkageCommandInfo.linkageCommandType = 1;
        linkageCommandInfo.cmdData = JceUtils.jceObj2Bytes(playCommandInfo);
        linkageCommandInfo.traceContext = this.getTraceId(startTraceTime) + "&&" + this.getSpanId(startTraceTime);
        sendLinkageCommandRequest.cmdInfo = linkageCommandInfo;
        // Start of the C1 span, read when the first reply is handled on either channel.
        this.mSendC1Start = System.currentTimeMillis();
        // One callback object serves both channels: the push reply calls it directly, and
        // LanNetworkCallback reuses its playCommandInfo and callback.
        NBFDeviceServiceStub.DeviceOptSyncCallback deviceOptSyncCallback = new NBFDeviceServiceStub.DeviceOptSyncCallback(
            playCommandInfo, callback);
        int seqId = NBFNetworkPushStub.getInstance()
            .sendAsyncRequest("20000", 19,
                sendLinkageCommandRequest, deviceOptSyncCallback, false);
        // Added after the send returns; the reply handlers on both channels remove it under this
        // lock, and whichever removes it first handles the reply.
        synchronized (this.mSendSetLock) {
          this.mSendSeqSet.add(seqId);
        }

        // also send the command over the LAN channel; whichever reply arrives first is handled
        if (NBFLanNetwork.isAvailable()) {
          // LanNetworkCallback keeps only the most recent DeviceOptSyncCallback, replaced on each
          // call.
          this.mLanNetworkCallback.setDeviceOptCallback(deviceOptSyncCallback);
          SyncLinkageCommandRequest syncLinkageCommandRequest = new SyncLinkageCommandRequest();
          syncLinkageCommandRequest.commandCategory = sendLinkageCommandRequest.commandCategory;
          syncLinkageCommandRequest.cmdInfo = sendLinkageCommandRequest.cmdInfo;
          // The LAN request reuses the push seq as reqCmdId and as its LAN seq, so a LAN reply and
          // a push reply for the same command carry the same key in mSendSeqSet.
          syncLinkageCommandRequest.reqCmdId = String.valueOf(seqId);
          syncLinkageCommandRequest.callbackParam = sendLinkageCommandRequest.callbackParam;
          // A new map is made when the request has none, so the puts below never hit a null map.
          if (syncLinkageCommandRequest.callbackParam == null) {
            syncLinkageCommandRequest.callbackParam = new HashMap();
          }

          syncLinkageCommandRequest.callbackParam.put("reqCmdId", syncLinkageCommandRequest.reqCmdId);
          syncLinkageCommandRequest.callbackParam.put("reqDeviceId", JceCacheManager.getInstance().getDeviceId());
          // recvBoxSn is added only when a main device is known, and uid only when a user is
          // signed in.
          BoxBasicInfo mainBoxInfo = NBFDeviceService.getMainDevice();
          if (mainBoxInfo != null) {
            syncLinkageCommandRequest.callbackParam.put("recvBoxSn", mainBoxInfo.sn);
          }

          BizUserInfo userInfo = NBFAuth.getUserInfo();
          if (userInfo != null) {
            syncLinkageCommandRequest.callbackParam.put("uid", userInfo.uid);
          }

          syncLinkageCommandRequest.callbackParam.put("sendCmdTime",
              String.valueOf(System.currentTimeMillis()));
          syncLinkageCommandRequest.callbackParam.put("traceContext",
              linkageCommandInfo.traceContext);
          syncLinkageCommandRequest.callbackParam.put("channelType", "jc");
          NBFLanNetwork.sendRequest(seqId, syncLinkageCommandRequest);
        }

        Logger2.logInfoTagged("dev_a", "optDevice >> seqId = " + seqId);
        // Stored after the LAN send; reportSpan falls back to the span's own start time when no
        // entry exists.
        this.mSeqStartTimeMap.put(String.valueOf(seqId), startTraceTime);
        return seqId;
      }
    } else {
      if (callback != null) {
        callback.onResult(-101, 0, null);
      }

      return 0;
    }
  }

  /**
   * Duplicates are not checked, so registering the same observer twice notifies it twice.
   */
  public void registerObserver(IObserver observer) {
    if (observer == null) {
      return;
    }
    WeakReference weakReference = new WeakReference(observer);
    this.mObserverList.add(weakReference);
  }

  public void unregisterObserver(IObserver observer) {
    if (observer == null) {
      return;
    }
    // CopyOnWriteArrayList iterators do not support remove, so the match is removed from the list
    // itself; only the first matching entry goes.
    Iterator iterator = this.mObserverList.iterator();

    while (iterator.hasNext()) {
      WeakReference temp = (WeakReference) iterator.next();
      if (temp.get() == observer) {
        this.mObserverList.remove(temp);
        break;
      }
    }

  }

  /**
   * Null when mainBoxSn is empty, boxs is null, or mainBoxSn has no entry in boxs.
   */
  public BoxBasicInfo getMainDevice() {
    if (this.mUserDeviceInfo != null && !TextUtils.isEmpty(this.mUserDeviceInfo.mainBoxSn)) {
      NBFLog.d("NBFDeviceServiceStub", "mUserDeviceInfo = " + this.mUserDeviceInfo.boxs);
      if (this.mUserDeviceInfo.boxs != null) {
        NBFLog.d("NBFDeviceServiceStub", "mainBoxSn = " + this.mUserDeviceInfo.mainBoxSn);
        BoxBasicInfo mainBoxBasicInfo = (BoxBasicInfo) this.mUserDeviceInfo.boxs.get(
            this.mUserDeviceInfo.mainBoxSn);
        return mainBoxBasicInfo;
      }
    }

    NBFLog.w("NBFDeviceServiceStub", "no main device");
    return null;
  }

  /**
   * Always fetches from the network for the signed-in user; the result arrives through the
   * callback and may also raise a DEVICE_CHANGED event.
   */
  public void getAllDevice(IGetDeviceCallback callback) {
    NBFLog.d("NBFDeviceServiceStub", "async op, invoke, callback = " + callback);
    this.getUserDeviceFromNet(callback, null);
  }

  public void getAllDevice(IGetDeviceCallback callback, String uid) {
    NBFLog.d("NBFDeviceServiceStub",
        "async op, invoke, callback = " + callback + ", uid : " + uid);
    this.getUserDeviceFromNet(callback, uid);
  }

  /**
   * Returns the cached object itself, not a copy; setUserDeviceInfo later rewrites its fields in
   * place, so callers holding it see updates.
   */
  public UserDeviceInfo getAllDevice() {
    NBFLog.d("NBFDeviceServiceStub",
        "sync op, mUserDeviceInfo.mainBoxSn = " + this.mUserDeviceInfo.mainBoxSn
            + ", mUserDeviceInfo.boxs = " + this.mUserDeviceInfo.boxs);
    return this.mUserDeviceInfo;
  }

  /**
   * Fetches the list for uid, or for the signed-in user when uid is empty. With no usable uid it
   * reports failure code -4 and reschedules the heartbeat without calling the callback. On ret 0
   * it raises DEVICE_CHANGED when the list differs or a change was flagged, then calls the
   * callback; the cache is updated only inside handleDeviceChangeEvent.
   */
  private void getUserDeviceFromNet(final IGetDeviceCallback callback, String uid) {
    String uidString = this.mUserDeviceInfo != null ? this.mUserDeviceInfo.toString() : "null";
    NBFLog.i("NBFDeviceServiceStub", "invoke... isReceiveDeviceChange = " + this.isReceiveDeviceChange + ", local-mUserDeviceInfo = " + uidString);
    final long startRealtime = SystemClock.elapsedRealtime();
    GetUserDeviceRequest getUserDeviceRequest = new GetUserDeviceRequest();
    if (TextUtils.isEmpty(uid)) {
      BizUserInfo bizUserInfo = NBFAuthStub.getInstance()
          .getBizUserInfo();
      if (bizUserInfo == null || TextUtils.isEmpty(bizUserInfo.uid)) {
        NBFLog.w("NBFDeviceServiceStub", "no uid, please login first!");
        NBFBeacon.report("GetDeviceList", false, SystemClock.elapsedRealtime() - startRealtime,
            -4, new String[0]);
        this.scheduleNext();
        return;
      }

      getUserDeviceRequest.uid = bizUserInfo.uid;
    } else {
      getUserDeviceRequest.uid = uid;
    }

    NBFLog.d("NBFDeviceServiceStub", "start GetUserDeviceRequest, is already login!");
    NBFNetworkStub.getInstance()
        .sendAsyncRequest(getUserDeviceRequest, new INBFNetworkCallback() {
          public void onRequestSuccess(int seqId, List<Pair<JceStruct, JceStruct>> rspList) {
            NBFLog.i("NBFDeviceServiceStub",
                "getUserDeviceFromNet >> onRequestSuccess. 拉取设备列表协议请求成功.");
            if (rspList != null && rspList.size() > 0) {
              Pair rspData = (Pair) rspList.get(0);
              if (rspData != null) {
                GetUserDeviceResponse rsp = (GetUserDeviceResponse) rspData.second;
                if (rsp != null) {
                  NBFLog.i("NBFDeviceServiceStub", "remote devices = " + rsp.toString());
                  if (rsp.ret == 0) {
                    UserDeviceInfo remoteDeviceInfo = rsp.devices;
                    // Compared before handleDeviceChangeEvent, which overwrites the cache with
                    // remoteDeviceInfo.
                    boolean isDiff = NBFDeviceServiceStub.this.judgeBoxChange(remoteDeviceInfo);
                    if (isDiff) {
                      NBFLog.w("NBFDeviceServiceStub", "has different device list!");
                    } else {
                      NBFLog.i("NBFDeviceServiceStub", "is same device list!");
                    }

                    NBFLog.d("NBFDeviceServiceStub",
                        "isReceiveDeviceChange = "
                            + NBFDeviceServiceStub.this.isReceiveDeviceChange
                            + ", isDiff = " + isDiff);
                    if (NBFDeviceServiceStub.this.isReceiveDeviceChange || isDiff) {
                      // Cleared before handling, so one flag forces one event only.
                      NBFDeviceServiceStub.this.isReceiveDeviceChange = false;
                      NBFDeviceServiceStub.this.handleDeviceChangeEvent(remoteDeviceInfo);
                    }

                    // The callback runs after any DEVICE_CHANGED event and cache update for this
                    // fetch.
                    if (callback != null) {
                      callback.onSucceed(seqId, remoteDeviceInfo);
                    }

                    NBFBeacon.report("GetDeviceList", true,
                        SystemClock.elapsedRealtime() - startRealtime, 0, new String[0]);
                  } else {
                    // A non-zero ret goes through onRequestFailed with -104, which tells the
                    // callback and makes one failure report; the next report carries the server's
                    // ret itself.
                    this.onRequestFailed(seqId, -104, null);
                    NBFBeacon.report("GetDeviceList", false,
                        SystemClock.elapsedRealtime() - startRealtime, rsp.ret, new String[0]);
                  }

                  // Runs for any decoded response, whether ret was 0 or not.
                  NBFSettings.set("key_has_devices_ever", RoleUtils.hasDevicesNowOrEver());
                  return;
                }
              }
            }

            // Reached for an empty list, a null pair or a null response. The callback is not
            // invoked on this path, so the heartbeat is rescheduled here.
            NBFBeacon.report("GetDeviceList", false,
                SystemClock.elapsedRealtime() - startRealtime, 8001, new String[0]);
            NBFDeviceServiceStub.this.scheduleNext();
          }

          // Transport failure: only the callback can reschedule, so a fetch with a null callback,
          // as after set-main, unbind or events, leaves the heartbeat as it was.
          public void onRequestFailed(int seqId, int errorCode, List<Pair<JceStruct, JceStruct>> rspList) {
            NBFStatLog.DyeLog.e("NBFDeviceServiceStub",
                "GetUserDeviceResponse onRequestFailed, errorCode = " + errorCode);
            if (callback != null) {
              callback.onFailed(seqId, errorCode);
            }

            NBFBeacon.report("GetDeviceList", false,
                SystemClock.elapsedRealtime() - startRealtime, errorCode, new String[0]);
          }
        });
  }

  /**
   * Asks the server to make mainBoxSn the signed-in user's main device. The callback gets the
   * server's ret and msg; on ret 0 the list is refetched with isReceiveDeviceChange set, so a
   * successful refetch raises DEVICE_CHANGED even if the list looks the same. Without a uid the
   * callback gets seq 0 and -105 and nothing is sent.
   */
  public void setMainDevice(String mainBoxSn, final IDeviceCallback callback) {
    BizUserInfo bizUserInfo = NBFAuthStub.getInstance()
        .getBizUserInfo();
    if (bizUserInfo != null && !TextUtils.isEmpty(bizUserInfo.uid)) {
      SetMainDeviceRequest setMainDeviceRequest = new SetMainDeviceRequest();
      setMainDeviceRequest.uid = bizUserInfo.uid;
      setMainDeviceRequest.boxSn = mainBoxSn;
      NBFNetworkStub.getInstance()
          .sendAsyncRequest(setMainDeviceRequest, new INBFNetworkCallback() {
            public void onRequestSuccess(int seqId,
                List<Pair<JceStruct, JceStruct>> rspList) {
              NBFLog.d("NBFDeviceServiceStub", "setMainDevice onRequestSuccess");
              // An empty list, a null pair or a null response leaves the callback uncalled and
              // starts no refetch.
              if (rspList != null && rspList.size() > 0) {
                Pair rspData = (Pair) rspList.get(0);
                if (rspData != null) {
                  SetMainDeviceResponse rsp = (SetMainDeviceResponse) rspData.second;
                  if (rsp != null) {
                    NBFLog.d("NBFDeviceServiceStub", rsp.toString());
                    if (callback != null) {
                      callback.onResult(seqId, rsp.ret, rsp.msg);
                    }

                    if (rsp.ret == 0) {
                      NBFDeviceServiceStub.this.isReceiveDeviceChange = true;
                      NBFDeviceServiceStub.this.getUserDeviceFromNet(null, null);
                    }
                  }
                }
              }

            }

            public void onRequestFailed(int seqId, int errorCode,
                List<Pair<JceStruct, JceStruct>> rspList) {
              NBFStatLog.DyeLog.e("NBFDeviceServiceStub",
                  "setMainDevice onRequestFailed, errorCode = " + errorCode);
              if (callback != null) {
                callback.onResult(seqId, errorCode, "onRequestFailed");
              }

            }
          });
    } else {
      NBFLog.e("NBFDeviceServiceStub", "error = uid is null, please login first");
      if (callback != null) {
        callback.onResult(0, -105, "uid is null, please login first");
      }
    }

  }

  /**
   * Same flow as setMainDevice, with an UnbindDeviceRequest for sn and the same -105 result when
   * no uid is known.
   */
  public void unBindDevice(String sn, final IDeviceCallback callback) {
    BizUserInfo bizUserInfo = NBFAuthStub.getInstance()
        .getBizUserInfo();
    if (bizUserInfo != null && !TextUtils.isEmpty(bizUserInfo.uid)) {
      UnbindDeviceRequest unbindDeviceRequest = new UnbindDeviceRequest();
      unbindDeviceRequest.uid = bizUserInfo.uid;
      unbindDeviceRequest.boxSn = sn;
      NBFNetworkStub.getInstance()
          .sendAsyncRequest(unbindDeviceRequest, new INBFNetworkCallback() {
            public void onRequestSuccess(int seqId,
                List<Pair<JceStruct, JceStruct>> rspList) {
              NBFLog.d("NBFDeviceServiceStub", "unBindDevice onRequestSuccess");
              if (rspList != null && rspList.size() > 0) {
                Pair rspData = (Pair) rspList.get(0);
                if (rspData != null) {
                  UnbindDeviceResponse rsp = (UnbindDeviceResponse) rspData.second;
                  if (rsp != null) {
                    NBFLog.d("NBFDeviceServiceStub", rsp.toString());
                    if (callback != null) {
                      callback.onResult(seqId, rsp.ret, rsp.msg);
                    }

                    if (rsp.ret == 0) {
                      NBFDeviceServiceStub.this.isReceiveDeviceChange = true;
                      NBFDeviceServiceStub.this.getUserDeviceFromNet(null, null);
                    }
                  }
                }
              }

            }

            public void onRequestFailed(int seqId, int errorCode,
                List<Pair<JceStruct, JceStruct>> rspList) {
              NBFStatLog.DyeLog.e("NBFDeviceServiceStub",
                  "unBindDevice onRequestFailed, errorCode = " + errorCode);
              if (callback != null) {
                callback.onResult(seqId, errorCode, "onRequestFailed");
              }

            }
          });
    } else {
      NBFLog.e("NBFDeviceServiceStub", "error = uid is null, please login first");
      if (callback != null) {
        callback.onResult(0, -105, "uid is null, please login first");
      }
    }

  }

  /**
   * Skips cleared references and calls each live observer in turn on the calling thread, in
   * registration order.
   */
  private void notifyObservers(DeviceOptRet deviceOptRet) {
    Iterator iterator = this.mObserverList.iterator();

    while (iterator.hasNext()) {
      WeakReference weakReference = (WeakReference) iterator.next();
      if (weakReference.get() != null) {
        ((IObserver) weakReference.get()).onDeviceOptEvent(deviceOptRet);
      }
    }

  }

  /**
   * Acknowledges a received C2 over the push channel with ret 0; msg names the channel that
   * handled it and is carried in errMsg.
   */
  public void sendEventResponse(String msg) {
    SyncLinkageCommandResponse syncLinkageCommandResponse = new SyncLinkageCommandResponse();
    syncLinkageCommandResponse.ret = 0;
    syncLinkageCommandResponse.errMsg = msg;
    NBFNetworkPushStub.getInstance()
        .sendAsyncResponse("DeviceFile", 20,
            syncLinkageCommandResponse);
  }

  /**
   * Both events are registered in init. 100002 refetches only when arg1 is 1; the plugin update
   * event refetches unconditionally. Neither sets isReceiveDeviceChange, so an event is raised
   * only if the list differs.
   */
  public void handleUIEvent(Message eventMessage) {
    if (eventMessage.what == 100002) {
      if (eventMessage.arg1 == 1) {
        NBFLog.d("NBFDeviceServiceStub", "add device success");
        this.getUserDeviceFromNet(null, null);
      }
    } else if (eventMessage.what == NBFEventDispatcherEnum.UI_EVENT_PLUGIN_UPDATE_DEV_LIST) {
      NBFLog.d("NBFDeviceServiceStub", "handle UI_EVENT_PLUGIN_UPDATE_DEV_LIST...");
      this.getUserDeviceFromNet(null, null);
    }

  }

  public void onConnectivityChanged(APN newAPN, APN preAPN) {
  }

  /**
   * Each reconnect refetches the list; no callback is passed, so the heartbeat schedule is left
   * alone.
   */
  public void onConnected(APN apn) {
    NBFLog.d("NBFDeviceServiceStub", "invoke");
    this.getUserDeviceFromNet(null, null);
  }

  public void onDisconnected(APN apn) {
    NBFStatLog.DyeLog.e("NBFDeviceServiceStub", "invoke");
  }

  /**
   * Handles the first reply to a non-blocking C1 from either channel. A non-zero ret answers the
   * callback at once with that ret, the seq and a DeviceOptRet with the server message. Ret 0
   * registers a ReqSyncTimeOutWrapper under the seq and starts its timer; the callback is answered
   * later by doSyncSuccess when the C2 arrives, or with -103 by the timeout.
   */
  private void handleDeviceOptResponse(final int seqId, SendLinkageCommandResponse commandResponse,
      PlayCommandInfo playCommandInfo, INBFDeviceOptCallback callback) {
    NBFDeviceServiceStub.ReqSyncTimeOutWrapper wrapper;
    if (commandResponse.ret != 0) {
      Logger2.logErrorTagged("NBFDeviceServiceStub",
          "commandResponse error, ret = " + commandResponse.ret);
      if (callback != null) {
        callback.onResult(commandResponse.ret, seqId,
            new DeviceOptRet(commandResponse.ret, commandResponse.errMsg, null, null));
      }

      NBFBeacon.report("LinkageOpt_C1", false, 0L, 0, new String[]{"" + commandResponse.ret});
    } else {
      wrapper = new NBFDeviceServiceStub.ReqSyncTimeOutWrapper(10000, seqId, callback);
      wrapper.cmdType = playCommandInfo.controlType;
      wrapper.contentType =
          playCommandInfo.playInfo != null ? playCommandInfo.playInfo.contentType : 0;
      synchronized (this.reqTimeOutWrapperArray) {
        NBFLog.d("NBFDeviceServiceStub",
            "put one ReqTimeOutWrapper to list, seq = " + seqId);
        // Registered before onQueue starts the timer, so the entry is in place for both the C2
        // lookup and the timeout's removal.
        this.reqTimeOutWrapperArray.put(wrapper.mRequestId, wrapper);
      }

      wrapper.onQueue();
    }

  }

  /**
   * Handles a C2 from either channel. It is dropped unless non-null, of commandCategory 2 and
   * carrying cmdInfo; linkageCommandType 4 only triggers a flagged refetch. Otherwise an empty
   * reqCmdId goes to observers, a seq with a pending wrapper completes it, a seq matching the
   * waiting blocking call completes that, and anything else goes to observers as a DEVICE_EVENT.
   */
  private void handleDeviceOptRequest(int errorCode, SyncLinkageCommandRequest request) {
    if (request == null) {
      NBFLog.e("NBFDeviceServiceStub", "error, syncLinkageCommandRequest = null");
      NBFBeacon.report("LinkageOpt_C2", false, 0L, 0, new String[]{"3"});
    } else {
      NBFLog.i("NBFDeviceServiceStub", "syncLinkageCommandRequest commandCategory = " + request.commandCategory);
      if (request.commandCategory != 2) {
        NBFLog.e("NBFDeviceServiceStub", "error, you should not receive this type, commandCategory = " + request.commandCategory);
        NBFBeacon.report("LinkageOpt_C2", false, 0L, 0,
            new String[]{"4", "" + request.commandCategory});
        return;
      }

      LinkageCommandInfo linkageCommandInfo = request.cmdInfo;
      if (linkageCommandInfo == null) {
        NBFLog.e("NBFDeviceServiceStub", "linkageCommandInfo = null");
        NBFBeacon.report("LinkageOpt_C2", false, 0L, 0, new String[]{"5"});
      } else {
        NBFLog.d("NBFDeviceServiceStub",
            "linkageCommandType = " + linkageCommandInfo.linkageCommandType
                + ", reqCmdId = " + request.reqCmdId);
        if (linkageCommandInfo.linkageCommandType == 4) {
          this.isReceiveDeviceChange = true;
          this.getUserDeviceFromNet(null, null);
          return;
        }

        // A command arriving with no main device known is still handled; the flagged refetch runs
        // alongside it.
        if (this.getMainDevice() == null) {
          NBFLog.e("NBFDeviceServiceStub",
              "no main device, but receive C1, exec getUserDeviceFromNet again");
          this.isReceiveDeviceChange = true;
          this.getUserDeviceFromNet(null, null);
        }
        if (TextUtils.isEmpty(request.reqCmdId)) {
          DeviceOptRet deviceOptRet = new DeviceOptRet();
          deviceOptRet.eventType = DeviceEventType.DEVICE_EVENT;
          deviceOptRet.errorCode = errorCode;
          deviceOptRet.deviceData = JceUtils.jceObj2Bytes(linkageCommandInfo);
          deviceOptRet.callbackParam = request.callbackParam;
          this.notifyObservers(deviceOptRet);
          return;
        }

        ReqSyncTimeOutWrapper wrapper;
        // reqCmdId must be a decimal int here, as Integer.valueOf throws NumberFormatException
        // otherwise. A value of "-1", which skips deduplication, becomes seq -1 and is looked up
        // like any other.
        int seqId = Integer.valueOf(request.reqCmdId);
        synchronized (this.reqTimeOutWrapperArray) {
          wrapper = this.reqTimeOutWrapperArray.get(seqId);
          // A C2 answering the pending blocking optDevice completes that call.
          if (wrapper == null && this.mReqTimeOutWrapper != null
              && this.mReqTimeOutWrapper.mRequestId == seqId) {
            this.doSuccess(JceUtils.jceObj2Bytes(linkageCommandInfo), request.callbackParam);
            this.mReqTimeOutWrapper = null;
            return;
          }
          if (wrapper == null) {
            NBFStatLog.DyeLog.w("NBFDeviceServiceStub",
                "no this ReqSyncTimeOutWrapper, seqId = " + seqId + ", send notification!!!");
            DeviceOptRet deviceOptRet = new DeviceOptRet();
            deviceOptRet.eventType = DeviceEventType.DEVICE_EVENT;
            deviceOptRet.errorCode = errorCode;
            deviceOptRet.deviceData = JceUtils.jceObj2Bytes(linkageCommandInfo);
            deviceOptRet.callbackParam = request.callbackParam;
            this.notifyObservers(deviceOptRet);
            return;
          }

          // Removed while the lock is held; the finish and the callback then run outside the lock.
          this.reqTimeOutWrapperArray.remove(seqId);
        }

        // onFinish cancels the timer and reports the C2 wait span before the callback gets the
        // result.
        wrapper.onFinish();
        this.doSyncSuccess(wrapper, JceUtils.jceObj2Bytes(linkageCommandInfo),
            request.callbackParam);
      }
    }
  }

  /**
   * Fills the shared result and releases the blocking caller; with a null latch only the fields
   * are set.
   */
  private void doFailed(int errorCode, String errorMsg) {
    this.mDeviceOptRet.eventType = DeviceEventType.OPT_EVENT;
    this.mDeviceOptRet.errorCode = errorCode;
    this.mDeviceOptRet.errorMsg = errorMsg;
    if (this.mCountDownLatch != null) {
      this.mCountDownLatch.countDown();
    }

  }

  /**
   * Ends the blocking wait with success: it first calls onFinish on the pending timeout to cancel
   * its timer, then fills the shared result and counts down the latch.
   */
  private void doSuccess(byte[] commandData, Map<String, String> callbackParam) {
    if (this.mReqTimeOutWrapper != null) {
      this.mReqTimeOutWrapper.onFinish();
    }

    this.mDeviceOptRet.eventType = DeviceEventType.OPT_EVENT;
    this.mDeviceOptRet.errorCode = 0;
    this.mDeviceOptRet.deviceData = commandData;
    this.mDeviceOptRet.callbackParam = callbackParam;
    if (this.mCountDownLatch != null) {
      this.mCountDownLatch.countDown();
    }

  }

  /**
   * Builds a fresh DeviceOptRet for each non-blocking success, unlike doSuccess, so concurrent
   * commands never share one result object.
   */
  private void doSyncSuccess(NBFDeviceServiceStub.ReqSyncTimeOutWrapper wrapper,
      byte[] commandData, Map<String, String> callbackParam) {
    DeviceOptRet deviceOptRet = new DeviceOptRet();
    deviceOptRet.eventType = DeviceEventType.OPT_EVENT;
    deviceOptRet.errorCode = 0;
    deviceOptRet.deviceData = commandData;
    deviceOptRet.callbackParam = callbackParam;
    if (wrapper != null && wrapper.callback != null) {
      wrapper.callback.onResult(0, wrapper.mRequestId, deviceOptRet);
    } else {
      NBFLog.e("NBFDeviceServiceStub", "wrapper == null OR wrapper.callback == null");
    }

  }

  /**
   * Raises DEVICE_CHANGED for observers. A null list gives -107 and null boxs gives -106, both
   * without touching the cache. Otherwise deviceData is a serialized DeviceChangeInfo with the
   * previous and current main sn and the added and deleted boxes, and the cache is overwritten
   * before observers are told, so getAllDevice already returns the new list inside
   * onDeviceOptEvent.
   */
  private void handleDeviceChangeEvent(UserDeviceInfo deviceInfo) {
    NBFLog.i("NBFDeviceServiceStub",
        "handleDeviceChangeEvent >> 开始组装设备列表变化事件通知.");
    DeviceOptRet deviceOptRet = new DeviceOptRet();
    deviceOptRet.eventType = DeviceEventType.DEVICE_CHANGED;
    if (deviceInfo == null) {
      NBFLog.e("NBFDeviceServiceStub", "deviceInfo = null");
      deviceOptRet.errorCode = -107;
      this.notifyObservers(deviceOptRet);
    } else if (deviceInfo.boxs == null) {
      NBFLog.e("NBFDeviceServiceStub", "deviceInfo.boxs = null");
      deviceOptRet.errorCode = -106;
      this.notifyObservers(deviceOptRet);
    } else {
      DeviceChangeInfo deviceChangeInfo = new DeviceChangeInfo();
      deviceOptRet.errorCode = 0;
      if (this.mUserDeviceInfo != null && this.mUserDeviceInfo.boxs != null) {
        deviceChangeInfo.preMainBoxSn = this.mUserDeviceInfo.mainBoxSn;
        deviceChangeInfo.curMainBoxSn = deviceInfo.mainBoxSn;
        // boxes present in both lists are dropped; what remains was added or deleted
        Map tempAddBoxList = new HashMap(deviceInfo.boxs);
        Map copyLocalBoxList = new HashMap(this.mUserDeviceInfo.boxs);
        Set set1 = tempAddBoxList.entrySet();
        Iterator it1 = set1.iterator();

        // Example: local {A, B}, remote {B, C}: B is dropped from both copies, leaving add {C} and
        // delete {A}. Only keys are compared, so a box whose details changed counts as neither
        // added nor deleted.
        while (it1.hasNext()) {
          Map.Entry entry = (Map.Entry) it1.next();
          if (copyLocalBoxList.containsKey(entry.getKey())) {
            it1.remove();
            copyLocalBoxList.remove(entry.getKey());
          }
        }

        deviceChangeInfo.mAddBoxList.putAll(tempAddBoxList);
        deviceChangeInfo.mDeleteBoxList.putAll(copyLocalBoxList);
        NBFLog.d("NBFDeviceServiceStub",
            "changeInfo = " + deviceChangeInfo.toString());
        deviceOptRet.deviceData = CommonUtils.objectToByteArray(deviceChangeInfo);
        this.setUserDeviceInfo(deviceInfo);
        this.notifyObservers(deviceOptRet);
      } else {
        NBFLog.w("NBFDeviceServiceStub",
            "mUserDeviceInfo = null OR mUserDeviceInfo.boxs = null");
        // With no previous list every remote box is reported as added and none as deleted, and
        // preMainBoxSn stays unset. mAddBoxList is the remote map itself here, not a copy.
        deviceChangeInfo.curMainBoxSn = deviceInfo.mainBoxSn;
        deviceChangeInfo.mAddBoxList = deviceInfo.boxs;
        deviceOptRet.deviceData = CommonUtils.objectToByteArray(deviceChangeInfo);
        this.setUserDeviceInfo(deviceInfo);
        this.notifyObservers(deviceOptRet);
      }

    }
  }

  /**
   * Copies devices into the existing cache object instead of replacing the reference, so
   * references handed out by getAllDevice stay current. devices.boxs must be non-null, since
   * HashMap.putAll throws NullPointerException on null; a null boxsUsed just leaves the cache's
   * map empty.
   */
  public void setUserDeviceInfo(UserDeviceInfo devices) {
    if (devices != null) {
      if (this.mUserDeviceInfo == null) {
        this.mUserDeviceInfo = new UserDeviceInfo();
      }

      this.mUserDeviceInfo.mainBoxSn = devices.mainBoxSn;
      if (this.mUserDeviceInfo.boxs == null) {
        this.mUserDeviceInfo.boxs = new HashMap();
      } else {
        this.mUserDeviceInfo.boxs.clear();
      }

      this.mUserDeviceInfo.boxs.putAll(devices.boxs);
      if (this.mUserDeviceInfo.boxsUsed == null) {
        this.mUserDeviceInfo.boxsUsed = new HashMap();
      } else {
        this.mUserDeviceInfo.boxsUsed.clear();
      }

      if (devices.boxsUsed != null) {
        this.mUserDeviceInfo.boxsUsed.putAll(devices.boxsUsed);
      }

      NBFLog.w("NBFDeviceServiceStub",
          "setUserDeviceInfo >> mainBoxSn = " + this.mUserDeviceInfo.mainBoxSn
              + ", mUserDeviceInfo.boxs = " + this.mUserDeviceInfo.boxs);
    } else {
      NBFLog.w("NBFDeviceServiceStub", "setUserDeviceInfo >> info = null");
    }

  }

  /**
   * Returns false only when the cache has a non-empty main sn and a box map, the remote list is
   * non-null, the main sn matches ignoring case and the box maps are equal. A null remote
   * mainBoxSn counts as different, as equalsIgnoreCase(null) is false.
   */
  private boolean judgeBoxChange(UserDeviceInfo remoteDeviceInfo) {
    if (this.mUserDeviceInfo == null) {
      NBFLog.i("NBFDeviceServiceStub", "mUserDeviceInfo = null, return true");
      return true;
    } else {
      NBFLog.d("NBFDeviceServiceStub", "local devices = " + this.mUserDeviceInfo.toString());
      if (this.mUserDeviceInfo != null && !TextUtils.isEmpty(this.mUserDeviceInfo.mainBoxSn)
          && this.mUserDeviceInfo.boxs != null) {
        if (remoteDeviceInfo == null) {
          NBFLog.i("NBFDeviceServiceStub", "info = null, return true");
          return true;
        } else if (!this.mUserDeviceInfo.mainBoxSn.equalsIgnoreCase(remoteDeviceInfo.mainBoxSn)) {
          NBFLog.i("NBFDeviceServiceStub", "mainBoxSn different, return true");
          return true;
        } else if (!this.mUserDeviceInfo.boxs.equals(remoteDeviceInfo.boxs)) {
          NBFLog.i("NBFDeviceServiceStub", "boxs different, return true");
          return true;
        } else {
          NBFLog.i("NBFDeviceServiceStub", "no different data, return false");
          return false;
        }
      } else {
        NBFLog.i("NBFDeviceServiceStub", "no main OR box == null, return true");
        return true;
      }
    }
  }

  /**
   * Removing any pending run first keeps the heartbeat queued at most once, although several paths
   * call this: both heartbeat callback methods, the no-uid path and the unreadable-response path.
   */
  private void scheduleNext() {
    Handler handler = HandlerUtils.getHandler(HandlerUtils.HandlerId.DEFAULT);
    if (handler != null && this.mHeartbeatGetDeviceRunnable != null) {
      handler.removeCallbacks(this.mHeartbeatGetDeviceRunnable);
      handler.postDelayed(this.mHeartbeatGetDeviceRunnable, this.getHeartbeatTime());
    }

  }

  /**
   * Adds one span to the trace for reqId, creating the trace on first use. Ids come from the
   * command's recorded start time when known, else from spanStartTime. An app_linkage_span_total
   * span is the root: its id equals the parentId every other span of the trace gets, and adding it
   * sends all pending traces.
   */
  public void reportSpan(String reqId, String spanName, int cmdType, int contentType,
      long spanStartTime, long duration) {
    NBFLog.i("NBFDeviceServiceStub",
        "reportSpan start.. reqId:" + reqId + ", spanName:" + spanName + ", cmdType:" + cmdType
            + ", contentType:" + contentType + ", spanStartTime:" + spanStartTime
            + ", duration:" + duration);

    long startTraceTime = spanStartTime;
    if (this.mSeqStartTimeMap.containsKey(reqId)) {
      startTraceTime = this.mSeqStartTimeMap.get(reqId).longValue();
    }

    Object trace;
    if (!this.mTraceMap.containsKey(reqId)) {
      // Keyed by seq string, so the C1, C2-wait and total spans of one command land in one trace.
      // Example: a start of 1500 ms is hashed as 1,500,000,000.
      trace = new Trace();
      ((Trace) trace).traceId = this.getTraceId(startTraceTime * 1000L * 1000L);
      ((Trace) trace).name = "app_linkage_service_android";
      ((Trace) trace).spans = new ArrayList();
      ((Trace) trace).tags = new HashMap();
      this.mTraceMap.put(reqId, (Trace) trace);
    } else {
      trace = (Trace) this.mTraceMap.get(reqId);
    }

    TraceSpan span = new TraceSpan();
    span.traceId = ((Trace) trace).traceId;
    span.name = spanName;
    // timestamps are in microseconds, ids are derived from nanosecond values
    if ("app_linkage_span_total".equals(spanName)) {
      // For the root span, id and timestamp both come from the command start, so for 1500 ms the
      // timestamp is 1,500,000 µs.
      span.id = this.getSpanId(startTraceTime * 1000L * 1000L);
      span.timestamp = startTraceTime * 1000L;
    } else {
      span.id = this.getSpanId(spanStartTime * 1000L * 1000L);
      span.parentId = this.getSpanId(startTraceTime * 1000L * 1000L);
      span.timestamp = spanStartTime * 1000L;
    }

    span.kind = "CLIENT";
    // Durations arrive in ms and are stored in µs: 120 ms becomes 120,000.
    span.duration = duration * 1000L;
    span.tags = new HashMap();
    span.tags.put("device_id", JceCacheManager.getInstance().getDeviceId());
    span.tags.put("play_cmd_type", String.valueOf(cmdType));
    span.tags.put("media_content_type", String.valueOf(contentType));
    span.localEndpoint = new TraceEndpoint();
    span.localEndpoint.serviceName = "android_app";
    span.remoteEndpoint = new TraceEndpoint();
    span.remoteEndpoint.serviceName = "BotLinkageServer";
    ((Trace) trace).spans.add(span);
    NBFLog.i("NBFDeviceServiceStub", "reportSpan. add span success.");
    // Only the total span sends the collected traces.
    if ("app_linkage_span_total".equals(spanName)) {
      this.reportSpanInternal();
    }

  }

  /**
   * Packs every pending trace, of whatever command, into one STLogItem of subtype 9, hands it to
   * the stat log and then empties the map.
   */
  private void reportSpanInternal() {
    NBFLog.i("NBFDeviceServiceStub",
        "reportSpanInternal start.. mTraceMap.size=" + this.mTraceMap.size());
    if (this.mTraceMap.size() == 0) {
      return;
    }

    STLogItem logItem = new STLogItem();
    logItem.logSubType = 9;
    TraceReportLog logData = new TraceReportLog();
    logData.traces = new ArrayList();
    Iterator traceIterator = this.mTraceMap.values()
        .iterator();

    while (traceIterator.hasNext()) {
      Trace trace = (Trace) traceIterator.next();
      logData.traces.add(trace);
    }

    logItem.logLevel = 100;
    logItem.logData = logData;
    NBFStatLogStub.getInstance()
        .reportST(logItem);
    Iterator it = this.mTraceMap.entrySet()
        .iterator();

    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      if (this.mTraceMap.containsKey(entry.getKey())) {
        it.remove();
      }
    }

    this.mTraceMap.clear();
    NBFLog.i("NBFDeviceServiceStub", "reportSpanInternal success..");
  }

  /**
   * Hex MD5 of device id, uid (the text "null" without a signed-in user) and startTime
   * concatenated; the same inputs always give the same id, which lets reportSpan and getSpanId
   * rebuild ids from a stored time.
   */
  private String getTraceId(long startTime) {
    StringBuilder sb = new StringBuilder();
    BizUserInfo userInfo = NBFAuth.getUserInfo();
    return Md5Util.md5Hex(sb.append(JceCacheManager.getInstance()
        .getDeviceId())
        .append(userInfo != null ? userInfo.uid : "null")
        .append(startTime)
        .toString());
  }

  /**
   * First 15 characters of the trace id for the same time, or "" when that id is empty or shorter
   * than 16.
   */
  private String getSpanId(long startTime) {
    String traceId = this.getTraceId(startTime);
    return !TextUtils.isEmpty(traceId) && traceId.length() >= 16 ? traceId.substring(0,
        15) : "";
  }

  /**
   * Heartbeat: fetches the list only while the app is in the foreground and the screen is
   * unlocked, and otherwise just schedules the next run. Every outcome of the fetch reschedules
   * too, through the callback or through getUserDeviceFromNet's own scheduleNext calls, so the
   * cycle keeps running every getHeartbeatTime ms.
   */
  class HeartbeatGetDeviceRunnable implements Runnable {
    HeartbeatGetDeviceRunnable() {
    }

    public void run() {
      NBFLog.i("NBFDeviceServiceStub",
          "invoke, next mHeartbeatTime = " + NBFDeviceServiceStub.this.getHeartbeatTime());
      if (ApkUtils.isAppForeground(null) && !ApkUtils.isScreenLocked()) {
        NBFDeviceServiceStub.this.getUserDeviceFromNet(new IGetDeviceCallback() {
          public void onSucceed(int seqId, UserDeviceInfo userDeviceInfo) {
            NBFDeviceServiceStub.this.scheduleNext();
          }

          public void onFailed(int seqId, int errorCode) {
            NBFDeviceServiceStub.this.scheduleNext();
          }
        }, null);
      } else {
        NBFLog.i("NBFDeviceServiceStub", "APP不在前台或锁屏了，不拉取设备列表. isAppForeground："
            + ApkUtils.isAppForeground(null) + ". isScreenLocked："
            + ApkUtils.isScreenLocked());
        NBFDeviceServiceStub.this.scheduleNext();
      }

    }
  }

  /**
   * Registered in init for push id 20000; receives pushed C2 commands.
   */
  public class DevicePushCmdCallback implements INBFNetworkPushCmdCallback {
    public DevicePushCmdCallback() {
    }

    /**
     * Only the first response with cmdId 20 is read; transport errors, other ids, empty lists and
     * undecodable bodies are dropped. A non-empty reqCmdId other than "-1" is deduplicated against
     * the LAN path through mReceivedSeqSet before the C2 is acknowledged and handed to
     * handleDeviceOptRequest.
     */
    public void onReceiveCmd(int seqId, int errorCode, List<NGGSingleCmdResponse> rspList) {
      SyncLinkageCommandRequest syncLinkageCommandRequest;
      if (errorCode != 0) {
        NBFLog.e("NBFDeviceServiceStub",
            "seq = " + seqId + ", errorCode = " + errorCode);
      } else if (rspList != null && rspList.size() != 0) {
        NGGSingleCmdResponse rsp = (NGGSingleCmdResponse) rspList.get(0);
        NBFLog.i("NBFDeviceServiceStub",
            "[dev_b] onReceiveCmd seq = " + seqId + ", errorCode = " + errorCode + ", cmdId = "
                + rsp.cmdId + ", requestId = " + rsp.cmdRequestId + ", ret = " + rsp.ret);
        if (rsp.cmdId != 20) {
          return;
        }

        syncLinkageCommandRequest = (SyncLinkageCommandRequest) JceUtils.bytes2JceObj(rsp.body,
            SyncLinkageCommandRequest.class);
        if (syncLinkageCommandRequest == null) {
          NBFLog.e("dev_a",
              "DevicePushCmdCallback >> 收到后台push. syncLinkageCommandRequest == null");
          return;
        }

        if (!TextUtils.isEmpty(syncLinkageCommandRequest.reqCmdId) && !"-1".equals(syncLinkageCommandRequest.reqCmdId)) {
          // reqCmdId must be a decimal int. Example: "42" first seen here is recorded and handled;
          // when it then arrives over LAN, LanNetworkCallback finds 42, removes it and drops the
          // copy. The other order works the same way.
          int reqSeq = Integer.valueOf(syncLinkageCommandRequest.reqCmdId);
          synchronized (NBFDeviceServiceStub.this.mReceivedSetLock) {
            if (NBFDeviceServiceStub.this.mReceivedSeqSet.contains(reqSeq)) {
              NBFDeviceServiceStub.this.mReceivedSeqSet.remove(reqSeq);
              NBFLog.i("NBFDeviceServiceStub",
                  "DevicePushCmdCallback >> 收到后台push，已经处理过此seq，不再重复处理. reqCmdId:"
                      + reqSeq);
              return;
            }

            NBFDeviceServiceStub.this.mReceivedSeqSet.add(reqSeq);
          }
        }

        // The acknowledgement is sent only after the duplicate check, so a copy dropped here is
        // not acknowledged.
        NBFDeviceServiceStub.this.sendEventResponse("from server push chanel");
        NBFLog.i("dev_a", "DevicePushCmdCallback >> 通过后台通道处理C2命令。 seq： "
            + seqId + ". reqCmdId：" + syncLinkageCommandRequest.reqCmdId);
        NBFDeviceServiceStub.this.handleDeviceOptRequest(errorCode, syncLinkageCommandRequest);
      } else {
        NBFLog.e("NBFDeviceServiceStub",
            "seq = " + seqId + ", errorCode = " + errorCode + ". responseList is empty!");
      }

    }
  }

  /**
   * Push reply handler for the non-blocking play overload; it also carries the command info and
   * callback that LanNetworkCallback uses for a LAN reply.
   */
  public class DeviceOptSyncCallback implements SingleCmdCallback {
    INBFDeviceOptCallback callback;
    PlayCommandInfo playCommandInfo;

    public DeviceOptSyncCallback(PlayCommandInfo playCommandInfo,
        INBFDeviceOptCallback callback) {
      this.callback = callback;
      this.playCommandInfo = playCommandInfo;
    }

    /**
     * Handles the push reply only if the LAN reply has not already claimed the seq. A successful
     * reply with a body goes to handleDeviceOptResponse; errorCode 0 with an empty list leaves the
     * callback unanswered and starts no timer. A transport error answers the callback with the
     * error and no result. The C1 span and report follow any claimed reply, success or not.
     */
    public void onRequestFinish(int seqId, int errorCode, List<NGGSingleCmdResponse> rspList) {
      NBFLog.i("NBFDeviceServiceStub", "DeviceOptSyncCallback >> seq = " + seqId + ", errorCode = " + errorCode);
      synchronized (NBFDeviceServiceStub.this.mSendSetLock) {
        if (!NBFDeviceServiceStub.this.mSendSeqSet.contains(seqId)) {
          NBFLog.i("NBFDeviceServiceStub",
              "DeviceOptSyncCallback >> 收到后台回包，但请求seq已被近场通道处理，不再重复处理.");
          return;
        }

        NBFDeviceServiceStub.this.mSendSeqSet.remove(seqId);
      }

      NBFLog.i("dev_a",
          "DeviceOptSyncCallback >> 收到后台回包，开始处理. seq = " + seqId + ", errorCode = " + errorCode);
      if (errorCode == 0) {
        if (rspList != null && rspList.size() > 0) {
          SendLinkageCommandResponse commandResponse = (SendLinkageCommandResponse) JceUtils.bytes2JceObj(((NGGSingleCmdResponse) rspList.get(0)).body,
              SendLinkageCommandResponse.class);
          // A body that does not decode is taken as accepted, as DeviceOptCallback does: the C2 or
          // its timeout then answers the callback.
          NBFDeviceServiceStub.this.handleDeviceOptResponse(seqId,
              commandResponse != null ? commandResponse : new SendLinkageCommandResponse(),
              this.playCommandInfo, this.callback);
        }
      } else {
        NBFStatLog.DyeLog.w("NBFDeviceServiceStub", "send c1 failed, errorCode = " + errorCode);
        if (this.callback != null) {
          this.callback.onResult(errorCode, seqId, null);
        }

        NBFBeacon.report("LinkageOpt_C1", false, 0L, 0, new String[]{"" + errorCode});
      }

      // Paired with mSendC1Start, the shared start of the latest play command sent.
      NBFDeviceServiceStub.this.mSendC1End = System.currentTimeMillis();
      NBFDeviceServiceStub.this.reportSpan(String.valueOf(seqId), "app_linkage_span_c1",
          this.playCommandInfo.controlType,
          this.playCommandInfo.playInfo != null ? this.playCommandInfo.playInfo.contentType : 0,
          NBFDeviceServiceStub.this.mSendC1Start,
          NBFDeviceServiceStub.this.mSendC1End - NBFDeviceServiceStub.this.mSendC1Start);
      NBFBeacon.report("app_linkage_span_c1", errorCode == 0,
          NBFDeviceServiceStub.this.mSendC1End - NBFDeviceServiceStub.this.mSendC1Start,
          0L, true, new String[]{String.valueOf(this.playCommandInfo.controlType),
              String.valueOf(this.playCommandInfo.playInfo != null
                  ? this.playCommandInfo.playInfo.contentType : 0)});
      NBFLog.i("dev_a",
          "通过后台通道发送C1耗时："
              + (NBFDeviceServiceStub.this.mSendC1End - NBFDeviceServiceStub.this.mSendC1Start)
              + "ms");
    }
  }

  /**
   * Push reply handler for the blocking optDevice overloads. Ret 0 starts the timeout; the wait
   * ends through doSuccess when the matching C2 arrives, or through doFailed when the timeout fires.
   */
  public class DeviceOptCallback implements SingleCmdCallback {
    public DeviceOptCallback() {
    }

    /**
     * Used only by the blocking overloads. A transport error or a non-zero ret ends the wait at
     * once through doFailed. Ret 0, an undecodable body or an empty list start the timeout, and
     * mReqTimeOutWrapper keeps the seq so handleDeviceOptRequest can route the matching C2 to
     * doSuccess.
     */
    public void onRequestFinish(int seqId, int errorCode, List<NGGSingleCmdResponse> rspList) {
      NBFLog.i("NBFDeviceServiceStub", "seq = " + seqId + ", errorCode = " + errorCode);
      if (errorCode != 0) {
        NBFDeviceServiceStub.this.doFailed(errorCode,
            "DeviceOpt return error = " + errorCode);
      } else {
        if (rspList != null && rspList.size() != 0) {
          SendLinkageCommandResponse commandResponse = (SendLinkageCommandResponse) JceUtils.bytes2JceObj(((NGGSingleCmdResponse) rspList.get(0)).body,
              SendLinkageCommandResponse.class);
          if (commandResponse == null || commandResponse.ret == 0) {
            NBFDeviceServiceStub.this.mReqTimeOutWrapper = NBFDeviceServiceStub.this.new ReqTimeOutWrapper(
                10000, seqId);
            NBFDeviceServiceStub.this.mReqTimeOutWrapper.onQueue();
          } else {
            NBFDeviceServiceStub.this.doFailed(commandResponse.ret,
                "commandResponse error, ret = " + commandResponse.ret);
            NBFBeacon.report("LinkageOpt_C1", false, 0L, 0, new String[]{"" + commandResponse.ret});
          }

        } else {
          NBFLog.e("NBFDeviceServiceStub",
              "seq = " + seqId + ", errorCode = " + errorCode
                  + ". responseList is empty!");
          NBFDeviceServiceStub.this.mReqTimeOutWrapper = NBFDeviceServiceStub.this.new ReqTimeOutWrapper(
              10000, seqId);
          NBFDeviceServiceStub.this.mReqTimeOutWrapper.onQueue();
        }
      }
    }
  }

  /**
   * Timeout and timing for one non-blocking command, stored in reqTimeOutWrapperArray under
   * mRequestId. cmdType and contentType only label the span and reports.
   */
  private class ReqSyncTimeOutWrapper implements Runnable {
    boolean isTimeOut = false;
    long mQueueEnterTime;
    int mTimeOut;
    int mRequestId;
    int mQueueToRspCostTime;
    INBFDeviceOptCallback callback;
    int cmdType;
    int contentType;

    ReqSyncTimeOutWrapper(int timeout, int id, INBFDeviceOptCallback callback) {
      this.mTimeOut = timeout;
      this.mRequestId = id;
      this.callback = callback;
    }

    /**
     * The 10000 every caller passes goes through NggUtils.clamp with limits 3000 and 7000, and
     * this wrapper is scheduled as the Runnable for that delay.
     */
    void onQueue() {
      this.isTimeOut = false;
      this.mQueueEnterTime = SystemClock.elapsedRealtime();
      int timeout = NggUtils.clamp(this.mTimeOut, 3000, 7000);
      TimerUtil.getInstance()
          .updateSchedule(this, timeout);
      NBFLog.i("NBFDeviceServiceStub", "onQueue mRequestId = " + this.mRequestId);
    }

    /**
     * Called when the C2 arrives and also from run. The c2_wait span runs from the shared C1 end
     * time, and the wait report is passed !isTimeOut.
     */
    void onFinish() {
      this.mQueueToRspCostTime = (int) (SystemClock.elapsedRealtime() - this.mQueueEnterTime);
      NBFBeacon.report("LinkageOpt_C2", true, this.mQueueToRspCostTime, 0, new String[]{"1"});
      TimerUtil.getInstance()
          .cancel(this);
      NBFLog.i("NBFDeviceServiceStub",
          "onFinish mRequestId = " + this.mRequestId + ", mQueueToRspCostTime = "
              + this.mQueueToRspCostTime);
      NBFDeviceServiceStub.this.mReceiveC2End = System.currentTimeMillis();
      NBFDeviceServiceStub.this.reportSpan(String.valueOf(this.mRequestId),
          "app_linkage_span_c2_wait", this.cmdType, this.contentType,
          NBFDeviceServiceStub.this.mSendC1End,
          NBFDeviceServiceStub.this.mReceiveC2End - NBFDeviceServiceStub.this.mSendC1End);
      NBFBeacon.report("app_linkage_span_c2_wait", !this.isTimeOut, 0L, true,
          new String[]{String.valueOf(this.cmdType), String.valueOf(this.contentType)});
      NBFLog.i("dev_a",
          "等待C2耗时：" + (NBFDeviceServiceStub.this.mReceiveC2End
              - NBFDeviceServiceStub.this.mSendC1End) + "ms. mRequestId:" + this.mRequestId);
    }

    /**
     * Timeout path: sets isTimeOut before onFinish so the wait report reflects it, answers the
     * callback with -103, then drops the entry so a late C2 for this seq goes to observers as a
     * DEVICE_EVENT.
     */
    public void run() {
      NBFStatLog.DyeLog.e("NBFDeviceServiceStub",
          "invoked - time out!!! mRequestId = " + this.mRequestId + ", mQueueToRspCostTime = "
              + (SystemClock.elapsedRealtime() - this.mQueueEnterTime));
      NBFBeacon.report("LinkageOpt_C2", false,
          SystemClock.elapsedRealtime() - this.mQueueEnterTime, 0, new String[]{"2"});
      this.isTimeOut = true;
      this.onFinish();
      if (this.callback != null) {
        this.callback.onResult(-103, this.mRequestId, null);
      }

      synchronized (NBFDeviceServiceStub.this.reqTimeOutWrapperArray) {
        NBFDeviceServiceStub.this.reqTimeOutWrapperArray.remove(this.mRequestId);
      }
    }
  }

  /**
   * Timeout for the blocking overloads, held in mReqTimeOutWrapper. Unlike ReqSyncTimeOutWrapper
   * it reports no spans and holds no callback: expiry ends the wait through doFailed with -103.
   */
  private class ReqTimeOutWrapper implements Runnable {
    int mTimeOut;
    int mRequestId;
    long mQueueEnterTime;
    int mQueueToRspCostTime;

    ReqTimeOutWrapper(int timeout, int id) {
      this.mTimeOut = timeout;
      this.mRequestId = id;
    }

    /**
     * Same bound as ReqSyncTimeOutWrapper: the 10000 passed in is clamped with limits 3000 and
     * 7000.
     */
    void onQueue() {
      this.mQueueEnterTime = SystemClock.elapsedRealtime();
      int timeout = NggUtils.clamp(this.mTimeOut, 3000, 7000);
      TimerUtil.getInstance()
          .updateSchedule(this, timeout);
      NBFLog.i("NBFDeviceServiceStub", "onQueue mRequestId = " + this.mRequestId);
    }

    void onFinish() {
      this.mQueueToRspCostTime = (int) (SystemClock.elapsedRealtime() - this.mQueueEnterTime);
      TimerUtil.getInstance()
          .cancel(this);
      NBFLog.i("NBFDeviceServiceStub",
          "onFinish mRequestId = " + this.mRequestId + ", mQueueToRspCostTime = "
              + this.mQueueToRspCostTime);
    }

    public void run() {
      NBFLog.e("NBFDeviceServiceStub",
          "invoked - time out!!! mRequestId = " + this.mRequestId + ", mQueueToRspCostTime = "
              + (SystemClock.elapsedRealtime() - this.mQueueEnterTime));
      // Cleared first, so a C2 arriving after the timeout no longer matches and goes to observers
      // instead.
      NBFDeviceServiceStub.this.mReqTimeOutWrapper = null;
      NBFDeviceServiceStub.this.doFailed(-103, "optDevice timeout happen");
    }
  }

  /**
   * LAN channel listener registered in the constructor: it handles C2 commands received over LAN
   * and replies to C1 commands sent over LAN, sharing both deduplication sets with the push paths.
   */
  private class LanNetworkCallback implements ILanNetworkCallback {
    private DeviceOptSyncCallback mDeviceOptSyncCallback;

    public LanNetworkCallback() {
    }

    public void setDeviceOptCallback(DeviceOptSyncCallback callback) {
      this.mDeviceOptSyncCallback = callback;
    }

    @Override
    public void onNetworkStateChange(boolean isAvailable) {
    }

    /**
     * Only SyncLinkageCommandRequest is handled, other request types are ignored. The
     * acknowledgement goes out before the duplicate check, so even a copy already handled by push
     * is acknowledged.
     */
    @Override
    public void onReceiveRequest(int errorCode, int seqID, JceStruct request) {
      if (request == null) {
        NBFLog.e("NBFDeviceServiceStub", "LanNetworkCallback >> 收到近场通道push. request == null");
      } else {
        if (request instanceof SyncLinkageCommandRequest) {
          NBFDeviceServiceStub.this.sendEventResponse("handled by mDNS channel");
          SyncLinkageCommandRequest syncLinkageCommandRequest = (SyncLinkageCommandRequest) request;
          int reqSeq = -1;
          if (!TextUtils.isEmpty(syncLinkageCommandRequest.reqCmdId) && !"-1".equals(syncLinkageCommandRequest.reqCmdId)) {
            // reqSeq stays -1 for an empty or "-1" reqCmdId, which skips deduplication and is only
            // logged; handleDeviceOptRequest reads reqCmdId itself.
            reqSeq = Integer.valueOf(syncLinkageCommandRequest.reqCmdId);
            synchronized (NBFDeviceServiceStub.this.mReceivedSetLock) {
              if (NBFDeviceServiceStub.this.mReceivedSeqSet.contains(reqSeq)) {
                NBFDeviceServiceStub.this.mReceivedSeqSet.remove(reqSeq);
                NBFLog.e("NBFDeviceServiceStub", "LanNetworkCallback >> Push命令已被后台通道处理，不再重复处理. reqCmdId:"
                        + reqSeq);
                return;
              }

              NBFDeviceServiceStub.this.mReceivedSeqSet.add(reqSeq);
            }
          }

          NBFLog.i("dev_a",
              "LanNetworkCallback >> 通过近场通道处理C2命令. seq："
                  + seqID + ". reqCmdId: " + reqSeq);
          NBFDeviceServiceStub.this.handleDeviceOptRequest(errorCode, syncLinkageCommandRequest);
        }

      }
    }

    /**
     * Claims the seq against the push reply, then turns the LAN reply into a
     * SendLinkageCommandResponse holding only ret and errMsg, so handleDeviceOptResponse treats
     * both channels alike. The command info and callback come from the single stored
     * DeviceOptSyncCallback, the latest one set by optDevice.
     */
    public void onReceiveResponse(int errorCode, int seqID, JceStruct request,
        JceStruct response) {
      // An unusable reply leaves the seq unclaimed so the push reply can still handle it.
      if (!(request instanceof SyncLinkageCommandRequest) || !(response instanceof SyncLinkageCommandResponse)
          || this.mDeviceOptSyncCallback == null || this.mDeviceOptSyncCallback.playCommandInfo == null) {
        return;
      }
      synchronized (NBFDeviceServiceStub.this.mSendSetLock) {
        if (!NBFDeviceServiceStub.this.mSendSeqSet.contains(seqID)) {
          NBFLog.e("NBFDeviceServiceStub",
              "LanNetworkCallback >> 收到近场通信回包，但请求seq已被后台通道处理，不再重复处理. seq:"
                  + seqID);
          return;
        }

        NBFDeviceServiceStub.this.mSendSeqSet.remove(seqID);
      }

      NBFLog.i("dev_a",
          "LanNetworkCallback >> 收到近场通道回包，开始处理. seq = " + seqID);
      if (request != null && request instanceof SyncLinkageCommandRequest && response != null
          && this.mDeviceOptSyncCallback != null && this.mDeviceOptSyncCallback.playCommandInfo != null) {
        SendLinkageCommandResponse sendResponse = new SendLinkageCommandResponse();
        SyncLinkageCommandResponse syncLinkageCommandResponse = (SyncLinkageCommandResponse) response;
        sendResponse.ret = syncLinkageCommandResponse.ret;
        sendResponse.errMsg = syncLinkageCommandResponse.errMsg;
        NBFDeviceServiceStub.this.handleDeviceOptResponse(seqID, sendResponse,
            this.mDeviceOptSyncCallback.playCommandInfo, this.mDeviceOptSyncCallback.callback);
        // The C1 span and report use the LAN layer's errorCode, as the push path uses its own.
        NBFDeviceServiceStub.this.mSendC1End = System.currentTimeMillis();
        NBFDeviceServiceStub.this.reportSpan(String.valueOf(seqID), "app_linkage_span_c1",
            this.mDeviceOptSyncCallback.playCommandInfo.controlType,
            this.mDeviceOptSyncCallback.playCommandInfo.playInfo != null
                ? this.mDeviceOptSyncCallback.playCommandInfo.playInfo.contentType : 0,
            NBFDeviceServiceStub.this.mSendC1Start,
            NBFDeviceServiceStub.this.mSendC1End - NBFDeviceServiceStub.this.mSendC1Start);
        NBFBeacon.report("app_linkage_span_c1", errorCode == 0,
            NBFDeviceServiceStub.this.mSendC1End - NBFDeviceServiceStub.this.mSendC1Start,
            0L, true, new String[]{String.valueOf(this.mDeviceOptSyncCallback.playCommandInfo.controlType),
                String.valueOf(this.mDeviceOptSyncCallback.playCommandInfo.playInfo != null
                    ? this.mDeviceOptSyncCallback.playCommandInfo.playInfo.contentType : 0)});
        NBFLog.i("dev_a",
            "通过近场通道，发送C1耗时："
                + (NBFDeviceServiceStub.this.mSendC1End - NBFDeviceServiceStub.this.mSendC1Start)
                + "ms");
      }
    }
  }
}
