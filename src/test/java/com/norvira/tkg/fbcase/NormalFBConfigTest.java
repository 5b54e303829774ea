/*
 * Tests how NormalFBConfig loads its values and shows its popup under Robolectric. Each test
 * starts like a fresh process, with the singleton cleared and the resume flag reset. Loads are
 * counted from U8SDK log lines, so the tests can check how often the fallback reloads before an
 * online FB_CONFIG arrives. Remote values are changed by initialising U8SDK again with new
 * SDKParams.
 */
package com.norvira.tkg.fbcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.norvira.tkg.TKGProxy;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NormalFBConfigTest {

    private static final String ONLINE = "{\"version\":11,\"POP_TITLE\":\"New version\","
            + "\"POP_CONTENT\":\"Install it for 5 minutes without ads\",\"POP_DOWNLOAD_BTN\":\"Install\","
            + "\"FB_DEPUTY_DIALOG_CLOSEABLE\":false,\"FB_AUTO_POP_TYPE\":2}";

    private Activity activity;

    /** A new process: no config loaded yet, and U8 set up with these remote values. */
    @Before
    public void setUp() throws Exception {
        // Clears the private static mFBConfig by reflection so get() builds a new instance;
        // without this, state from an earlier test would carry over.
        Field instance = NormalFBConfig.class.getDeclaredField("mFBConfig");
        instance.setAccessible(true);
        instance.set(null, null);
        TKGProxy.INSTANCE.setMMainActivityResume(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        setRemote(Map.of());
    }

    private void setRemote(Map<String, String> values) {
        U8SDK.getInstance().init(activity.getApplication(), activity, new SDKParams(values));
    }

    /**
     * Counts log lines rather than instances, so a reload into the same object also counts.
     */
    private static long loads() {
        return ShadowLog.getLogsForTag("U8SDK").stream()
                .filter(item -> item.msg.startsWith("NormalFBConfig  reConfig:")).count();
    }

    @Test
    public void fallbackReloadsUntilAnOnlineValueComes() {
        NormalFBConfig config = NormalFBConfig.get();
        // With no FB_CONFIG, get() uses the built-in defaults: version 10 and the fallback title.
        assertEquals(10, config.version);
        assertEquals("限时VIP福利", config.POP_TITLE);
        assertEquals(1, loads());
        // Ten seconds of main-looper time set off one scheduled reload, taking the count from 1 to
        // 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, loads());

        setRemote(Map.of("FB_CONFIG", ONLINE));
        NormalFBConfig.get();
        NormalFBConfig.get();
        // Only the first get() after the online value appears reloads; the second finds the online
        // config and loads nothing, so the count is 3, not 4.
        assertEquals(3, loads());
        // The object read earlier now holds the online values, so a reload updates the instance in
        // place.
        assertEquals(11, config.version);
        assertEquals("New version", config.POP_TITLE);
        assertEquals(2, config.FB_AUTO_POP_TYPE);
        assertEquals(true, config.FB_INSTALLED_ONEVENT_GALDELIA);
    }

    @Test
    public void fallbackLoadsAtMostFiveTimes() {
        for (int i = 0; i < 7; i++) {
            NormalFBConfig.get();
        }
        // Seven calls give five loads, because the fallback reload stops at five.
        assertEquals(5, loads());
        setRemote(Map.of("FB_CONFIG", ONLINE));
        // Once the cap is reached, even an online value is no longer loaded, so the version stays
        // 10.
        assertEquals(10, NormalFBConfig.get().version);
    }

    @Test
    public void malformedOrEmptyJsonKeepsTheValues() {
        setRemote(Map.of("FB_CONFIG", ONLINE));
        NormalFBConfig config = NormalFBConfig.get();
        // A truncated JSON and an empty one must each leave every field as it was.
        config.reConfig("{\"version\":");
        config.reConfig("");
        assertEquals(11, config.version);
        assertEquals("New version", config.POP_TITLE);
    }

    @Test
    public void popupShowsOnceTheMainActivityIsResumed() {
        setRemote(Map.of("FB_CONFIG", ONLINE));
        NormalFBConfig.get().start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        TKGProxy.INSTANCE.setMMainActivityResume(true);
        // Once the activity is resumed, looper time lets the pending check show the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version", shadowOf(dialog).getTitle().toString());
        assertEquals("Install it for 5 minutes without ads", shadowOf(dialog).getMessage().toString());
        assertEquals(false, shadowOf(dialog).isCancelable());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }
}
