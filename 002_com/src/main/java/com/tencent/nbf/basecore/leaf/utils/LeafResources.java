/*
 * Maps resource names used by Leaf cards to integer ids. The single instance keeps the application
 * context in a static field and owns one MyResLinkHashMap. put registers explicit name-to-id
 * pairs, and the map's get falls back to a drawable lookup in the app package.
 */
package com.tencent.nbf.basecore.leaf.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;

/**
 * Leaf获取资源模块
 */
public class LeafResources {
    private static volatile LeafResources INSTANCE;
    private MyResLinkHashMap myResLinkHashMap;
    private static Context mContext;

    // 单例模式
    public static LeafResources getInstance(Context context) {
        // Only the first caller's context is used; later calls ignore their argument.
        if (INSTANCE == null) {
            synchronized (LeafResources.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LeafResources(context);
                }
            }
        }
        return INSTANCE;
    }

    // 手动注册
    public void put(String key, int value) {
        myResLinkHashMap.put(key, value);
    }

    public MyResLinkHashMap getMyResLinkHashMap() {
        return myResLinkHashMap;
    }

    private LeafResources(Context context) {
        mContext = context.getApplicationContext();
        myResLinkHashMap = new MyResLinkHashMap();
    }

    public static class MyResLinkHashMap extends LinkedHashMap<String, Integer> {

        // get方法重写，根据key获取资源
        // 先判断是否手动注册过，如果有就直接返回
        // 没有就根据名称(不带后缀)、type、包名得到资源id
        @Override
        public Integer get(Object key) {
            // Derived ids are not stored back, so each miss repeats the lookup. Example: an
            // unregistered "play_icon.png" is looked up as "play_icon". A null key, an empty name
            // or an unknown drawable gives 0, not null.
            Integer returnVal = super.get(key);
            if (returnVal != null) {
                return returnVal;
            } else {
                if (key == null) {
                    return 0;
                }
                String keyStr = (String) key;
                // 去掉后缀
                int indexDot = keyStr.lastIndexOf(".");
                // A dot at index 0 is not treated as a suffix, so ".png" is looked up whole.
                if (indexDot > 0) {
                    keyStr = keyStr.substring(0, indexDot);
                }
                if (TextUtils.isEmpty(keyStr)) {
                    return 0;
                }
                switch (keyStr) {
                    case "play_icon":
                        break;
                }
                return mContext.getResources().getIdentifier(keyStr, "drawable", mContext.getPackageName());
            }
        }

    }
}
