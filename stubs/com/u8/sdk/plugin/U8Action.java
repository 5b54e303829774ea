// Stand-in for the U8 SDK's event reporter: it logs each event with its value or map.
package com.u8.sdk.plugin;

import android.util.Log;

import java.util.Map;

public class U8Action {
    private static final String TAG = "U8Action";
    private static final U8Action instance = new U8Action();

    public static U8Action getInstance() {
        return instance;
    }

    public void onEvent(String name) {
        Log.d(TAG, name);
    }

    public void onEvent(String name, String value) {
        Log.d(TAG, name + " = " + value);
    }

    public void onEvent(String name, Map<String, Object> map) {
        Log.d(TAG, name + " " + map);
    }
}
