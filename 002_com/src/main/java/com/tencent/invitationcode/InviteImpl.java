/*
 * Module built on ModuleBase whose constructor only calls the base constructor and logs; the
 * Context argument goes unused.
 */
package com.tencent.invitationcode;

import android.content.Context;

import com.tencent.ngg.base.module.ModuleBase;
import com.tencent.ngg.utils.Logger2;

public class InviteImpl extends ModuleBase {

    public InviteImpl(Context context) {
        super();
        Logger2.logDebug("InviteImpl new success!");
    }


}
