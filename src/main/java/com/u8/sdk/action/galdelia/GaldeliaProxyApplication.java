/*
 * Initializes the Galdelia SDK when the application is created. It then decides when to call
 * connectGaldelia, based on result codes delivered to a U8SDK listener. Google Play builds connect
 * on code 90002. For channels prefixed "GooglePlay_" that also have a referrer class present, the
 * stored referrer result is read from MMKV, and the build either connects on organic traffic or
 * runs check, which looks at remote config, a stored flag and free heap. Other builds need both
 * 90002 and the consent code 6000, in either order. The isSDKInit flag records that a connect has
 * happened.
 */
package com.u8.sdk.action.galdelia;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.u8.sdk.IApplicationListener;
import com.u8.sdk.Priority;
import com.u8.sdk.U8SDK;
import com.u8.sdk.base.AbsU8SDKListener;
import com.u8.sdk.plugin.U8Action;
import com.u8.sdk.plugin.U8RemoteConfig;
import com.u8.sdk.utils.Reflector;

import app.galdelia.GaldeliaManager;

public class GaldeliaProxyApplication implements IApplicationListener {

    /**
     * Set on code 6000 and never reset, so consent given once holds for the rest of the process.
     */
    private boolean isUserAgree = false;
    /**
     * Tested by the Google Play listener and by check before they connect, so those paths connect
     * at most once.
     */
    private boolean isSDKInit = false;
    /**
     * Marks that 90002 arrived before consent, so the 6000 handler knows to connect later.
     */
    private boolean initSDKWhenAgree = false;
    private boolean receivedInitMsg = false;
    private boolean receivedReferrerInitMsg = false;
    private boolean receivedReferrerOrganic = true;

    private String TAG = "GaldeliaProxyApplication";
    /**
     * Key read by twControlSwitch. Its default of 0 keeps the switch closed when the config has no
     * entry.
     */
    private String KEY_TWDeviceControl     = "TWDeviceControl";
    private int    DEF_TWDeviceControl     = 0;
    private String KEY_TWDevice = "TWDevice";
    private int    DEF_TWDevice = 1;


    private void logEvent(String event){
        Log.d(TAG, "TW  GaldeliaAction onEvent : " + event);
    }

    /**
     * Reports the config value as an event on every call, for example value 1 gives event
     * "TWDeviceControl_1" and a result of true. Any other value, including the default 0, gives
     * false.
     */
    private boolean twControlSwitch(){
        boolean canInit = false;
        int controlValue = U8RemoteConfig.getInstance().getInt(KEY_TWDeviceControl, DEF_TWDeviceControl);
        U8Action.getInstance().onEvent("TWDeviceControl_"+controlValue);
        logEvent("TWDeviceControl_"+controlValue);
        if(controlValue == 1){
            Log.d(TAG, "GaldeliaAction twControlSwitch switch open");
            canInit = true;
        } else {
            Log.d(TAG, "GaldeliaAction twControlSwitch switch close,return false");
        }
        return canInit;
    }

    /**
     * Estimates heap headroom as maxMemory minus used memory, where used is totalMemory minus
     * freeMemory. Example: max 512 MiB, total 200, free 50 gives used 150 and headroom 362, which
     * is below the 400 threshold, so the result is false.
     */
    private boolean memory() {
        // 获取Runtime实例
        Runtime runtime = Runtime.getRuntime();

        // 当前堆内存总大小
        long totalMemory = runtime.totalMemory();

        // 堆内存的最大限制（可使用的最大内存）
        long maxMemory = runtime.maxMemory();

        // 空闲内存大小
        long freeMemory = runtime.freeMemory();

        // 已使用内存
        long usedMemory = totalMemory - freeMemory;

        // 可用内存
        long availMemory = maxMemory - usedMemory;

        // Integer division cuts off the fraction, so 400.9 MiB counts as 400 and still passes the
        // check below.
        long availMem = availMemory/(1024*1024);

        if (availMem >= 400) {
            return true;
        }

        return false;
    }

    private boolean hasGooglePlayChannelPrefix(){
        String channel = U8SDK.getInstance().getRealChannel();
        // The prefix test is case-sensitive, so "googleplay_" does not match.
        if(channel.startsWith("GooglePlay_")){
            return true;
        }
        return false;
    }

    @Override
    public void onProxyAttachBaseContext(Context context) {}

    @Override
    public void onProxyCreate() {
        // The Galdelia SDK is initialized for every channel at create time. connectGaldelia waits for
        // the result codes handled below.
        GaldeliaManager.getInstance().initialize(U8SDK.getInstance().getSDKParams());

        if(U8SDK.getInstance().isGooglePlayChannel()){

            U8SDK.getInstance().setSDKListener(new AbsU8SDKListener(){
                @Override
                public void onResult(int code, String msg) {
                    super.onResult(code, msg);

                    // Once connected, later results are ignored so connectGaldelia is not repeated.
                    if (isSDKInit) {
                        return;
                    }

                    // Both conditions are needed. Google Play channels without the prefix, or
                    // without the referrer class, take the plain 90002 path below.
                    if (hasGooglePlayChannelPrefix() && Reflector.hasClass("com.norvira.referrer.TkgReferrerApplication")) {
                        Log.d(TAG, "GaldeliaAction hasGooglePlayChannelPrefix:" + hasGooglePlayChannelPrefix());
                        // Only these two codes are acted on here. Any other code falls through
                        // with no effect.
                        if(code == 90002 || code == 90010){
                            // 前置解析结果
                            String referrerParams = MMKV.defaultMMKV().getString("REFERRER_RESULT", "referrer_organic");
                            if ("referrer_organic".equals(referrerParams)) {
                                U8Action.getInstance().onEvent("Galdelia_TW_Switch_ON");
                                logEvent("Galdelia_TW_Switch_ON");

                                // 额外自己定义事件，判是自然包才初始化Tenjin
                                U8Action.getInstance().onEvent("ReIsOri_Galdelia_Init");
                                logEvent("ReIsOri_Galdelia_Init");


                                // On 90010 with organic traffic, the events are sent but nothing
                                // connects. A later 90002 sends them again and then connects.
                                if(code == 90002){
                                    Log.d(TAG, "GaldeliaAction referrer解析时自然量,正常进行Tenjin初始化...code: " + code + " msg: " + msg);
                                    GaldeliaManager.getInstance().connectGaldelia(U8SDK.getInstance().getSDKParams());

                                    isSDKInit = true;
                                }

                            } else {
                                // Non-organic traffic goes to check with the same code, 90002 or
                                // 90010.
                                check(code);
                            }
                        }
                    } else {
                        Log.d(TAG, "GaldeliaAction 非TW游戏,逻辑不变");
                        if (code == 90002) {
                            Log.d(TAG, "GaldeliaAction 收到消息,进行Tenjin初始化...code: " + code + " msg: " + msg);
                            GaldeliaManager.getInstance().connectGaldelia(U8SDK.getInstance().getSDKParams());

                            isSDKInit = true;
                        }
                    }
                }
            });
        } else {
            U8SDK.getInstance().setSDKListener(new AbsU8SDKListener() {
                @Override
                public void onResult(int code, String msg) {
                    super.onResult(code, msg);
                    // If 90002 arrives first, the connect waits for 6000. If 6000 arrives first,
                    // isUserAgree is already true and 90002 connects at once.
                    if (code == 90002) {
                        Log.d(TAG, "GaldeliaAction 收到消息,进行Tenjin初始化...code: " + code + " msg: " + msg);
                        if (isUserAgree) {
                            GaldeliaManager.getInstance().connectGaldelia(U8SDK.getInstance().getSDKParams());

                            isSDKInit = true;
                        } else {
                            Log.d(TAG, "用户还未同意用户协议及隐私政策,等待用户同意之后,初始化Tenjin");
                            initSDKWhenAgree = true;
                        }
                    }

                    if (code == 6000) {
                        isUserAgree = true;
                        if (initSDKWhenAgree && !isSDKInit) {
                            GaldeliaManager.getInstance().connectGaldelia(U8SDK.getInstance().getSDKParams());

                            isSDKInit = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * With the switch closed, 90002 connects directly, while 90010 connects only when the
     * "Initialization" config value is 0. Its default of -1 blocks the connect when the entry is
     * missing.
     */
    private void check(int stateCode){
        if(!twControlSwitch()){
            if (isSDKInit) {
                return;
            }
            if (stateCode == 90002) {
                Log.d(TAG, "GaldeliaAction referrer解析时自然量,正常进行Tenjin初始化...code: " + stateCode);
                GaldeliaManager.getInstance().connectGaldelia(U8SDK.getInstance().getSDKParams());

                isSDKInit = true;
                return;
            }
            if (U8RemoteConfig.getInstance().getInt("Initialization", -1) == 0) {
                Log.d(TAG, "TW 正常初始化 GaldeliaAction 收到消息,具备pop条件,进行Tenjin初始化...");
                GaldeliaManager.getInstance().connectGaldelia(U8SDK.getInstance().getSDKParams());

                isSDKInit = true;
            }
            return;
        }

        // With the switch open, the result code no longer matters: 90002 and 90010 both depend
        // only on the stored flag and on memory().
        U8Action.getInstance().onEvent("Ref_TW_Switch_ON");
        logEvent("Ref_TW_Switch_ON");

        // Connecting needs both the stored TW_CAN_INIT_GALDELIA flag and enough memory. Otherwise
        // 990005 is posted through U8SDK.onResult instead.
        boolean TW_CAN_INIT_GALDELIA = MMKV.defaultMMKV().getBoolean("TW_CAN_INIT_GALDELIA", false);
        if(TW_CAN_INIT_GALDELIA && memory()){
            U8Action.getInstance().onEvent("ReNoOri_Galdelia_InitSuccess");
            logEvent("ReNoOri_Galdelia_InitSuccess");

            Log.d(TAG, "TW  GaldeliaAction 可弹出,内存充足,初始化Tenjin...");
            GaldeliaManager.getInstance().connectGaldelia(U8SDK.getInstance().getSDKParams());

            isSDKInit = true;
        } else {
            U8Action.getInstance().onEvent("ReNoOri_Galdelia_InitFlase");
            logEvent("ReNoOri_Galdelia_InitFlase");
            Log.d(TAG, "GaldeliaAction 不具备pop条件,不初始化T");
            U8SDK.getInstance().onResult(990005, "ref_non_organic");
        }
    }

    @Override
    public void onProxyTerminate() {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public Priority priority() {
        // Normal priority among the application listeners.
        return Priority.NORMAL_PRIORITY;
    }
}
