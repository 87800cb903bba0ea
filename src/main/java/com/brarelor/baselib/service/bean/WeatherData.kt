/*
 * Holds a city's weather fields: text, code, Double temp, Int high and low.
 */
package com.brarelor.baselib.service.bean

data class WeatherData(var city:String,var text:String,var code:String,var temp: Double,var high: Int,var low: Int)
