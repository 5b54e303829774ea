package com.norvira.tkg

import com.u8.sdk.plugin.U8RemoteConfig

/**
 * TKG's side of the game: its online config, and whether the game's main activity is resumed.
 */
object TKGProxy {

    /** Set by the game's main activity when it is resumed or paused. */
    var mMainActivityResume: Boolean = false

    /** The online value of [key], else [default]. */
    fun getConfigString(key: String, default: String): String =
        U8RemoteConfig.getInstance().getString(key, default)
}
