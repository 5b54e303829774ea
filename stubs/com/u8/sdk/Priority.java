// Stand-in for the U8 SDK's order in which the host calls its proxy applications.
package com.u8.sdk;

public enum Priority {
    NORMAL_PRIORITY
}
