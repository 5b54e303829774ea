/*
 * Checks the object under test only through the lines the stub loader q logs under tag
 * YandexLoader, counted after ShadowLog.clear; q posts its reports to the main looper, so each
 * test idles it where those should run.
 */
package com.yandex.mobile.ads.nativeads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yandex.mobile.ads.impl.k51;
import com.yandex.mobile.ads.impl.ri1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoadersTest {

    /**
     * JUnit builds a new instance of this class for each test, so every test starts with its own
     * loaders.
     */
    private final p loaders = new p(RuntimeEnvironment.getApplication());
    private final NativeAdRequestConfiguration request = new NativeAdRequestConfiguration("R-M-1");

    /** A listener of any kind that shows its name in the log. */
    static class Named implements NativeAdLoadListener, NativeBulkAdLoadListener, SliderAdLoadListener {
        private final String name;

        Named(String name) {
            this.name = name;
        }

        /**
         * q prints a listener by string concatenation, so this name is the text the assertions
         * match after "listener: ".
         */
        @Override
        public String toString() {
            return name;
        }
    }

    private static NativeAdLoadListener nativeListener(String name) {
        return new Named(name);
    }

    /** How many of the loaders' log lines since the last clear end with this text. */
    private static long logged(String end) {
        // Matching the end of the message skips the q-number prefix, which q's static counter
        // keeps raising across tests.
        return ShadowLog.getLogsForTag("YandexLoader").stream().filter(item -> item.msg.endsWith(end)).count();
    }

    @Test
    public void eachLoadGetsTheStoredListenerOfItsKind() {
        loaders.a(nativeListener("native-1"));
        loaders.a((NativeBulkAdLoadListener) new Named("bulk-1"));
        loaders.a((SliderAdLoadListener) new Named("slider-1"));
        ShadowLog.clear();
        loaders.a(request, new k51(), 1, new ri1());
        loaders.a(request, new k51(), 4, new ri1(), 2);
        loaders.b(request, new k51(), 3, new ri1());
        assertEquals(1, logged(" native listener: native-1"));
        assertEquals(1, logged(" bulk listener: bulk-1"));
        assertEquals(1, logged(" slider listener: slider-1"));
        // Three listener lines in all means no load is expected to be handed a listener of another
        // kind.
        assertEquals(3, ShadowLog.getLogsForTag("YandexLoader").stream().filter(item -> item.msg.contains("listener")).count());
    }

    @Test
    public void newListenerReachesRunningAndLaterLoaders() {
        loaders.a(request, new k51(), 1, new ri1());
        loaders.b(request, new k51(), 1, new ri1());
        ShadowLog.clear();
        loaders.a(nativeListener("native-2"));
        // Expects both loaders started above, the slider one included, to get the new native
        // listener.
        assertEquals(2, logged(" native listener: native-2"));
        loaders.a(request, new k51(), 1, new ri1());
        assertEquals(3, logged(" native listener: native-2"));
    }

    @Test
    public void finishedLoadersAreDroppedAndTheRestCancelled() {
        loaders.a(nativeListener("native-3"));
        loaders.a(request, new k51(), 1, new ri1());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged(" reports back"));
        loaders.a(request, new k51(), 1, new ri1());
        loaders.b(request, new k51(), 1, new ri1());

        ShadowLog.clear();
        loaders.a();
        shadowOf(Looper.getMainLooper()).idle();
        // Two, not three: the first loader already reported back and is expected to be gone, and
        // the queued reports of the two cancelled loaders are then skipped by their flag.
        assertEquals(2, logged(" cancelled"));
        assertEquals(0, logged(" reports back"));

        loaders.a(request, new k51(), 1, new ri1());
        // The stored listener is expected to outlive the cancel.
        assertEquals(1, logged(" native listener: native-3"));
    }
}
