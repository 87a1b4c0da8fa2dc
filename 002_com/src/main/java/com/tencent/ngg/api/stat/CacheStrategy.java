/*
 * Namespaced value store handed to stat logging; reads take a group and a default.
 */
package com.tencent.ngg.api.stat;

public interface CacheStrategy {
    Object getValue(String namespace, String group, String key, Object defaultValue);

    boolean setValue(String namespace, String key, Object value);
}
