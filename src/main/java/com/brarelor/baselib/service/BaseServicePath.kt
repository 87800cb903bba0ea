/*
 * Holds a shared route path constant for the lunar calendar service.
 */
package com.brarelor.baselib.service

class BaseServicePath {
    companion object{
        /**日历服务*/
        const val LUNAR_SERVICE = "/calendar/lunarService"
    }
}
