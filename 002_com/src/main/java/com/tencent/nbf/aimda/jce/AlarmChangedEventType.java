/*
 * Integer codes for how an alarm changed: undefined 0, added 1, deleted 2, modified 3.
 */
package com.tencent.nbf.aimda.jce;

import java.io.Serializable;

public final class AlarmChangedEventType implements Serializable {


    public static final int _ALARM_CHANGED_EVENT_UNDEFINED = 0;

    public static final int _ALARM_CHANGED_EVENT_ADD = 1;

    public static final int _ALARM_CHANGED_EVENT_DELETE = 2;

    public static final int _ALARM_CHANGED_EVENT_MODIFY = 3;

}
