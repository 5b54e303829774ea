// Stand-in for the U8 SDK, the host that loads this plug-in: its application, SDK params and
// channel, the current activity, the main thread, and the result codes it hands to its listeners.
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.u8.sdk.base.AbsU8SDKListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class U8SDK {

    private static final U8SDK instance = new U8SDK();

    private final List<AbsU8SDKListener> listeners = new CopyOnWriteArrayList<>();
    private Application application;
    private Activity activity;
    private SDKParams sdkParams;

    public static U8SDK getInstance() {
        return instance;
    }

    /** The host's own set-up before it starts its plug-ins; listeners of an earlier start go. */
    public void init(Application application, Activity activity, SDKParams sdkParams) {
        this.application = application;
        this.activity = activity;
        this.sdkParams = sdkParams;
        listeners.clear();
    }

    public Application getApplication() {
        return application;
    }

    public Activity currentActivity() {
        return activity;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public String getRealChannel() {
        return sdkParams.getString("U8_CHANNEL", "");
    }

    public boolean isGooglePlayChannel() {
        return getRealChannel().startsWith("GooglePlay");
    }

    public String getAppID() {
        return sdkParams.getString("U8_APPID", "");
    }

    public void setSDKListener(AbsU8SDKListener listener) {
        listeners.add(listener);
    }

    public void onResult(int code, String msg) {
        for (AbsU8SDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    public void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
