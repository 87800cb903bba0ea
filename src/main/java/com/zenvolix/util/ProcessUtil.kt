/*
 * Maps FCore.is64Bit() to the current bit width, and to its opposite as unsupported.
 */
package com.zenvolix.util

import com.zenvolix.lib.FCore

object ProcessUtil {
    fun currentBit() = if (FCore.is64Bit()) 64 else 32

    fun noSupportBit() = if (FCore.is64Bit()) 32 else 64
}
