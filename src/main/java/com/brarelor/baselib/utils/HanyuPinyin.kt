package com.brarelor.baselib.utils

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

class HanyuPinyin {
    /**
     * 根据汉字获取首字母
     *
     * @param str 字符串
     * @return 字符串
     */
    fun getAlphabet(str: String): String {
        val format = HanyuPinyinOutputFormat()
        format.caseType = HanyuPinyinCaseType.UPPERCASE //大写
        format.toneType = HanyuPinyinToneType.WITHOUT_TONE //不带声调
        var temp: String? = null
        try {
            // Only the first character is converted; an empty str gives "", and a non-Chinese
            // character (a null or empty array) stands for itself, upper-cased.
            temp = if (str.isEmpty()) str else PinyinHelper.toHanyuPinyinStringArray(str[0], format)?.firstOrNull() ?: str.uppercase()

        } catch (e: BadHanyuPinyinOutputFormatCombination) {
            e.printStackTrace()
        }
        // Returns the first letter of the first reading, e.g. "UPPERCASE" gives "Z" for a
        // character read as "zhong"; throws if conversion failed.
        return temp!!.take(1)
    }
}
