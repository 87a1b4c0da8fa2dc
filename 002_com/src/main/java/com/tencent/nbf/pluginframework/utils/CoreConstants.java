/*
 * Holds the core module's package name as a shared constant.
 */
package com.tencent.nbf.pluginframework.utils;

public class CoreConstants {


    public static final String NBF_CORE_PACKAGE = "com.tencent.nbf.core";
}
