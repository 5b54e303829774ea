// Stand-in for the Yandex ads SDK's owner of native ad loaders: told when a loader is done.
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.nativeads.SliderAdLoadListener;
import com.yandex.mobile.ads.nativeads.q;

public interface q31 {
    void a(q loader);

    void a(SliderAdLoadListener sliderAdLoadListener);
}
