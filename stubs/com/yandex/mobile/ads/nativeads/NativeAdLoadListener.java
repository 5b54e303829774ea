// Stand-in for the Yandex ads SDK's NativeAdLoadListener; the ad service behind it is not rebuilt.
package com.yandex.mobile.ads.nativeads;

public interface NativeAdLoadListener {
}
