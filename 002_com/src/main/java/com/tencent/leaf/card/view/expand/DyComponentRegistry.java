/*
 * Keeps a static map from component type to DyComponentHolder that registerComponent fills and
 * getComponent reads. Both lowercase the type first, so lookups ignore case: registering "Banner"
 * and asking for "BANNER" find the same holder.
 */
package com.tencent.leaf.card.view.expand;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件在此进行注册
 */
public class DyComponentRegistry {

    private static Map<String , DyComponentHolder> components = new HashMap<>();

    public static void registerComponent(String type, DyComponentHolder holder){
        ensureComponents();

        if (!TextUtils.isEmpty(type) && holder != null) {
            // A later registration under the same lowercased type replaces the earlier holder, and
            // an empty type or null holder is skipped without notice.
            components.put(type.toLowerCase(),holder);
        }
    }

    public static DyComponentHolder getComponent(String type){
        ensureComponents();

        if (!TextUtils.isEmpty(type)) {
            return components.get(type.toLowerCase());
        }
        return null;
    }

    private static void ensureComponents(){
        if (components == null){
            components = new HashMap<>();
        }
    }
}
