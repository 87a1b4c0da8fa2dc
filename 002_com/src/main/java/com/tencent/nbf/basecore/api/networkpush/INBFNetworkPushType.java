/*
 * String codes for pass-through message types, each a five-digit numeric string.
 */
package com.tencent.nbf.basecore.api.networkpush;

/**
 * 透传消息的类型
 */
public class INBFNetworkPushType {
    public static final String APP = "10000";
    public static final String PLUGIN_AVA = "10100";//Ava插件
    public static final String PLUGIN_UNI = "10200";
}
