/*
 * Adds a fixed set of device and app headers to each request that passes through this OkHttp
 * interceptor. For each call, intercept copies the request, fills headers from Android build
 * properties, the device and package helpers, and the companion object's fields, then passes the
 * rebuilt request down the chain. The companion fields are read at request time, so they must be
 * assigned before a request is sent; until then they send empty strings, or "huawei" and 0.
 */
package com.brarelor.baselib.http

import android.os.Build

import com.brarelor.baselib.BaseApplication
import com.brarelor.baselib.device.DeviceUtil
import com.brarelor.baselib.utils.PackageUtils
import com.brarelor.baselib.utils.Rom

import okhttp3.Interceptor
import okhttp3.Response

class CommonHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Starts from a copy of the incoming request, so headers already on it are kept, and
        // addHeader appends next to any header with the same name instead of replacing it.
        val builder = chain.request().newBuilder()
        try {
            // Results are not sent as headers; the lookups are still performed.
            PackageUtils.getChannel(BaseApplication.getApplication())
            PackageUtils.getOriginChannel(BaseApplication.getApplication())
            val imei = DeviceUtil.getIMEI(BaseApplication.getApplication())
            // A null from a helper becomes an empty string so the header name is still sent; for
            // example, a device with no readable IMEI sends imei with an empty value.
            builder.addHeader("imei", imei ?: "")
            val androidId = DeviceUtil.getAndroidID(BaseApplication.getApplication())
            builder.addHeader("androidId", androidId ?: "")
            val brand = Build.BRAND
            builder.addHeader("brand", brand ?: "")
            val model = Build.MODEL
            builder.addHeader("model", model ?: "")
            builder.addHeader("oaid", OAID)
            val packageName = PackageUtils.getPackageName(BaseApplication.getApplication())
            builder.addHeader("pg", packageName ?: "")
            builder.addHeader("n-cid",NCID)
            builder.addHeader("os","android")
            // The same version code goes out under two header names; with the default VCODE of 0,
            // both carry "0".
            builder.addHeader("vCode", VCODE.toString())
            builder.addHeader("v-code", VCODE.toString())

            builder.addHeader("osVer", Build.VERSION.RELEASE)
            builder.addHeader("hwv", Build.VERSION.SDK_INT.toString())
            builder.addHeader("make", Build.MANUFACTURER)
            builder.addHeader("width", COMMON_HEADER_WIDTH)
            builder.addHeader("height", COMMON_HEADER_HEIGHT)
            builder.addHeader("dpi", COMMON_HEADER_DPI)
            builder.addHeader("dip", COMMON_HEADER_DIP)
            builder.addHeader("hms-ver", COMMON_HEADER_HMS_VER)
            builder.addHeader("hwag-ver", COMMON_HEADER_HWAG_VER)
            builder.addHeader("rom-version", Build.DISPLAY ?: "")
            val version = Rom.getVersion()
            builder.addHeader("sys-ui-ver", version ?: "")
            builder.addHeader("appstore-version", COMMON_HEADER_APPSTORE_VERSION)
            builder.addHeader("appstore-version-code", COMMON_HEADER_APPSTORE_VERSION_CODE)
            builder.addHeader("cpunum", Runtime.getRuntime().availableProcessors().toString())
            val serialNumber = DeviceUtil.getSerialNumber()
            builder.addHeader("serialno", serialNumber ?: "")
            val totalMemory = DeviceUtil.getTotalMemory()
            builder.addHeader("sys-memory", totalMemory ?: "")
            val totalSize = DeviceUtil.getDataTotalSize()
            builder.addHeader("sys-disksize", totalSize ?: "")
            builder.addHeader("ua", COMMON_HEADER_USER_AGENT)
        } catch (e: Exception) {
            // Header building stops at the first lookup that throws; headers added before it stay
            // on the builder, and the request still goes out.
            e.printStackTrace()
        }
        // Built outside the try so the call proceeds even when header collection failed.
        val request = builder.build()
        return chain.proceed(request)
    }

    /**
     * Process-wide mutable values read on every intercept call; a change applies to requests sent
     * after it through any client using this interceptor.
     */
    companion object {

        var OAID: String = ""
        var NCID: String = "huawei"
        var VCODE: Int = 0
        var COMMON_HEADER_WIDTH: String = ""
        var COMMON_HEADER_HEIGHT: String = ""
        var COMMON_HEADER_DPI: String = ""
        var COMMON_HEADER_PPI: String = ""
        var COMMON_HEADER_DIP: String = ""
        var COMMON_HEADER_HMS_VER: String = ""
        var COMMON_HEADER_HWAG_VER: String = ""
        var COMMON_HEADER_APPSTORE_VERSION: String = ""
        var COMMON_HEADER_APPSTORE_VERSION_CODE: String = ""
        var COMMON_HEADER_USER_AGENT: String = ""
    }
}
