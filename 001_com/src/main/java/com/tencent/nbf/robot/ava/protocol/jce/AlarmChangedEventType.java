/*
 * Integer codes for alarm change kinds: 0 undefined, 1 add, 2 delete and 3 modify.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class AlarmChangedEventType
  implements Serializable
{
  public static final int _ALARM_CHANGED_EVENT_ADD = 1;
  public static final int _ALARM_CHANGED_EVENT_DELETE = 2;
  public static final int _ALARM_CHANGED_EVENT_MODIFY = 3;
  public static final int _ALARM_CHANGED_EVENT_UNDEFINED = 0;
}
