/*
 * Debug and environment-switch constants: DEBUG and IMEI_CHECK mirror BuildConfig, so with the
 * release BuildConfig both are false, and ENV_SWITCH_ENBLE follows DEBUG. NETENV_DEFAULT equals
 * NETENV_OFFICIAL (1).
 */
package com.tencent.nbf.basecore;

public class GlobalDebug {
    public static final boolean DEBUG = BuildConfig.DEBUG;
    public static final boolean IMEI_CHECK = BuildConfig.IMEI_CHECK;

    /**
     * test环境和正式环境切换开关，debug包外网测试用
     */
    public static final boolean ENV_SWITCH_ENBLE = DEBUG;
    /**
     * debug模式下使用这个配置表来确定用户选择的环境配置,net.info
     */
    public static final String DEBUG_CFG_NAME = "DBG_CFG";

    /**
     * debug的网络环境配置
     */
    public static final String DEBUG_NET_ENV = "net.info";
    /**
     * 网络环境的键
     */
    public static final String DEBUG_NETENV_KEY = "NET_ENV";
    /**
     * 默认环境
     */
    public static final int NETENV_DEFAULT = 1;
    /**
     * 外网环境
     */
    public static final int NETENV_OFFICIAL = 1;
    /**
     * 内网测试环境
     */
    public static final int NETENV_TEST = 0;

    /**
     * debug模式切换真实和测试结果
     */

    public static final String DEBUG_CARDS_SOURCE_KEY = "CARDS_SRC";

    /**
     * Holds the same string as DEBUG_CARDS_SOURCE_KEY, so both constants yield the identical key.
     */
    public static final String DEBUG_CARDS_SOURCE = "CARDS_SRC";
    //来自网络
    public static final int CARDS_FROM_NET = 0;
    //来自本地数据
    public static final int CARDS_FROM_LOCAL = 1;

}
