/*
 * Contract for applying a badge count; the boolean reports success.
 */
package com.tencent.nbf.basecore.api.badge;

import android.app.Notification;
import android.content.Context;

public abstract class NBFBadgeBase {
    public abstract boolean applyCount(Context context, int countId, Notification data);
}
