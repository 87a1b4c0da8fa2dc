/*
 * Supplies a plugin's PluginInfoEx configuration through one getter.
 */
package com.tencent.nbf.basecore;

/**
 *
 * 插件配置接口类
 *
 */
public interface IPluginConfig {
    PluginInfoEx getConfig();
}
