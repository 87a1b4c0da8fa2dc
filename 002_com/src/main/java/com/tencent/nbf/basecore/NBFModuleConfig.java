/*
 * Class-name templates for the plugin framework's service stubs, where each %s is a prefix slot:
 * String.format(DEFAULT_PACKAGE_NAME_LOG_FORMAT, "Foo") gives
 * com.tencent.nbf.pluginframework.core.FooNBFLogStub. NBFModules loads
 * CORE_SERVICE_MANAGER_FULL_NAME by reflection.
 */
package com.tencent.nbf.basecore;

/**
 *
 *  模块包路径配置
 *
 */
public class NBFModuleConfig {

    public static final String DEFAULT_PACKAGE_NAME_SERVICE_MANAGER_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFServiceManagerNativeStub";
    public static final String DEFAULT_PACKAGE_NAME_NETWORK_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFNetworkStub";
    public static final String DEFAULT_PACKAGE_NAME_STATLOG_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFStatLogStub";
    /**
     * Identical to DEFAULT_PACKAGE_NAME_CONFIG_STUB_FORMAT, so both resolve to the same class for
     * a given prefix.
     */
    public static final String DEFAULT_PACKAGE_NAME_CONFIG_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFConfigStub";
    public static final String DEFAULT_PACKAGE_NAME_SETTINGS_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFSettingsStub";
    public static final String DEFAULT_PACKAGE_NAME_LAN_NETWORK_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFLanNetworkStub";
    /**
     * Like DEFAULT_PACKAGE_NAME_DOWNLOADER, _PLUGIN, _TTSPLAYER and _DEVICEUTILS, this name lacks
     * the _FORMAT suffix but still holds a %s slot that must be filled before use.
     */
    public static final String DEFAULT_PACKAGE_NAME_BEACON = "com.tencent.nbf.pluginframework.core.%sNBFBeaconStub";
    public static final String DEFAULT_PACKAGE_NAME_AUTH_STUB_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFAuthStub";
    public static final String DEFAULT_PACKAGE_NAME_IMAGELOADER_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFImageLoaderStub";
    public static final String DEFAULT_PACKAGE_NAME_LOG_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFLogStub";
    /**
     * Points into the utils package rather than core, as DEFAULT_PACKAGE_NAME_DEVICEUTILS also
     * does.
     */
    public static final String DEFAULT_PACKAGE_NAME_TMP_THREAD_FORMAT = "com.tencent.nbf.pluginframework.utils.%sNBFTemporaryThreadManagerStub";
    public static final String DEFAULT_PACKAGE_NAME_BADGE_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFBadgeStub";
    public static final String DEFAULT_PACKAGE_NAME_SELFUPDATE_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFSelfUpdateStub";
    public static final String DEFAULT_PACKAGE_NAME_LBS_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFLBSStub";
    public static final String DEFAULT_PACKAGE_NAME_JCECACHE_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFJceCacheStub";
    /**
     * Its simple-name suffix is LinkStub, without the NBF part the other stubs carry.
     */
    public static final String DEFAULT_PACKAGE_NAME_LINK_STUB_FORMAT = "com.tencent.nbf.pluginframework.core.%sLinkStub";
    public static final String DEFAULT_PACKAGE_NAME_CONFIG_STUB_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFConfigStub";
    public static final String DEFAULT_PACKAGE_NAME_DOWNLOADER = "com.tencent.nbf.pluginframework.core.%sNBFDownloadLoaderStub";
    public static final String DEFAULT_PACKAGE_NAME_PLUGIN = "com.tencent.nbf.pluginframework.core.%sNBFPluginStub";
    public static final String DEFAULT_PACKAGE_NAME_PERMISSION_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFPermissionStub";
    public static final String DEFAULT_PACKAGE_NAME_ASR_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFASRStub";
    /**
     * Points into the bridge.tts package and names a TtsPlayer class rather than a Stub.
     */
    public static final String DEFAULT_PACKAGE_NAME_TTSPLAYER = "com.tencent.nbf.pluginframework.bridge.tts.%sTtsPlayer";
    public static final String DEFAULT_PACKAGE_NAME_NETWORK_PUSH_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFNetworkPushStub";
    public static final String DEFAULT_PACKAGE_NAME_DEVICESERVICE_FORMAT = "com.tencent.nbf.pluginframework.core.%sNBFDeviceServiceStub";
    public static final String DEFAULT_PACKAGE_NAME_DEVICEUTILS = "com.tencent.nbf.pluginframework.utils.%sNBFDeviceUtils";
    /**
     * A complete class name without %s; NBFModules passes it straight to Class.forName and calls
     * its static getInstance to obtain the INBFCoreServiceManager.
     */
    public static final String CORE_SERVICE_MANAGER_FULL_NAME = "com.tencent.nbf.pluginframework.NBFCoreServiceManager";
}
