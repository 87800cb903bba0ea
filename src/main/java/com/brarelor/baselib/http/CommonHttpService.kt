package com.brarelor.baselib.http

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/** Plain file download, streamed so a large apk is not held in memory. */
interface CommonHttpService {
    @Streaming
    @GET
    fun download(@Url url: String): Call<ResponseBody>
}
