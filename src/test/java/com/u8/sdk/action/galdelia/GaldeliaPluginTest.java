/*
 * Tests the Galdelia plug-in through its U8 host under Robolectric. It covers when each channel
 * connects, how attribution is stored and broadcast, when retries start a new round, and which
 * events and impressions are forwarded. start() rebuilds the plug-in for each case, and the U8
 * listener records the results. Connections and events are counted from U8Action log lines, and
 * SDK calls are read from GaldeliaSDK log lines, so the assertions depend on those exact messages.
 */
package com.u8.sdk.action.galdelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mmkv.MMKV;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.base.AbsU8SDKListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.galdelia.GaldeliaManager;

@RunWith(RobolectricTestRunner.class)
public class GaldeliaPluginTest {

    /**
     * Copy-on-write because results may be added from background threads while the test thread
     * reads them.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // Clears stored IDs and attribution so that each test begins like a first install.
        MMKV.defaultMMKV().clearAll();
    }

    @After
    public void tearDown() {
        // Stops the plug-in's background task so that timers from one test do not fire in the
        // next.
        GaldeliaManager.getInstance().stopGaldeliaTask();
    }

    /** What U8 does at start: set up with these params, create the plug-in, listen to results. */
    private void start(String... keysAndValues) {
        // Stops the old task and nulls the singleton, so the manager is built again from the
        // params set next.
        GaldeliaManager.getInstance().stopGaldeliaTask();
        GaldeliaManager.instance = null;
        setParams(keysAndValues);
        new GaldeliaProxyApplication().onProxyCreate();
        // Cleared after onProxyCreate, so results and logs from creation do not count in the
        // assertions.
        results.clear();
        U8SDK.getInstance().setSDKListener(new AbsU8SDKListener() {
            @Override
            public void onResult(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        ShadowLog.clear();
    }

    private void setParams(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        params.put("GALDELIA_API_KEY", "test-key");
        // Arguments come as key, value pairs, so their count must be even.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        U8SDK.getInstance().init(RuntimeEnvironment.getApplication(), null, new SDKParams(params));
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static long events(String name) {
        // An event counts only when a U8Action message equals the name exactly.
        return logs("U8Action").stream().filter(name::equals).count();
    }

    private static long connects() {
        // A connection is counted by its Galdelia_init event.
        return events("Galdelia_init");
    }

    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // Asserts after the deadline, so a condition that is never met fails the test instead of
        // returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void startSetsStoreByChannelAndSavesInstallationIdOnceConnected() throws Exception {
        start("U8_CHANNEL", "Huawei");
        U8SDK.getInstance().onResult(6000, "agree");
        U8SDK.getInstance().onResult(90002, "init");
        assertEquals(1, connects());
        String id = GaldeliaManager.getInstance().galdeliaSdk.getAnalyticsInstallationId();
        // The installation ID is saved to MMKV asynchronously, hence the wait of up to eight
        // seconds.
        waitFor(() -> id.equals(MMKV.defaultMMKV().getString("Galdelia_DeviceId", "")), 8000);

        ShadowLog.clear();
        // Calling initialize again logs the app store chosen from U8_CHANNEL: other for Huawei,
        // googleplay for GooglePlay.
        GaldeliaManager.getInstance().initialize(U8SDK.getInstance().getSDKParams());
        assertTrue(logs("GaldeliaSDK").contains("setAppStore other"));
        setParams("U8_CHANNEL", "GooglePlay");
        GaldeliaManager.getInstance().initialize(U8SDK.getInstance().getSDKParams());
        assertTrue(logs("GaldeliaSDK").contains("setAppStore googleplay"));
    }

    @Test
    public void googlePlayConnectsOn90002Once() {
        start("U8_CHANNEL", "GooglePlay");
        // On GooglePlay, the referrer result 90010 does not connect; only 90002 does, and a
        // repeated 90002 does not connect again.
        U8SDK.getInstance().onResult(90010, "referrer");
        assertEquals(0, connects());
        U8SDK.getInstance().onResult(90002, "init");
        U8SDK.getInstance().onResult(90002, "init");
        assertEquals(1, connects());
    }

    @Test
    public void organicReferrerConnectsOn90002Only() {
        start("U8_CHANNEL", "GooglePlay_main");
        // GooglePlay_main with no stored referrer result counts as organic: 90010 logs
        // ReIsOri_Galdelia_Init but waits for 90002.
        U8SDK.getInstance().onResult(90010, "referrer");
        assertEquals(0, connects());
        assertTrue(logs("U8Action").contains("ReIsOri_Galdelia_Init"));
        U8SDK.getInstance().onResult(90002, "init");
        assertEquals(1, connects());
    }

    @Test
    public void nonOrganicReferrerGoesThroughCheck() {
        String[] channel = {"U8_CHANNEL", "GooglePlay_main"};
        // Switch closed: 90002 connects, another code only with Initialization 0, and then once.
        start(channel);
        MMKV.defaultMMKV().putString("REFERRER_RESULT", "referrer_non_organic");
        U8SDK.getInstance().onResult(90010, "referrer");
        assertEquals(0, connects());
        U8SDK.getInstance().onResult(90002, "init");
        assertEquals(1, connects());

        // REFERRER_RESULT from above still holds, because start() rebuilds the plug-in but does
        // not clear MMKV.
        start("U8_CHANNEL", "GooglePlay_main", "Initialization", "0");
        U8SDK.getInstance().onResult(90010, "referrer");
        U8SDK.getInstance().onResult(90002, "init");
        assertEquals(1, connects());

        // Switch open: the stored flag decides, else 990005.
        start("U8_CHANNEL", "GooglePlay_main", "TWDeviceControl", "1");
        // Without TW_CAN_INIT_GALDELIA the plug-in does not connect, and it reports 990005 with
        // ref_non_organic to the listener.
        U8SDK.getInstance().onResult(90010, "referrer");
        assertEquals(0, connects());
        assertTrue(results.contains("990005 ref_non_organic"));

        start("U8_CHANNEL", "GooglePlay_main", "TWDeviceControl", "1");
        MMKV.defaultMMKV().putBoolean("TW_CAN_INIT_GALDELIA", true);
        U8SDK.getInstance().onResult(90010, "referrer");
        assertEquals(1, connects());
        // With the flag set it connects at once, and the only result is the referrer code the test
        // sent itself, so no 990005 is sent.
        assertEquals(List.of("90010 referrer"), results);
    }

    @Test
    public void otherChannelsConnectOnceAfter90002And6000InEitherOrder() {
        start("U8_CHANNEL", "Huawei");
        // Other channels need both 6000 and 90002; whichever comes second connects, and a repeat
        // of either adds nothing.
        U8SDK.getInstance().onResult(90002, "init");
        assertEquals(0, connects());
        U8SDK.getInstance().onResult(6000, "agree");
        U8SDK.getInstance().onResult(6000, "agree");
        assertEquals(1, connects());

        start("U8_CHANNEL", "Huawei");
        U8SDK.getInstance().onResult(6000, "agree");
        assertEquals(0, connects());
        U8SDK.getInstance().onResult(90002, "init");
        assertEquals(1, connects());
    }

    @Test
    public void attributionIsStoredAndBroadcast() throws Exception {
        start("U8_CHANNEL", "Huawei");
        Map<String, String> attribution = new HashMap<>();
        attribution.put("ad_network", "facebook");
        attribution.put("campaign_name", "spring");
        attribution.put("campaign_id", "c-7");
        attribution.put("advertising_id", "gaid-1");
        // Set before connecting, so the first attribution request after the connection finds it.
        GaldeliaManager.getInstance().galdeliaSdk.setAttribution(attribution);
        U8SDK.getInstance().onResult(6000, "agree");
        U8SDK.getInstance().onResult(90002, "init");
        // 990003 carries the network name and arrives asynchronously after the connection.
        waitFor(() -> results.contains("990003 facebook"), 5000);

        MMKV store = MMKV.defaultMMKV();
        // ad_network, campaign_name, campaign_id and advertising_id are stored under these four
        // MMKV keys.
        assertEquals("facebook", store.getString("TKG_UserSource", ""));
        assertEquals("spring", store.getString("TKG_Campaign_Name", ""));
        assertEquals("c-7", store.getString("TKG_Campaign_ID", ""));
        assertEquals("gaid-1", store.getString("Galdelia_GAID", ""));
        assertTrue(logs("U8Action").contains("Channel_Type = facebook"));
        // A successful answer leaves no retry timer pending.
        assertNull(GaldeliaManager.getInstance().retryTimer);
        // Resets the SDK's attribution so that later tests get none.
        GaldeliaManager.getInstance().galdeliaSdk.setAttribution(new HashMap<>());
    }

    @Test
    public void savedSourceAnswersLocallyAndBroadcastsOnce() throws Exception {
        start("U8_CHANNEL", "Huawei");
        MMKV.defaultMMKV().putString("TKG_UserSource", "organic");
        GaldeliaManager.getInstance().requestAttributionInfo();
        // The local answer is broadcast as 990004 after exactly five seconds: nothing at 4.9 s,
        // and the result at 5.0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(List.of(), results);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("990004 organic"), results);

        // A later answer from the SDK is stored but not broadcast again.
        MMKV.defaultMMKV().putString("TKG_UserSource", "");
        Map<String, String> attribution = new HashMap<>();
        attribution.put("ad_network", "unityads");
        GaldeliaManager.getInstance().galdeliaSdk.setAttribution(attribution);
        GaldeliaManager.getInstance().requestAttributionInfo();
        GaldeliaManager.getInstance().galdeliaSdk.setAttribution(new HashMap<>());
        // The SDK's attribution is cleared right after the request, yet unityads is stored, so the
        // answer is taken inside requestAttributionInfo itself.
        assertEquals("unityads", MMKV.defaultMMKV().getString("TKG_UserSource", ""));
        assertEquals(List.of("990004 organic"), results);
    }

    @Test
    public void newRoundStartsOnlyAfterTheLastTryOfARound() {
        start("U8_CHANNEL", "Huawei");
        GaldeliaManager manager = GaldeliaManager.getInstance();
        // With retryCount 50, no Galdelia_Check_Start appears within 11 seconds, while 51, the
        // last try of a round, starts a new round within 10 seconds.
        manager.retryCount = 50;
        manager.requestAttributionInfo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(0, events("Galdelia_Check_Start"));

        manager.retryCount = 51;
        manager.requestAttributionInfo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, events("Galdelia_Check_Start"));
    }

    @Test
    public void actionForwardsOnlyListedEvents() throws Exception {
        start("U8_CHANNEL", "Huawei");
        GaldeliaAction action = new GaldeliaAction(null);
        Map<String, Object> impression = new HashMap<>();
        impression.put("revenue", 0.02);
        Map<String, String> params = new HashMap<>();
        params.put("level", "3");

        // The listed names new_user_pass_level and new_user_ads_arpu reach the SDK in every call
        // form, and level_up reaches it in none.
        action.onEvent("new_user_pass_level");
        action.onEvent("new_user_ads_arpu", "0.5");
        action.onEvent("new_user_ads_arpu", impression);
        action.customEvent("new_user_pass_level", new SDKParams(params));
        action.onEvent("level_up");
        action.onEvent("level_up", "2");
        action.onEvent("level_up", impression);
        action.customEvent("level_up", new SDKParams(params));

        // A map value goes out as adImpression with the map as JSON, and SDKParams go out as an
        // event carrying a JSON object of their pairs.
        assertEquals(List.of("event new_user_pass_level",
                "event new_user_ads_arpu = 0.5",
                "adImpression new_user_ads_arpu " + new JSONObject(impression),
                "event new_user_pass_level = {\"level\":\"3\"}"), logs("GaldeliaSDK"));
    }

    @Test
    public void impressionsReachSdkOnlyWhileRemoteFlagIsTrue() {
        start("U8_CHANNEL", "Huawei");
        // Without GaldeliaImpression, both impression calls are dropped before they reach the SDK.
        GaldeliaEventAdImpression.eventAdImpressionAppLovin("{\"revenue\":0.01}");
        GaldeliaEventAdImpression.eventAdImpressionTopOn(new JSONObject());
        assertEquals(List.of(), logs("GaldeliaSDK"));

        // setParams swaps the params without creating the plug-in again, so the flag is read at
        // each call.
        setParams("U8_CHANNEL", "Huawei", "GaldeliaImpression", "true");
        GaldeliaEventAdImpression.eventAdImpressionAppLovin("{\"revenue\":0.01}");
        GaldeliaEventAdImpression.eventAdImpressionTopOn(new JSONObject());
        assertEquals(List.of("adImpressionAppLovin {\"revenue\":0.01}", "adImpressionTopOn {}"),
                logs("GaldeliaSDK"));
    }
}
