/*
 * Runs the TKG parts end to end under Robolectric and prints what each one does. U8 is set up with
 * an FB_CONFIG JSON and a local report server's URL. The popup is then started and shown, and its
 * button is clicked to launch a store intent. Next an impression is built into a report and
 * posted, and the body the server received is printed. Last, a report with no impression and a
 * LogV value are printed as JSON.
 */
package com.norvira.tkg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.game.x6.sdk.bx.ECPMData;
import com.google.gson.Gson;
import com.norvira.tkg.fbcase.NormalFBConfig;
import com.norvira.tkg.reportdata.ReportDataJson;
import com.norvira.tkg.reportserver.ReportServer;
import com.norvira.tkg.tktrackserver.LogV;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/**
 * Start of the TKG parts: plays the game and its ad mediation.
 * Run with: mvn -q test -Dtest=TkgExample
 */
@RunWith(RobolectricTestRunner.class)
public class TkgExample {

    @Test
    public void run() throws Exception {
        // Sends Android log output to the console, so the SDK's own log lines appear between the
        // printed results.
        ShadowLog.stream = System.out;
        ReportServer server = new ReportServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String fbConfig = "{\"version\":12,\"FB_AUTO_POP\":true,\"POP_TITLE\":\"New version out\","
                + "\"POP_CONTENT\":\"Install the new version and play 5 minutes without ads!\","
                + "\"POP_DOWNLOAD_BTN\":\"Get it\",\"FB_DEPUTY_DIALOG_CLOSEABLE\":true,\"SHOW_FB_UI_DELAY\":2000}";
        // FB_CONFIG supplies the popup's title, message and button text, and U8_CHANNEL, U8_APPID
        // and TA_APP_ID feed the report, as ReportDataJsonTest checks for the same keys.
        U8SDK.getInstance().init(activity.getApplication(), activity, new SDKParams(Map.of(
                "U8_CHANNEL", "GooglePlay_main", "U8_APPID", "10001", "TA_APP_ID", "ta-app-7",
                "FB_CONFIG", fbConfig, "applovinHost", server.url())));

        System.out.println(">>> config: " + NormalFBConfig.get());
        // The popup waits for a resumed main activity, so the flag is set before start();
        // NormalFBConfigTest shows that no dialog appears while the flag is false.
        TKGProxy.INSTANCE.setMMainActivityResume(true);
        NormalFBConfig.get().start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println(">>> popup title: " + shadowOf(dialog).getTitle());
        System.out.println(">>> popup message: " + shadowOf(dialog).getMessage());
        System.out.println(">>> popup button: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // The click is handled through the main looper, so idling it lets startActivity run before
        // the started intent is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println(">>> button started: " + started.getAction() + " " + started.getDataString());

        ECPMData impression = new ECPMData();
        impression.network_firm_id = "5";
        impression.adsource_id = "src-981";
        impression.adunit_id = "b5f1c2d3";
        impression.adunit_format = "RewardedVideo";
        impression.network_placement_id = "max-placement-3";
        impression.country = "DE";
        impression.ecpm = 14.2;
        impression.currency = "USD";
        impression.ecpmPrecision = "exact";
        impression.publisher_revenue = "0.0142";
        ReportDataJson.upData2Server(ReportDataJson.reportTopon(impression));
        // upData2Server returns before the body arrives, so next waits for it with a limit.
        System.out.println(">>> the report server received: " + server.next(30));
        server.stop();
        System.out.println(">>> report without impression data: " + new Gson().toJson(ReportDataJson.reportTopon(null)));

        System.out.println(">>> LogV: " + new Gson().toJson(new LogV("max", "USD", "max-placement-3", 0.0142, "Applovin")));
    }
}
