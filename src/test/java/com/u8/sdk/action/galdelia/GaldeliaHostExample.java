/*
 * Drives the Galdelia plug-in the way its U8 host would, on the Huawei channel, and prints each
 * stage. It sets up U8, creates the plug-in, listens for results and fires the consent and init
 * results. After four seconds it injects an attribution answer, then spins the main looper until a
 * broadcast has come and an installation ID is stored. Last, it prints the stored keys, sends
 * events and impressions, and stops the task.
 */
package com.u8.sdk.action.galdelia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mmkv.MMKV;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.base.AbsU8SDKListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import app.galdelia.GaldeliaManager;

/**
 * Start of the Galdelia plug-in: plays its host, U8, on a channel that is not Google Play.
 * Run with: mvn -q test -Dtest=GaldeliaHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class GaldeliaHostExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;

        Map<String, String> params = new HashMap<>();
        params.put("GALDELIA_API_KEY", "example-api-key");
        params.put("U8_CHANNEL", "Huawei");
        params.put("U8_APPID", "10001");
        params.put("GaldeliaImpression", "true");
        U8SDK.getInstance().init(RuntimeEnvironment.getApplication(), null, new SDKParams(params));
        new GaldeliaProxyApplication().onProxyCreate();

        // An array so that the anonymous listener can set it; GaldeliaPluginTest shows 990003
        // broadcasting a source from the SDK and 990004 a saved source.
        final boolean[] broadcast = {false};
        U8SDK.getInstance().setSDKListener(new AbsU8SDKListener() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println(">>> U8 result " + code + ": " + msg);
                broadcast[0] |= code == 990003 || code == 990004;
            }
        });

        // On a channel other than Google Play, the plug-in connects only after both 6000 and 90002
        // have arrived, in either order.
        U8SDK.getInstance().onResult(6000, "user agreed to the privacy policy");
        U8SDK.getInstance().onResult(90002, "U8 initialised");

        long start = System.currentTimeMillis();
        boolean attributed = false;
        // Loops until there is both a broadcast and a stored Galdelia_DeviceId, and gives up after
        // 60 seconds.
        while ((!broadcast[0] || MMKV.defaultMMKV().getString("Galdelia_DeviceId", "").isEmpty())
                && System.currentTimeMillis() - start < 60_000) {
            // The attribution is injected only once, four seconds in, as a late answer from the
            // server.
            if (!attributed && System.currentTimeMillis() - start > 4000) {
                Map<String, String> attribution = new HashMap<>();
                attribution.put("ad_network", "facebook");
                attribution.put("campaign_name", "spring_sale");
                attribution.put("campaign_id", "cmp-42");
                attribution.put("advertising_id", "38400000-8cf0-11bd-b23e-10b96e40000d");
                System.out.println(">>> server side: attribution for this install " + attribution);
                GaldeliaManager.getInstance().galdeliaSdk.setAttribution(attribution);
                attributed = true;
            }
            // Idling the main looper runs the plug-in's scheduled retries, and the sleep gives
            // background work time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        for (String key : new String[]{"TKG_UserSource", "TKG_Campaign_Name", "TKG_Campaign_ID",
                "Galdelia_GAID", "GALDELIA_GET_USEROURCE_TIME", "Galdelia_DeviceId"}) {
            System.out.println(">>> MMKV " + key + " = " + MMKV.defaultMMKV().getString(key, null));
        }

        GaldeliaAction action = new GaldeliaAction(null);
        Map<String, String> level = new HashMap<>();
        level.put("level", "12");
        Map<String, Object> impression = new HashMap<>();
        impression.put("revenue", 0.0031);
        impression.put("network", "AppLovin");
        System.out.println(">>> U8 calls GaldeliaAction: new_user_pass_level by name, with a value, with params"
                + " and as a map, then shop_opened, which is not in its list");
        action.onEvent("new_user_pass_level");
        action.onEvent("new_user_pass_level", "12");
        action.customEvent("new_user_pass_level", new SDKParams(level));
        action.onEvent("new_user_pass_level", impression);
        // As GaldeliaPluginTest shows for level_up, a name that is not listed is not forwarded to
        // the SDK.
        action.onEvent("shop_opened");

        System.out.println(">>> the mediation reports impressions");
        // These reach the SDK only because GaldeliaImpression is true in the params.
        GaldeliaEventAdImpression.eventAdImpressionAppLovin("{\"revenue\":0.0031,\"network\":\"AppLovin\"}");
        GaldeliaEventAdImpression.eventAdImpressionTopOn(new JSONObject(impression));

        // Stops the background task so that it does not outlive the run.
        GaldeliaManager.getInstance().stopGaldeliaTask();
    }
}
