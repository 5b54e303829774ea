package com.norvira.referrer;

/** The TW referrer module's class, whose presence the plug-in and TKG check for. */
public class TkgReferrerApplication {
}
