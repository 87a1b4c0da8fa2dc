/*
 * Returns a core service for a key; NBFModules passes module class names.
 */
package com.tencent.nbf.basecore;

/**
 *
 *  平台模块interface
 *
 */
public interface INBFCoreServiceManager {
    Object getCoreService(String key);
}
