/*
 * Integer codes for an alarm's event kind: undefined 0, remind 1, alarm 2.
 */
package com.tencent.nbf.aimda.jce;

import java.io.Serializable;

public final class AlarmEventType implements Serializable {


    public static final int _ALARM_EVENT_UNDEFINED = 0;

    public static final int _ALARM_EVENT_REMIND = 1;

    public static final int _ALARM_EVENT_ALARM = 2;

}
