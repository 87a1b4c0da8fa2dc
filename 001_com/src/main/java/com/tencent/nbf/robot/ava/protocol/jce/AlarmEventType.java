/*
 * Integer codes for alarm event kinds: 0 undefined, 1 remind and 2 alarm.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class AlarmEventType
  implements Serializable
{
  public static final int _ALARM_EVENT_ALARM = 2;
  public static final int _ALARM_EVENT_REMIND = 1;
  public static final int _ALARM_EVENT_UNDEFINED = 0;
}
