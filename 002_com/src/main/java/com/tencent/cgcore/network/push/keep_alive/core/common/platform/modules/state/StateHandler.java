/*
 * Sends this app's state to the server with the syncstate command and handles the reply. Security
 * being built (onSecurityBuilt) or a state change (onAppStateUpdate, registUser) leads to
 * sendAppStateTask running on the SDK handler; sendAppState sends one request at a time and
 * re-posts itself every 3 seconds while one is in flight. A request is built from DeviceInfoMgr,
 * AppStateMgr, the scheduler and settings handlers and the current network. onSDKRsp stores the
 * returned device id and carrier and tells the push handler, and onDisconnected resets the flags
 * for the next session.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.state;

import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.ApnInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.DataPacket;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.PlatformUtil;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.connection.PlatformConnection;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.ModuleHandler;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.message.MessageHandler;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.scheduler.SchedulerHandler;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.settings.SettingsHandler;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base.SyncStateReq;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base.SyncStatesRsp;
import com.tencent.ngg.utils.FileLogger;
import com.tencent.ngg.utils.Logger2;

public class StateHandler extends ModuleHandler
  implements PlatformConnection.ISDKDataCallback
{
  private static final String TAG = "halley-cloud-StateHandler";
  private static final String cmd_syncstate = "syncstate";
  private AppStateMgr appStateMgr = new AppStateMgr();
  private DeviceInfoMgr deviceInfoMgr = new DeviceInfoMgr();
  /**
   * Set by onSecurityBuilt and cleared by onDisconnected; updateTask sends state only while it is
   * true.
   */
  private boolean isSecurityOK = false;
  /**
   * True from a successful sendSDK until a response reaches onSDKRsp or the connection drops,
   * which keeps a second request from going out meanwhile.
   */
  private boolean isStateSending = false;
  /**
   * Elapsed-realtime milliseconds of the last updateTask run; it starts at 0, so the first
   * non-immediate update normally runs at once.
   */
  private long lastUpdateTime;
  /**
   * Counts real uuid changes; only the first two force an immediate update.
   */
  private int registUserCount = 0;
  private Runnable sendAppStateTask = new Runnable()
  {
    @Override
    public void run()
    {
      StateHandler.this.sendAppState();
    }
  };
  private Runnable updateTask = new Runnable()
  {
    @Override
    public void run()
    {
      // The time is stamped when the task runs, not when it is scheduled, and the 20 second
      // throttle in onAppStateUpdate measures from it.
      StateHandler.this.lastUpdateTime = SystemClock.elapsedRealtime();
      if (StateHandler.this.isSecurityOK)
      {
        Logger2.logDebugTagged("halley-cloud-StateHandler", "updateTask StateRegister");
        StateHandler.this.triggerSendAppState();
        return;
      }
      // Without a secure connection nothing is sent here; the state goes out from onSecurityBuilt
      // once security is built.
      PlatformConnection.getInstance().wake();
    }
  };

  private void doSendAppState()
  {
    Logger2.logDebugTagged("halley-cloud-StateHandler", "start sendAppState, deviceid:" + this.deviceInfoMgr.getBindDeviceInfo().deviceId);
    byte[] data = null;
    try
    {
      JceOutputStream stream = new JceOutputStream();
      SyncStateReq req = new SyncStateReq();
      req.bindDeviceInfo = this.deviceInfoMgr.getBindDeviceInfo();
      // Null once the device is registered, so the request then leaves out registration details.
      req.registDeviceInfo = this.deviceInfoMgr.getRegistDeviceInfo();
      req.appStates = this.appStateMgr.getCurAppStates();
      // If either handler is missing or of another type, the exception is caught below and no
      // request is built.
      req.scheduleCodes = ((SchedulerHandler)PlatformConnection.getInstance().getHandler("accessscheduler")).getScheduleCodes();
      req.directScheduleCodes = ((SchedulerHandler)PlatformConnection.getInstance().getHandler("accessscheduler")).getDirectScheduleCodes();
      req.confVersionInfos = ((SettingsHandler)PlatformConnection.getInstance().getHandler("settings")).getVersion();
      int opType = ApnInfo.guessOpType();
      int netType = ApnInfo.getNetType();
      req.oper = getOper(opType);
      req.netType = PlatformUtil.getStateNetType(netType);
      req.writeTo(stream);
      data = stream.toByteArray();
      // get(0) reads the one entry that getCurAppStates always returns.
      FileLogger.info("halley-cloud-StateHandler", "sendAppState deviceid:" + req.bindDeviceInfo.deviceId + ",guid:" + req.appStates.get(0).uuid + ",scheduleCodes:" + req.scheduleCodes);
    }
    catch (Throwable e)
    {
      // A request that could not be built is simply not sent.
    }
    // isStateSending is set only when sendSDK returns 0; on any other result the flag stays false
    // and a later trigger can try again.
    if ((data != null) && (data.length > 0) && (PlatformConnection.getInstance().sendSDK(serviceid(), "syncstate", data, null, this) == 0))
      this.isStateSending = true;
  }

  /**
   * Maps the guessed operator type to cm, ct or uni; any other type gives an empty string.
   */
  private String getOper(int opType)
  {
    String oper = "";
    if (opType == ApnInfo.OpType_CM)
      oper = "cm";
    else if (opType == ApnInfo.OpType_CT)
      oper = "ct";
    else if (opType == ApnInfo.OpType_UNI)
      oper = "uni";
    return oper;
  }

  private void sendAppState()
  {
    // While a request is in flight the task is posted again 3 seconds later; removing it first
    // keeps only one pending copy.
    if (this.isStateSending)
    {
      SDKBaseInfo.getSDKHandler().removeCallbacks(this.sendAppStateTask);
      SDKBaseInfo.getSDKHandler().postDelayed(this.sendAppStateTask, 3000L);
      return;
    }
    doSendAppState();
  }

  private void triggerSendAppState()
  {
    SDKBaseInfo.getSDKHandler().post(this.sendAppStateTask);
  }

  public void onAppStateUpdate(boolean immediate)
  {
    // Removing first means at most one updateTask is pending, so calls in quick succession
    // collapse into one run.
    SDKBaseInfo.getSDKHandler().removeCallbacks(this.updateTask);
    if (immediate)
    {
      SDKBaseInfo.getSDKHandler().post(this.updateTask);
      return;
    }
    // Example: if updateTask last ran at 100000 ms and a call comes at 110000 ms, the gap of 10000
    // is under 20000, so the task runs at about 130000 ms; each further call inside the window
    // pushes it another 20 seconds out.
    if (SystemClock.elapsedRealtime() - this.lastUpdateTime < 20000L)
    {
      SDKBaseInfo.getSDKHandler().postDelayed(this.updateTask, 20000L);
      return;
    }
    SDKBaseInfo.getSDKHandler().removeCallbacks(this.updateTask);
    SDKBaseInfo.getSDKHandler().post(this.updateTask);
  }

  @Override
  public void onDisconnected(int errorCode, String errorMsg)
  {
    // Both flags reset, so nothing is sent before security is built again and a request lost with
    // the connection does not block later ones.
    this.isSecurityOK = false;
    this.isStateSending = false;
  }

  @Override
  public void onSDKRsp(DataPacket.ReqFullPack pack, DataPacket.AppRspPacket packet)
  {
    Logger2.logDebugTagged("halley-cloud-StateHandler", "handler get state rsp");
    DataPacket.AppReqDataPacket reqPacket = (DataPacket.AppReqDataPacket)pack;
    try
    {
      // Every return below still passes through finally, so each response routed here clears
      // isStateSending.
      if (!serviceid().equals(reqPacket.appData.serviceId))
        return;
      if (packet.errorCode != 0)
      {
        // The code treats 11002 as an invalid device id and wipes the saved id, so the next sync
        // sends registration details again; other errors are dropped.
        if (packet.errorCode == 11002)
        {
          Logger2.logDebugTagged("halley-cloud-StateHandler", "Invalid deviceId");
          this.deviceInfoMgr.onDeviceIdInvalid();
        }
        return;
      }
      if (!"syncstate".equals(packet.appData.cmd))
        return;
      JceInputStream stream = new JceInputStream(packet.appData.content);
      SyncStatesRsp rsp = new SyncStatesRsp();
      rsp.readFrom(stream);
      FileLogger.verbose("halley-cloud-StateHandler", "syncstate rsp, result:" + rsp.result + ",deviceid:" + rsp.deviceId + ",oper:" + rsp.oper);
      if (rsp.result == 0)
      {
        Logger2.logDebugTagged("halley-cloud-StateHandler", "SyncStatesRsp result:" + rsp.result);
        if (!TextUtils.isEmpty(rsp.deviceId))
        {
          Logger2.logDebugTagged("halley-cloud-StateHandler", "deviceid: " + rsp.deviceId);
          // Saving the id and marking registration done stops getRegistDeviceInfo from sending
          // details on the next sync.
          this.deviceInfoMgr.onDeviceRegist(rsp.deviceId);
        }
        // The carrier is stored under the current APN name, and the push handler hears that the
        // state sync finished only when the result is 0.
        if (!TextUtils.isEmpty(rsp.oper))
          OperMgr.getInstance().setOper(ApnInfo.getDbApnName(), rsp.oper);
        ((MessageHandler)PlatformConnection.getInstance().getHandler("push")).onStateSyncFinish();
        return;
      }
      Logger2.logDebugTagged("halley-cloud-StateHandler", "SyncStatesRsp result:" + rsp.result);
    }
    catch (Throwable e)
    {
      Logger2.logDebugTagged("halley-cloud-StateHandler", "implement onResponse failed:" + (e != null ? e.toString() : "unknown"));
      e.printStackTrace();
      return;
    }
    finally
    {
      this.isStateSending = false;
    }
  }

  @Override
  public void onSecurityBuilt()
  {
    Logger2.logDebugTagged("halley-cloud-StateHandler", "onSecurityBuilt StateRegister");
    this.isSecurityOK = true;
    triggerSendAppState();
  }

  public void registUser(String uuid)
  {
    // Only a real uuid change counts; the first two changes post updateTask at once, later ones go
    // through the 20 second throttle.
    if (this.appStateMgr.registUser(uuid))
    {
      this.registUserCount = (1 + this.registUserCount);
      onAppStateUpdate(this.registUserCount < 3);
    }
  }

  @Override
  public String serviceid()
  {
    return "state";
  }
}
