/*
 * Shares one Gson instance, built once on first access by a synchronized lazy.
 */
package com.zenvolix.util

import com.google.gson.Gson

object GsonHolder {

    val gson by lazy {
        Gson()
    }
}
