/*
 * Holds one byte constant for the Android platform value.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base;

import java.io.Serializable;

public final class PlatformType implements Serializable {
    public static final byte _android = 1;
}
