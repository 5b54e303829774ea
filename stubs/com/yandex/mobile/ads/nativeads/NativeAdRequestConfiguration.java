// Stand-in for the Yandex ads SDK's native ad request: the ad unit it asks for.
package com.yandex.mobile.ads.nativeads;

public class NativeAdRequestConfiguration {
    private final String adUnitId;

    public NativeAdRequestConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "request " + adUnitId;
    }
}
