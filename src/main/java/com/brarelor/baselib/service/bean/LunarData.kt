/*
 * Holds a lunar label, a date string and mutable yi and ji lists.
 */
package com.brarelor.baselib.service.bean

data class LunarData(var lunar: String, var date: String, var yi: MutableList<String>, var ji: MutableList<String>)
