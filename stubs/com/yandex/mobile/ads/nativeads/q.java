// Stand-in for the Yandex ads SDK's native ad loader: it logs the listeners it gets and its
// request, and reports back to its owner on the main looper when done, unless cancelled first.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yandex.mobile.ads.impl.k51;
import com.yandex.mobile.ads.impl.q31;
import com.yandex.mobile.ads.impl.ri1;

import java.util.concurrent.atomic.AtomicInteger;

public class q {
    private static final String TAG = "YandexLoader";
    private static final AtomicInteger count = new AtomicInteger();

    private final String name = "q" + count.incrementAndGet();
    private final q31 owner;
    private volatile boolean cancelled;

    public q(Context context, q31 owner) {
        this.owner = owner;
    }

    public void a(NativeAdLoadListener listener) {
        Log.d(TAG, name + " native listener: " + listener);
    }

    public void a(NativeBulkAdLoadListener listener) {
        Log.d(TAG, name + " bulk listener: " + listener);
    }

    public void a(SliderAdLoadListener listener) {
        Log.d(TAG, name + " slider listener: " + listener);
    }

    public void a(NativeAdRequestConfiguration configuration, k51 size, int items, ri1 phases) {
        load(configuration + ", " + items + " items");
    }

    public void a(NativeAdRequestConfiguration configuration, k51 size, int items, ri1 phases, int batchSize) {
        load(configuration + ", " + items + " items in batches of " + batchSize);
    }

    public void a() {
        cancelled = true;
        Log.d(TAG, name + " cancelled");
    }

    private void load(String request) {
        Log.d(TAG, name + " loads " + request);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!cancelled) {
                Log.d(TAG, name + " reports back");
                owner.a(this);
            }
        });
    }
}
