// Stand-in for the U8 SDK's parameters: the key-value settings the host hands to its plug-ins.
package com.u8.sdk;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {

    private final Map<String, String> values;

    public SDKParams(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    public String getString(String key) {
        return values.get(key);
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public JSONObject toJSONOBject() {
        return new JSONObject(values);
    }
}
