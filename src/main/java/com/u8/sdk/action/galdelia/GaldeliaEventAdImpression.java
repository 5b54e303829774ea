/*
 * Static entry points that pass ad-impression payloads to the galdeliaSdk field of the
 * GaldeliaManager singleton. There are two payload sources, named by the method suffixes. Each
 * source has three overloads, taking Object, String or JSONObject. Java picks the overload from
 * the argument's declared type, so a JSONObject held in an Object variable goes to the Object
 * overload. Each method logs the payload before it forwards it.
 */
package com.u8.sdk.action.galdelia;

import com.u8.sdk.log.Log;
import com.u8.sdk.plugin.U8RemoteConfig;

import app.galdelia.GaldeliaManager;

import org.json.JSONObject;

/**
 * Every overload forwards an impression only when the remote config key GaldeliaImpression reads
 * true. The default is false, so nothing is sent until config turns it on. The flag is read on
 * every call, so the next impression follows whatever the config returns at that moment.
 */
public class GaldeliaEventAdImpression {
    /**
     * Used whenever the remote config has no GaldeliaImpression value, so a missing entry and an
     * explicit false act the same way.
     */
    private static boolean Def_GaldeliaImpression = false;
    /**
     * Shared by all six overloads. Changing this string changes the config entry that gates every
     * impression.
     */
    private static String Key_GaldeliaImpression = "GaldeliaImpression";

    /**
     * Catch-all overload for payloads whose declared type is neither String nor JSONObject. The
     * reference is passed on without any conversion.
     */
    public static void eventAdImpressionAppLovin(Object arg) {
        if(U8RemoteConfig.getInstance().getBool(Key_GaldeliaImpression, Def_GaldeliaImpression)) {
            // String concatenation turns a null argument into the text "null" in the log, so
            // logging itself never fails on null.
            Log.d("GaldeliaEventAdImpression", "eventAdImpressionAppLovin Object: " + arg);
            GaldeliaManager.getInstance().galdeliaSdk.eventAdImpressionAppLovin(arg);
        }
    }

    public static void eventAdImpressionTopOn(Object arg) {
        if(U8RemoteConfig.getInstance().getBool(Key_GaldeliaImpression, Def_GaldeliaImpression)) {
            Log.d("GaldeliaEventAdImpression", "eventAdImpressionTopOn Object: " + arg);
            GaldeliaManager.getInstance().galdeliaSdk.eventAdImpressionTopOn(arg);
        }
    }

    /**
     * String overload. The payload text is forwarded as is, with no parsing here.
     */
    public static void eventAdImpressionAppLovin(String arg) {
        if(U8RemoteConfig.getInstance().getBool(Key_GaldeliaImpression, Def_GaldeliaImpression)) {
            Log.d("GaldeliaEventAdImpression", "eventAdImpressionAppLovin String: " + arg);
            GaldeliaManager.getInstance().galdeliaSdk.eventAdImpressionAppLovin(arg);
        }
    }

    public static void eventAdImpressionTopOn(String arg) {
        if(U8RemoteConfig.getInstance().getBool(Key_GaldeliaImpression, Def_GaldeliaImpression)) {
            Log.d("GaldeliaEventAdImpression", "eventAdImpressionTopOn String: " + arg);
            GaldeliaManager.getInstance().galdeliaSdk.eventAdImpressionTopOn(arg);
        }
    }

    /**
     * JSONObject overload. The log line shows the object's JSON text through its toString.
     */
    public static void eventAdImpressionAppLovin(JSONObject arg) {
        if(U8RemoteConfig.getInstance().getBool(Key_GaldeliaImpression, Def_GaldeliaImpression)) {
            Log.d("GaldeliaEventAdImpression", "eventAdImpressionAppLovin JSONObject: " + arg);
            GaldeliaManager.getInstance().galdeliaSdk.eventAdImpressionAppLovin(arg);
        }
    }

    public static void eventAdImpressionTopOn(JSONObject arg) {
        if(U8RemoteConfig.getInstance().getBool(Key_GaldeliaImpression, Def_GaldeliaImpression)) {
            Log.d("GaldeliaEventAdImpression", "eventAdImpressionTopOn JSONObject: " + arg);
            GaldeliaManager.getInstance().galdeliaSdk.eventAdImpressionTopOn(arg);
        }
    }
}
