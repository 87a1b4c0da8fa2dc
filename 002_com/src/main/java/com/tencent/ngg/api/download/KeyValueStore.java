/*
 * Namespaced value store whose reads take a group and a fallback default.
 */
package com.tencent.ngg.api.download;

public interface KeyValueStore {
    Object getValue(String namespace, String group, String key, Object defaultValue);

    boolean setValue(String namespace, String key, Object value);
}
