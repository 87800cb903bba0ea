/*
 * Holds an IP lookup response that Gson fills from the JSON keys named in each SerializedName,
 * including the capitalised "Ip" key; status, info and infoCode are declared non-null, and the
 * location fields are nullable.
 */
package com.brarelor.baselib.http

import com.google.gson.annotations.SerializedName

data class WebIp(
    @SerializedName("status")
    val status: String,
    @SerializedName("info")
    val info: String,
    @SerializedName("infocode")
    val infoCode: String,
    @SerializedName("country")
    val country: String?,
    @SerializedName("province")
    val province: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("district")
    val district: String?,
    @SerializedName("isp")
    val isp: String?,
    @SerializedName("location")
    val location: String?,
    @SerializedName("Ip")
    val Ip: String?
)
