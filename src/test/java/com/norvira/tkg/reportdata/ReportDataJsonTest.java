/*
 * Tests how ReportDataJson builds and posts the ad-revenue report. Each test clears MMKV and sets
 * up U8SDK with a fixed channel, app ID and TA app ID and an empty applovinHost. Attribution
 * values therefore come only from what a test writes to MMKV, and nothing is posted unless a test
 * sets a host.
 */
package com.norvira.tkg.reportdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.game.x6.sdk.bx.ECPMData;
import com.google.gson.Gson;
import com.norvira.tkg.reportserver.ReportServer;
import com.tencent.mmkv.MMKV;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportDataJsonTest {

    @Before
    public void setUp() {
        MMKV.defaultMMKV().clearAll();
        setParams("");
    }

    private static void setParams(String applovinHost) {
        U8SDK.getInstance().init(RuntimeEnvironment.getApplication(), null, new SDKParams(Map.of(
                "U8_CHANNEL", "GooglePlay_main", "U8_APPID", "10001", "TA_APP_ID", "ta-1",
                "applovinHost", applovinHost)));
    }

    /**
     * A sample impression whose network_firm_id 5 maps to the network name the tests expect.
     */
    private static ECPMData impression() {
        ECPMData data = new ECPMData();
        data.network_firm_id = "5";
        data.adunit_id = "unit-1";
        data.adunit_format = "Rewarded";
        data.country = "DE";
        data.ecpm = 12.5;
        data.currency = "USD";
        data.publisher_revenue = "0.0125";
        return data;
    }

    @Test
    public void reportCarriesImpressionAttributionAndApp() {
        // The report takes its user source, campaign name and referrer URL from these three MMKV
        // keys.
        MMKV.defaultMMKV().putString("TKG_UserSource", "facebook");
        MMKV.defaultMMKV().putString("TKG_Campaign_Name", "spring");
        MMKV.defaultMMKV().putString("referrerUrl", "utm_source=fb");

        ReportData report = ReportDataJson.reportTopon(impression());
        assertEquals("facebook", report.getUser_source());
        assertEquals("spring", report.getCampaign_name());
        assertEquals("utm_source=fb", report.getReferrer_url());
        assertEquals("GooglePlay_main", report.getChannel());
        assertEquals("10001", report.getApp_id());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), report.getPackage_name());
        assertEquals("Applovin", report.getSdk_data().getNetwork_name());
        // ecpm is a double on ECPMData and a string in the report, so 12.5 becomes "12.5".
        assertEquals("12.5", report.getSdk_data().getEcpm());
        assertEquals("unit-1", report.getGaldelia_data().getAdunit_id());
        assertEquals("ta-1", report.getGaldelia_data().getTa_app_id());
        assertEquals("0.0125", report.getGaldelia_data().getPublisher_revenue());
    }

    @Test
    public void noImpressionGivesEmptyPartsAndAttributionFallsBack() {
        ReportData report = ReportDataJson.reportTopon(null);
        // With nothing stored, the user source falls back to Organic and the campaign to organic,
        // which differ in case.
        assertEquals("Organic", report.getUser_source());
        assertEquals("organic", report.getCampaign_name());
        // A null impression gives DTOs equal to freshly built ones, so every field is empty.
        assertEquals(new SDKCallbackDataDTO(), report.getSdk_data());
        assertEquals(new GaldeliaDataDTO(), report.getGaldelia_data());
        assertNull(report.getOaid());
    }

    @Test
    public void reportIsPostedToTheQuotedHostAndNotWithoutOne() throws Exception {
        ReportServer server = new ReportServer();
        try {
            ReportData report = ReportDataJson.reportTopon(impression());
            ReportDataJson.upData2Server(report);
            // The upload runs asynchronously, so the test waits before it asserts that nothing
            // arrived and no host line was logged.
            Thread.sleep(1000);
            assertNull(server.next(0));
            assertFalse(ShadowLog.getLogsForTag("U8SDK").stream().anyMatch(item -> item.msg.startsWith("host:")));

            // The host is given wrapped in double quotes; with that value the body reaches the
            // server and equals Gson's serialization of the report.
            setParams("\"" + server.url() + "\"");
            ReportDataJson.upData2Server(report);
            assertEquals(new Gson().toJson(report), server.next(10));
        } finally {
            server.stop();
        }
    }

    @Test
    public void networkNamesListedUnlistedAndNull() {
        // Firm IDs 5 and 66 are listed, 18 is not and yields NOT Found, and null yields an empty
        // string.
        assertEquals("Applovin", ReportDataJson.getNetWorkName("5"));
        assertEquals("TopOn ADX", ReportDataJson.getNetWorkName("66"));
        assertEquals("NOT Found", ReportDataJson.getNetWorkName("18"));
        assertEquals("", ReportDataJson.getNetWorkName(null));
    }
}
