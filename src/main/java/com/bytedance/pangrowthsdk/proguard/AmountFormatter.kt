/*
 * Turns an integer amount in hundredths into a display string with only as many decimals as it
 * needs.
 */
package com.bytedance.pangrowthsdk.proguard

import java.text.DecimalFormat

object AmountFormatter {
  fun formatAmount(amount: Int): String {
    // 1200 gives "12", 150 gives "1.5" and 123 gives "1.23"; DecimalFormat follows the default
    // locale, so the decimal separator can differ.
    return if (amount % 100 == 0) {
      (amount / 100).toString()
    } else if (amount % 10 == 0) {
      (DecimalFormat("0.0")).format(amount.toFloat() / 100f)
    } else {
      (DecimalFormat("0.00")).format(amount.toFloat() / 100f)
    }
  }
}
