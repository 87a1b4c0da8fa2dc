/*
 * Exposes the basecore build mode as a static constant.
 */
package com.tencent.nbf;

import com.tencent.nbf.basecore.BuildConfig;
import com.tencent.nbf.basecore.Global;

public class BuildModeHolder {
	public static final Global.AppStatus buildMode = BuildConfig.BUILD_MODE;
	private static final String logTag = "a";

}
