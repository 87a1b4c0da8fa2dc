/*
 * Abstract base that holds the Context its reminder subclasses use.
 */
package com.tencent.nbf.aimda.remind.reminder;

import android.content.Context;

public abstract class BaseReminder {

    protected Context context;

    public BaseReminder(Context context) {
        this.context = context;
    }
}
