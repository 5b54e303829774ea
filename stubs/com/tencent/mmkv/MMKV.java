// Stand-in for MMKV, whose store is native Android code: an in-memory key-value store.
package com.tencent.mmkv;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV {
    private static final MMKV defaultInstance = new MMKV();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    /**
     * Needs no set-up, unlike MMKV, which throws here until MMKV.initialize has been called.
     */
    public static MMKV defaultMMKV() {
        return defaultInstance;
    }

    public boolean putString(String key, String value) {
        values.put(key, value);
        return true;
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean putBoolean(String key, boolean value) {
        values.put(key, value);
        return true;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void clearAll() {
        values.clear();
    }
}
