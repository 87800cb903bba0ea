/*
 * Declares a lunar calendar provider, usable as an ARouter IProvider, that returns LunarData with
 * or without a given Date and accepts a selected Calendar.
 */
package com.brarelor.baselib.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.brarelor.baselib.service.bean.LunarData
import java.util.Calendar
import java.util.Date

interface ILunarService :IProvider{
    fun getLunarData(): LunarData
    fun getLunarData(dateTime: Date): LunarData
    fun setSelectDate(calendar: Calendar)
}
