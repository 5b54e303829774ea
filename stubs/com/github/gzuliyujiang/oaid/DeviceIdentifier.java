// Stand-in for the OAID library: no OAID, as on a phone without an OAID service.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceIdentifier {
    public static String getOAID(Context context) {
        return null;
    }
}
