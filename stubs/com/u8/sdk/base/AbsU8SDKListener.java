// Stand-in for the U8 SDK's listener base: each listener overrides the results it wants.
package com.u8.sdk.base;

public abstract class AbsU8SDKListener {
    public void onResult(int code, String msg) {
    }
}
