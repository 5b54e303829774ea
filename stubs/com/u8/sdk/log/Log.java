// Stand-in for the U8 SDK's logger: it writes to Android's log.
package com.u8.sdk.log;

public class Log {
    private static final String TAG = "U8SDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
