/*
 * Keeps one process-wide Context; init must run before get, or get throws.
 */
package com.zenvolix.util

import android.content.Context

object ContextHolder {
    private lateinit var context: Context
    fun init(context: Context) {
        this.context = context
    }

    fun get() = context
}
