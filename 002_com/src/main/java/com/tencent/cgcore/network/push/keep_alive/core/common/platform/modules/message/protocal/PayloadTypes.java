/*
 * Int constants for Message.payloadType. The class has no instance state, only these three static
 * finals.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.message.protocal;

import java.io.Serializable;

public final class PayloadTypes implements Serializable {

    public static final int _kNotification = 0;
    public static final int _kData = 1;
    public static final int _kCommand = 2;

}
