/*
 * Wraps the Galdelia attribution SDK for the U8 plugin layer. initialize builds the SDK client
 * from the GALDELIA_API_KEY parameter and starts polling for an installation id; connectGaldelia
 * connects and starts a once-a-second timer that asks for attribution info. Each answer either
 * stops the polling and announces the ad network through U8SDK.onResult, or lets polling go on.
 * The network is stored in MMKV under TKG_UserSource, so a later request can answer from storage.
 * The track methods forward analytics events to the SDK and drop them while it is null.
 */
package app.galdelia;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.galdelia.android.AttributionInfoCallback;
import com.galdelia.android.GaldeliaSDK;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8Action;
import com.u8.sdk.utils.CheckParam;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Single shared instance. initialize must run before connectGaldelia, because connectGaldelia calls
 * galdeliaSdk directly, while the track methods do nothing while galdeliaSdk is null.
 */
public class GaldeliaManager {

    /**
     * Set only by initialize. The track methods test it for null; the polling paths use it as is.
     */
    public GaldeliaSDK galdeliaSdk;
    /**
     * Holds the timer made by startGetInfoTask; stopGaldeliaTask cancels it and sets it back to
     * null.
     */
    public Timer retryTimer;
    /**
     * Set by connectGaldelia just before polling starts; onSuccess measures the attribution wait
     * from it.
     */
    public long startTime = 0;
    /**
     * Reset to 0 by each startGetInfoTask and raised once per timer tick. onSuccess reads it both
     * as the reported try count and as the signal that a round has run out.
     */
    public int retryCount = 0;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static GaldeliaManager instance;
    /**
     * Shared by the stored-value path and the callback path, and never reset, so this instance
     * sends at most one 990003 or 990004 result.
     */
    public boolean broadcasted = false;

    public static GaldeliaManager getInstance() {
        if (instance == null) {
            instance = new GaldeliaManager();
        }
        return instance;
    }


    public void onLogin(SDKParams sdkParams){

    }

    public void onPay(SDKParams sdkParams){

    }


    public void onRoleInfo(SDKParams sdkParams){


    }


    public void onInit(SDKParams sdkParams){

    }

    public void onLogout(SDKParams sdkParams){

    }

    public void onSubmitExtraData(SDKParams sdkParams){

    }

    public void onSwitchAccount(SDKParams sdkParams){

    }

    public void onTask(SDKParams sdkParams){

    }

    /**
     * Sends the map as a JSON string. Any exception, including one from building the JSONObject,
     * is swallowed, so the event is dropped silently.
     */
    public final void trackEventMap(String str, Map<String, Object> paramMap) {
        try {
            if (galdeliaSdk != null) {
                galdeliaSdk.eventWithNameAndValue(str, new JSONObject(paramMap).toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called from the timer thread, the SDK callback and the stored-value path. A second call
     * finds retryTimer null and only logs.
     */
    public final synchronized void stopGaldeliaTask() {
        Log.d("GaldeliaManager", "stopGaldeliaTask()");

        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
    }


    /**
     * Runs connect, then reports the Galdelia_init and Galdelia_CallInfo events. startTime is then
     * set before the timer starts, so the elapsed time counts from here.
     */
    public void connectGaldelia(SDKParams sdkParams){
        Log.d("GaldeliaManager", "Galdelia connect...");
        galdeliaSdk.connect();
        Log.d("GaldeliaManager", "Galdelia connect ... 2");
        U8Action.getInstance().onEvent("Galdelia_init");
        Log.d("GaldeliaManager", "up event Galdelia_init");
        startTime = System.currentTimeMillis();
        Log.d("GaldeliaManager", "Galdelia ready to start getinfo. start time:" + startTime);
        U8Action.getInstance().onEvent("Galdelia_CallInfo");
        Log.d("GaldeliaManager", "up event Galdelia_CallInfo");
        startGetInfoTask();
    }


    public void initialize(SDKParams sdkParams){
        String api_key = sdkParams.getString("GALDELIA_API_KEY");
        CheckParam.check("Galdelia", "GALDELIA_API_KEY", api_key);
        Log.d("GaldeliaManager", "Galdelia api key loaded");

        galdeliaSdk = GaldeliaSDK.getInstance(U8SDK.getInstance().getApplication(), api_key);

        // Used only for the log line below; the SDK gets the enum value.
        String store = "googleplay";
        if (U8SDK.getInstance().isGooglePlayChannel()) {
            galdeliaSdk.setAppStore(GaldeliaSDK.AppStoreType.googleplay);


        }else{

            galdeliaSdk.setAppStore(GaldeliaSDK.AppStoreType.other);
            store = "other";
        }
        Log.d("GaldeliaManager", "Galdelia setAppStore is: " + store);

        // Needs galdeliaSdk set just above, because the poll task reads it.
        pollInstallationId();
        Log.d("GaldeliaManager", "Galdelia ready to init.");

    }

    /**
     * Uses a fresh Timer and restarts the count at 0, so every round allows up to 51 ticks.
     */
    public final void startGetInfoTask() {
        retryTimer = new Timer();
        retryCount = 0;


        Log.d("GaldeliaManager", "start getGaldeliaInfoTask()");
        U8Action.getInstance().onEvent("Galdelia_Check_Start");

        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                retryCount++;

                final int timeoutSecond = 50;

                // On tick 51, this stops the timer, but the tick still falls through to the
                // request below. That last request is the one whose empty answer, seen with
                // retryCount 51, schedules the next round.
                if (retryCount > timeoutSecond) {
                    Log.d("GaldeliaManager",
                            "Get Galdelia retries max limit,stop task. now try number:" + retryCount + "  max limit:" + timeoutSecond);
                    stopGaldeliaTask();
                }
                Log.d("GaldeliaManager", "do get galdelia info,now try number:" + retryCount + "  max limit:" + timeoutSecond);
                requestAttributionInfo();
            }
        }, 0 * 1000, 1 * 1000);

    }

    /**
     * Checks every 3s, starting 3s after the call, until the id is non-empty. The id is then saved
     * under "Galdelia_DeviceId" and this timer stops. An id that never appears keeps this timer
     * running.
     */
    public final void pollInstallationId() {
        // Local timer, reachable only from its own task, so only an id that is found cancels it.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String analyticsInstallationId = galdeliaSdk.getAnalyticsInstallationId();
                if (!TextUtils.isEmpty(analyticsInstallationId)) {
                    MMKV.defaultMMKV().putString("Galdelia_DeviceId",analyticsInstallationId);
                    Log.d("GaldeliaManager", "Galdelia AnalyticsInstallationId:" + analyticsInstallationId);
                    // 获取后结束当前循环
                    timer.cancel();
                }
            }
        },3000, 3000);
    }

    /**
     * 数据上报接口
     *
     */
    public void trackEventWithParams(String key, SDKParams params){
        // Copies each top-level key of the params JSON into a map, which trackEventMap turns back
        // into JSON. Errors here are printed; errors inside trackEventMap are swallowed.
        try {
            Map<String, Object> map = new HashMap<>();
            JSONObject obj = params.toJSONOBject();
            Iterator<String>  it = obj.keys();
            while(it.hasNext()) {
                String current = it.next();
                map.put(current, obj.get(current));
            }

            trackEventMap(key, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void trackAdImpression(String adUnitID, Map<String, Object> params)
    {
        try {
            // Unlike trackEventMap, this passes the JSONObject itself rather than its string form.
            if (galdeliaSdk != null) {
                JSONObject obj = new JSONObject(params);
                galdeliaSdk.eventAdImpression(adUnitID, obj);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Has no try/catch, so an exception from eventWithName reaches the caller.
     */
    public void trackEvent(String key)
    {
        if (galdeliaSdk != null) {
            galdeliaSdk.eventWithName(key);
        }
    }
    public void trackEventWithValue(String key ,String value) {
        try {
            if (galdeliaSdk != null) {
                galdeliaSdk.eventWithNameAndValue(key, value);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Runs once per timer tick. It answers from the stored network when one is usable; otherwise
     * it asks the SDK again, and the result arrives in the callback.
     */
    public final void requestAttributionInfo() {

        U8Action.getInstance().onEvent("Galdelia_Try_GetInfo");

        // Example: a stored "organic" takes this path and leads to 990004. A stored value
        // containing "referrer_non_organic" skips it and asks the SDK.
        if (MMKV.defaultMMKV().contains("TKG_UserSource") && !TextUtils.isEmpty( MMKV.defaultMMKV().getString("TKG_UserSource", ""))){
            String userSource = MMKV.defaultMMKV().getString("TKG_UserSource", "");
            if (userSource != null && !userSource.contains("referrer_non_organic")) {
                Log.d("GaldeliaManager", "[Local]Obtained galdelia attribution information,ad network: " + userSource);
                // Broadcasts after 5s on the main thread, unless this instance has broadcast
                // already. 990004 means organic and carries "organic", 990003 carries the network
                // name. It sets broadcasted, so a later onSuccess will not broadcast again.
                U8SDK.getInstance().runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (broadcasted) {
                            return;
                        }
                        Log.d("GaldeliaManager", "[Local]Broadcast notification got galdelia attribution information,ad network: " + userSource);
                        broadcasted = true;
                        if ("organic".equalsIgnoreCase(userSource)) {
                            U8SDK.getInstance().onResult(990004, "organic");
                        } else {
                            U8SDK.getInstance().onResult(990003, userSource);
                        }
                    }
                }, 5000);

                Log.d("GaldeliaManager", "[Local]The Galdelia attribution information was obtained before, and will not be obtained again,ad network: " + userSource);
                // Stops further ticks, since the stored value already gives the answer.
                stopGaldeliaTask();

                return;
            }
        }


        // Only onSuccess is supplied. If no answer arrives, the next timer tick simply asks again.
        galdeliaSdk.getAttributionInfo(new AttributionInfoCallback() {

            @Override
            public void onSuccess(Map<String,String> attributionData) {
                try {
                    // The campaign name and id are each reported as their value or as "Empty", and
                    // are saved to MMKV only when non-empty.
                    if(attributionData.containsKey("campaign_name") && !TextUtils.isEmpty(attributionData.get("campaign_name"))){
                        U8Action.getInstance().onEvent("Campaign_Name", attributionData.get("campaign_name"));
                        MMKV.defaultMMKV().putString("TKG_Campaign_Name",attributionData.get("campaign_name"));
                    }else{
                        U8Action.getInstance().onEvent("Campaign_Name", "Empty");
                    }

                    if(attributionData.containsKey("campaign_id") && !TextUtils.isEmpty(attributionData.get("campaign_id"))){
                        U8Action.getInstance().onEvent("Campaign_ID", attributionData.get("campaign_id"));
                        MMKV.defaultMMKV().putString("TKG_Campaign_ID",attributionData.get("campaign_id"));
                    }else{
                        U8Action.getInstance().onEvent("Campaign_ID", "Empty");
                    }

                    if(attributionData.containsKey("advertising_id") && !TextUtils.isEmpty(attributionData.get("advertising_id"))){
                        MMKV.defaultMMKV().putString("Galdelia_GAID",attributionData.get("advertising_id"));
                    }

                    // A non-empty ad_network is what counts as success; without one, polling goes
                    // on.
                    if(attributionData.containsKey("ad_network") && !TextUtils.isEmpty(attributionData.get("ad_network"))){


                        // Stops the ticks first, so no further requests start while this answer is
                        // handled.
                        stopGaldeliaTask();


                        long endTime = System.currentTimeMillis();
                        Log.d("GaldeliaManager", "Time-consuming to obtain galdelia attribution information: " + (endTime - startTime) / 1000 + "s");

                        // Example: 2300 ms gives 2 s in the log above, by integer division, but
                        // rounds up to 3 here.
                        int elapsedSeconds = (int) Math.ceil((endTime - startTime) / 1000.0);
                        U8Action.getInstance().onEvent("Channel_TIme", elapsedSeconds + "");

                        Log.d("GaldeliaManager", "Time-consuming to obtain galdelia attribution information(Rounded up): " + elapsedSeconds + "s");
                        MMKV.defaultMMKV().putString("GALDELIA_GET_USEROURCE_TIME", elapsedSeconds + "");

                        String ad_network= attributionData.get("ad_network");
                        Log.d("GaldeliaManager", "Obtained galdelia attribution information,ad network: " + ad_network);


                        Log.d("GaldeliaManager", "broadcastGaldeliaInfoResult: " + broadcasted);
                        // The same flag is checked by the delayed stored-value runnable, so a
                        // network answer cannot be sent twice.
                        if (!broadcasted) {
                            broadcasted = true;
                            if ("organic".equalsIgnoreCase(ad_network)) {
                                Log.d("GaldeliaManager",  "Broadcast notification got galdelia attribution information (990004),ad network: " + ad_network);
                                U8SDK.getInstance().onResult(990004, "organic");
                            } else {
                                Log.d("GaldeliaManager",  "Broadcast notification got galdelia attribution information (990003),ad network: " + ad_network);
                                U8SDK.getInstance().onResult(990003, ad_network);
                            }
                        }else{
                            Log.d("GaldeliaManager",  "It has already been broadcasted once, and will not be broadcast again");
                        }

                        U8Action.getInstance().onEvent("Galdelia_Try_GetInfo");
                        Map<String, Object> map = new HashMap<>();
                        map.put("Pass_Time", elapsedSeconds);
                        // The count at the time the callback runs. It can be past the tick that
                        // sent this request.
                        map.put("Times", retryCount);
                        map.put("Ad_Network", ad_network);
                        U8Action.getInstance().onEvent("Galdelia_Get_Time", map);



                        Log.d("GaldeliaManager", "Number of retries when attribution was obtained : " + retryCount);

                        U8Action.getInstance().onEvent("Galdelia_Get_Time_" + ad_network, retryCount + "");


                        U8Action.getInstance().onEvent("Channel_Type", ad_network);

                        // Written last. Later requests then take the stored-value path, unless the
                        // value contains "referrer_non_organic".
                        MMKV.defaultMMKV().putString("TKG_UserSource",ad_network);

                    }else{
                        U8Action.getInstance().onEvent("Channel_Type", "Empty");

                        // Only after a full round of polling has run out, on its 51st try. The wait
                        // is 10s, then a fresh round of up to 51 tries begins.
                        if (retryCount > 50){
                            U8SDK.getInstance().runOnMainThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startGetInfoTask();
                                }
                            },10000);


                        }
                    }


                } catch (Exception e) {
                    // Any exception before the stop call leaves the timer running, so the next
                    // tick tries again.
                    Log.d("GaldeliaManager", "收到Tenjin回调,回调数据解析失败: " + e.getMessage());
                    U8Action.getInstance().onEvent("Channel_Type", "ERROR");
                }
            }

        });

    }

}
