/*
 * Fixes this build's app status at the official value.
 */
package com.tencent.nbf.aimda;

import com.tencent.nbf.basecore.Global;

public final class AppBuildConfig {
    /**
     * 应用状态
     */
    public static final Global.AppStatus APP_STATUS = Global.AppStatus.OFFICIAL;
}
