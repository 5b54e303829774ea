/*
 * Drives the object under test through one scripted session and prints what the stub loaders log,
 * with no assertions: listeners set, three kinds of load, a listener added while loads are
 * pending, a looper drain, and a final load followed by a cancel.
 */
package com.yandex.mobile.ads.nativeads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yandex.mobile.ads.impl.k51;
import com.yandex.mobile.ads.impl.ri1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Start of the Yandex loader registry p: plays the ads SDK code that calls it.
 * Run with: mvn -q test -Dtest=NativeAdLoadersExample
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLoadersExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        p loaders = new p(RuntimeEnvironment.getApplication());
        // Named implements all three listener interfaces, so the cast picks the overload of a;
        // without it the call would be ambiguous.
        loaders.a((NativeAdLoadListener) new NativeAdLoadersTest.Named("native listener A"));
        loaders.a((NativeBulkAdLoadListener) new NativeAdLoadersTest.Named("bulk listener"));
        loaders.a((SliderAdLoadListener) new NativeAdLoadersTest.Named("slider listener"));

        System.out.println(">>> single, bulk and slider loads");
        loaders.a(new NativeAdRequestConfiguration("R-M-single"), new k51(), 1, new ri1());
        loaders.a(new NativeAdRequestConfiguration("R-M-bulk"), new k51(), 6, new ri1(), 3);
        loaders.b(new NativeAdRequestConfiguration("R-M-slider"), new k51(), 4, new ri1());

        System.out.println(">>> a new native listener while they run");
        loaders.a((NativeAdLoadListener) new NativeAdLoadersTest.Named("native listener B"));

        System.out.println(">>> the loaders report back");
        // Runs the tasks the stub loaders posted to the paused main looper, so their reports back
        // happen only here.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println(">>> one more load, then cancel all");
        loaders.a(new NativeAdRequestConfiguration("R-M-last"), new k51(), 1, new ri1());
        loaders.a();
        // Loaders cancelled just before this drain log no report back.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
