package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.impl.k51;
import com.yandex.mobile.ads.impl.q31;
import com.yandex.mobile.ads.impl.ri1;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every running loader q under lock a until it reports back, and remembers the last listener
 * of each kind so that later loaders start with it.
 */
class p implements q31 {
    private final Object a = new Object();

    private final List<q> c;
    private final Context b;
    private NativeAdLoadListener d;
    private NativeBulkAdLoadListener e;
    private SliderAdLoadListener f;

    p(Context context) {
        this.b = context;
        c = new ArrayList<>();
    }

    /**
     * Callback from a finished loader. Removing a loader that is no longer listed leaves the list
     * unchanged.
     */
    @Override
    public void a(q loader) {
        synchronized (a) {
            c.remove(loader);
        }
    }

    void b(NativeAdRequestConfiguration adRequestConfiguration, k51 requestSize, int items, ri1 adLoadingPhasesManager) {
        synchronized (a) {
            final q nativeAdLoader  = new q(b, this);
            c.add(nativeAdLoader);
            // The slider listener goes on before the request starts, so the loader already has a
            // listener if it reports back at once.
            nativeAdLoader.a(f);
            nativeAdLoader.a(adRequestConfiguration, requestSize, items, adLoadingPhasesManager);
        }
    }

    void a(NativeAdLoadListener adLoadListener) {
        synchronized (a) {
            this.d = adLoadListener;

            // Loaders that are already running also switch to the new listener, not only the ones
            // created later.
            for (q loader : c) {
                loader.a(adLoadListener);
            }
        }
    }

    void a(NativeBulkAdLoadListener adLoadListener) {
        synchronized (a) {
            this.e = adLoadListener;

            for (q loader : c) {
                loader.a(adLoadListener);
            }
        }
    }

    @Override
    public void a(SliderAdLoadListener sliderAdLoadListener) {
        synchronized (a) {
            this.f = sliderAdLoadListener;

            for (q loader : c) {
                loader.a(sliderAdLoadListener);
            }
        }
    }

    void a(NativeAdRequestConfiguration adRequestConfiguration, k51 requestSize, int items, ri1 adLoadingPhasesManager) {
        synchronized (a) {
            final q nativeAdLoader = new q(b, this);
            c.add(nativeAdLoader);
            nativeAdLoader.a(d);
            nativeAdLoader.a(adRequestConfiguration, requestSize, items, adLoadingPhasesManager);
        }
    }

    void a(NativeAdRequestConfiguration adRequestConfiguration, k51 requestSize, int items, ri1 adLoadingPhasesManager, int batchSize) {
        synchronized (a) {
            final q nativeAdLoader = new q(b, this);
            c.add(nativeAdLoader);
            nativeAdLoader.a(e);
            nativeAdLoader.a(adRequestConfiguration, requestSize, items, adLoadingPhasesManager, batchSize);
        }
    }

    /**
     * Each listed loader gets its a() call before the list is emptied. Later requests still reuse
     * the stored listeners.
     */
    void a() {
        synchronized (a) {
            for (q loader : c) {
                loader.a();
            }
            c.clear();
        }
    }
}
