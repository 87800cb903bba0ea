/*
 * Wraps android.util.Log behind one global switch, so verbose, debug, error and info messages are
 * dropped when it is off.
 */
package com.brarelor.baselib.utils

import android.util.Log

object Logger {
    /**
     * Starts true, so messages are written until showDebug(false) is called.
     */
    private var showDebug = true
    private const val TAG = "Logger-base"
    fun showDebug(show: Boolean) {
        showDebug = show
    }

    fun v(msg: String) {
        if (showDebug) {
            Log.v(TAG, msg)
        }
    }

    fun v(tag: String?, msg: String) {
        if (showDebug) {
            // A null tag falls back to "Logger-base".
            Log.v(tag ?: TAG, msg)
        }
    }

    fun d(msg: String) {
        if (showDebug) {
            Log.d(TAG, msg)
        }
    }

    fun d(tag: String?, msg: String) {
        if (showDebug) {
            Log.d(tag ?: TAG, msg)
        }
    }


    fun e(msg: String) {
        if (showDebug) {
            Log.e(TAG, msg)
        }
    }


    fun e(tag: String?, msg: String) {
        if (showDebug) {
            Log.e(tag ?: TAG, msg)
        }
    }


    fun i(tag: String?, msg: String) {
        if (showDebug) {
            Log.i(tag ?: TAG, msg)
        }
    }
}
