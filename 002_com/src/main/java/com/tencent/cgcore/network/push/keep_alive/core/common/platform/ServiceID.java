/*
 * Holds the service id strings that modules use to route their SDK traffic, such as the push id
 * that the message handler sends on.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform;

public class ServiceID {

  //推送service
  public static final String ServiceId_Push = "push" ;

  //状态同步service
  public static final String ServiceId_State = "state" ;

  //接入service
  public static final String ServiceId_AccessSche = "accessscheduler" ;

  //云控service
  public static final String ServiceId_Settings = "settings" ;

  //检测service
  public static final String ServiceId_Detector = "detector" ;

}
