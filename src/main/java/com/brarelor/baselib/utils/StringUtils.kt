package com.brarelor.baselib.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import java.util.regex.Pattern

object StringUtils {
    /**
     * 高亮显示
     *
     * @param text  文字
     * @param target 高亮文字
     * @param color 颜色
     */
    fun highlight(text: String?, target: String?, color: Int): SpannableStringBuilder {
        if (text == null) {
            return SpannableStringBuilder("")
        }
        val spb = SpannableStringBuilder(text)
        if (target == null) {
            return spb
        }
        // target is quoted, so characters like "." or "(" match themselves.
        val p = Pattern.compile(Pattern.quote(target))
        val m = p.matcher(text)
        while (m.find()) {
            // Every match gets its own span; an empty target matches zero-width positions and adds
            // empty spans.
            spb.setSpan(ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spb
    }
}
