/*
 * Tracks every running native ad loader q and keeps the most recent listener of each kind. Each
 * listener setter stores its listener and passes it to every running loader. Each start method
 * builds a q bound to this object, adds it to the list, gives it the stored listener of its own
 * kind, then starts it. The lock guards both the list and the listener fields.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.impl.k51;
import com.yandex.mobile.ads.impl.q31;
import com.yandex.mobile.ads.impl.ri1;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every running loader q under the lock until it reports back, and remembers the last listener
 * of each kind so that later loaders start with it.
 */
class p implements q31 {
    private final Object lock = new Object();

    private final List<q> loaders;
    private final Context context;
    private NativeAdLoadListener nativeAdLoadListener;
    private NativeBulkAdLoadListener nativeBulkAdLoadListener;
    private SliderAdLoadListener sliderAdLoadListener;

    p(Context context) {
        this.context = context;
        loaders = new ArrayList<>();
    }

    /**
     * Removing a loader that is no longer in the list, for example after a() has cleared it, does
     * nothing.
     */
    @Override
    public void a(q loader) {
        synchronized (lock) {
            loaders.remove(loader);
        }
    }

    /**
     * Starts a slider load: the new loader gets only the stored slider listener.
     */
    void b(NativeAdRequestConfiguration adRequestConfiguration, k51 requestSize, int items, ri1 adLoadingPhasesManager) {
        synchronized (lock) {
            final q nativeAdLoader  = new q(context, this);
            loaders.add(nativeAdLoader);
            nativeAdLoader.a(sliderAdLoadListener);
            nativeAdLoader.a(adRequestConfiguration, requestSize, items, adLoadingPhasesManager);
        }
    }

    /**
     * Stores the listener, so loaders started later get it too, and passes it to every loader
     * already running.
     */
    void a(NativeAdLoadListener adLoadListener) {
        synchronized (lock) {
            this.nativeAdLoadListener = adLoadListener;

            for (q loader : loaders) {
                loader.a(adLoadListener);
            }
        }
    }

    void a(NativeBulkAdLoadListener adLoadListener) {
        synchronized (lock) {
            this.nativeBulkAdLoadListener = adLoadListener;

            for (q loader : loaders) {
                loader.a(adLoadListener);
            }
        }
    }

    @Override
    public void a(SliderAdLoadListener sliderAdLoadListener) {
        synchronized (lock) {
            this.sliderAdLoadListener = sliderAdLoadListener;

            for (q loader : loaders) {
                loader.a(sliderAdLoadListener);
            }
        }
    }

    /**
     * Starts a single native load with the stored NativeAdLoadListener.
     */
    void a(NativeAdRequestConfiguration adRequestConfiguration, k51 requestSize, int items, ri1 adLoadingPhasesManager) {
        synchronized (lock) {
            final q nativeAdLoader = new q(context, this);
            loaders.add(nativeAdLoader);
            nativeAdLoader.a(nativeAdLoadListener);
            nativeAdLoader.a(adRequestConfiguration, requestSize, items, adLoadingPhasesManager);
        }
    }

    /**
     * Starts a bulk load with the stored bulk listener and passes batchSize on to the loader.
     */
    void a(NativeAdRequestConfiguration adRequestConfiguration, k51 requestSize, int items, ri1 adLoadingPhasesManager, int batchSize) {
        synchronized (lock) {
            final q nativeAdLoader = new q(context, this);
            loaders.add(nativeAdLoader);
            nativeAdLoader.a(nativeBulkAdLoadListener);
            nativeAdLoader.a(adRequestConfiguration, requestSize, items, adLoadingPhasesManager, batchSize);
        }
    }

    /**
     * Calls a() on each loader, then empties the list. Loaders that report back afterwards find
     * nothing to remove.
     */
    void a() {
        synchronized (lock) {
            for (q loader : loaders) {
                loader.a();
            }
            loaders.clear();
        }
    }
}
