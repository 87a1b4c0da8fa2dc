/*
 * Supplies an AppidAccessInfo on demand to whoever holds it.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.base;

public interface AppidAccessInfoProvider {
	AppidAccessInfo getAppidAccessInfo();
}
