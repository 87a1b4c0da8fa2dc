/*
 * Two enums naming network environments and app release stages; neither carries any behavior.
 */
package com.tencent.ngg.utils;

public class EnvironmentTypes {
	
	/** 当前访问的网络 */
	public enum NetWorkType {
		DEV, TEST, MA, OFFICIAL
	};
	

	public enum AppStatus {
		DEV, GRAY, OFFICIAL
	};
}
