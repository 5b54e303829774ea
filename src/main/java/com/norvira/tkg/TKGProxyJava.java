/*
 * Hands Java callers one shared instance, whose getChannel returns the channel U8SDK reports as
 * its real channel.
 */
package com.norvira.tkg;

import com.u8.sdk.U8SDK;

/**
 * TKG's entry for Java callers.
 */
public class TKGProxyJava {

    private static final TKGProxyJava instance = new TKGProxyJava();

    public static TKGProxyJava getInstance() {
        return instance;
    }

    public String getChannel() {
        return U8SDK.getInstance().getRealChannel();
    }
}
