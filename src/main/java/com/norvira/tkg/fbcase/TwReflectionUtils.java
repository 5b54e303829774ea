package com.norvira.tkg.fbcase;

import com.u8.sdk.utils.Reflector;

public class TwReflectionUtils {

    /** Whether the game carries the TW referrer module. */
    public static boolean hasTwSDK() {
        return Reflector.hasClass("com.norvira.referrer.TkgReferrerApplication");
    }
}
