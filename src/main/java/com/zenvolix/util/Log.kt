/*
 * Writes error-level messages under one fixed tag; a null argument logs as "null".
 */
package com.zenvolix.util

object Log {

    private const val TAG = "FxBox"

    fun e(any: Any?) {
        android.util.Log.e(TAG, any.toString())
    }
}
