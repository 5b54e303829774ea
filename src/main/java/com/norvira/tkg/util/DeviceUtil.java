/*
 * Gathers device and locale facts as strings for reports: model, brand, screen pixels, network
 * type, language, time zone, the default HTTP user agent and the Android ID. Each method reads the
 * system afresh on every call and caches nothing.
 */
package com.norvira.tkg.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtil {

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /** Screen size in pixels, as "WxH". */
    public static String getScreenWHSTr(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The pixel counts follow the current orientation, so a screen that reads 1080x2340 in
        // portrait reads 2340x1080 in landscape.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** The connected network's type, such as "WIFI" or "MOBILE", else "NONE". */
    public static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not connected also yields NONE.
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getUserAgent() {
        // Gives null when the http.agent property is unset.
        return System.getProperty("http.agent");
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
