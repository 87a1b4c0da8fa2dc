package com.tencent.ngg.multipush;

import com.tencent.ngg.api.download.DataSink;
import com.tencent.ngg.api.download.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

/** The stores that the push library's caller hands it: a key-value cache in memory and a self-push sink that keeps nothing. */
public final class PushStores {

    public static void install() {
        final Map<String, Object> values = new HashMap<>();
        MultiPushHelper.setCacheStrategy(new KeyValueStore() {
            @Override
            public Object getValue(String section, String key, String method, Object defaultValue) {
                Object v = values.get(section + "_" + key);
                return v != null ? v : defaultValue;
            }

            @Override
            public boolean setValue(String section, String key, Object value) {
                values.put(section + "_" + key, value);
                return true;
            }
        });
        MultiPushHelper.setSelfPushStrategy(new DataSink() {
            @Override
            public void write(String path, byte[] data, boolean started) {
            }

            @Override
            public void flush() {
            }
        });
    }

    private PushStores() {
    }
}
