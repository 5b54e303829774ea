// Stand-in for the Yandex ads SDK's NativeBulkAdLoadListener; the ad service behind it is not rebuilt.
package com.yandex.mobile.ads.nativeads;

public interface NativeBulkAdLoadListener {
}
