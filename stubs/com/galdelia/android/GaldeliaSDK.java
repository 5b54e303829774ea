// Stand-in for the Galdelia attribution SDK and its server: one instance, an installation id from
// connect(), the attribution the server side set for this install, and event calls that log what
// they would send.
package com.galdelia.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GaldeliaSDK {
    private static final String TAG = "GaldeliaSDK";
    private static GaldeliaSDK instance;

    public enum AppStoreType { googleplay, other }

    private volatile String installationId;
    private volatile Map<String, String> attribution = new HashMap<>();

    public static synchronized GaldeliaSDK getInstance(Context context, String apiKey) {
        if (instance == null) {
            instance = new GaldeliaSDK();
        }
        Log.d(TAG, "getInstance apiKey=" + apiKey);
        return instance;
    }

    public void setAppStore(AppStoreType store) {
        Log.d(TAG, "setAppStore " + store);
    }

    public void connect() {
        installationId = UUID.randomUUID().toString();
        Log.d(TAG, "connect, installation id " + installationId);
    }

    public String getAnalyticsInstallationId() {
        return installationId;
    }

    /** The server side: the attribution it found for this install. */
    public void setAttribution(Map<String, String> attribution) {
        this.attribution = new HashMap<>(attribution);
    }

    public void getAttributionInfo(AttributionInfoCallback callback) {
        Log.d(TAG, "getAttributionInfo -> " + attribution);
        callback.onSuccess(new HashMap<>(attribution));
    }

    public void eventWithName(String name) {
        Log.d(TAG, "event " + name);
    }

    public void eventWithNameAndValue(String name, String value) {
        Log.d(TAG, "event " + name + " = " + value);
    }

    public void eventAdImpression(String name, Object data) {
        Log.d(TAG, "adImpression " + name + " " + data);
    }

    public void eventAdImpressionAppLovin(Object data) {
        Log.d(TAG, "adImpressionAppLovin " + data);
    }

    public void eventAdImpressionTopOn(Object data) {
        Log.d(TAG, "adImpressionTopOn " + data);
    }
}
