// Stand-in for the U8 SDK's remote config: it answers from the SDK params, else the default.
package com.u8.sdk.plugin;

import com.u8.sdk.U8SDK;

public class U8RemoteConfig {
    private static final U8RemoteConfig instance = new U8RemoteConfig();

    public static U8RemoteConfig getInstance() {
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return U8SDK.getInstance().getSDKParams().getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public boolean getBool(String key, boolean defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
