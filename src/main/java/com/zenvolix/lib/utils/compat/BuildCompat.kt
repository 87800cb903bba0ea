package com.zenvolix.lib.utils.compat

import android.os.Build

/**
 * Platform level checks by version name.
 */
object BuildCompat {
    /**
     * Each check is true on the named release and every later one, since it compares SDK_INT with
     * >=.
     */
    @JvmStatic fun isL() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    @JvmStatic fun isM() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    @JvmStatic fun isN() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    @JvmStatic fun isOreo() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    @JvmStatic fun isPie() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    @JvmStatic fun isQ() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    @JvmStatic fun isR() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    @JvmStatic fun isS() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    @JvmStatic fun isT() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
