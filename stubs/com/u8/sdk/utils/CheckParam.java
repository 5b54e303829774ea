// Stand-in for the U8 SDK's parameter check: it logs an error when a plug-in's value is empty.
package com.u8.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

public class CheckParam {
    public static void check(String plugin, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            Log.e(plugin, key + " is empty");
        }
    }
}
