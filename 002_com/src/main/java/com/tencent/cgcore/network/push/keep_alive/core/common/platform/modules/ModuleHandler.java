/*
 * Gives empty default bodies for the connection, security-packet and SDK-push callbacks, so a
 * concrete module overrides only the events it needs. Each module must supply serviceid, which
 * names the service its traffic goes to; MessageHandler, for example, returns the push id and
 * passes it to sendSDK.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules;

import com.tencent.cgcore.network.push.keep_alive.core.common.base.AccessIP;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.IConnectionMonitor;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.DefaultConnectionClient;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.connection.PlatformConnection;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base.ApplicationData;

import java.net.InetAddress;

public abstract class ModuleHandler implements
    IConnectionMonitor,
    DefaultConnectionClient.ISecurityListener ,
    PlatformConnection.ISDKPushCallback{

  /***long socket状态回调*/

  @Override
  public void onStart() {

  }

  @Override
  public void onConnectBegin() {

  }

  @Override
  public void onConnectTrying(AccessIP destAccessip, boolean isChange) {

  }

  @Override
  public void onConnectTried(AccessIP accessIP, int i, String s, InetAddress inetAddress, boolean b, int i3) {

  }

  @Override
  public void onConnected(AccessIP connectedIP) {

  }

  @Override
  public void onShutDown() {

  }

  @Override
  public void onReqSended() {

  }

  @Override
  public void onRspReceived() {

  }

  @Override
  public void onPushReceived() {

  }

  @Override
  public void onHeartBeatRsp() {

  }
  @Override
  public void onDisconnected(int err, String msg) {

  }

  @Override
  public void onWaitReconnect() {

  }

  /***安全包回调*/

  @Override
  public void onSecurityBuilt() {

  }

  /***SDK 收到push包回调*/

  @Override
  public void onSDKPush(ApplicationData pkg) {

  }

  /**
   * Returned id is passed as the service name when a subclass sends through PlatformConnection.
   */
  public abstract String serviceid() ;

}
