/*
 * ProxyClassNames gives the class names of the proxy activity and service, taken from the class
 * objects so that renaming either class updates them automatically.
 */
package com.tencent.shell.plugin.launch;

import com.tencent.shell.plugin.proxy.SdkProxyActivity;
import com.tencent.shell.plugin.proxy.SdkProxyService;

public class ProxyClassNames {
    public static final String activityProxyClassName = SdkProxyActivity.class.getName();
    public static final String serviceProxyClassName = SdkProxyService.class.getName();
}
