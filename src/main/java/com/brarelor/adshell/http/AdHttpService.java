/*
 * Declares the two ad endpoints for Retrofit. Each sends a JSON body by POST and returns a
 * Flowable of a BaseResponse wrapper: one around the ad config, the other around a list of news
 * channels.
 */
package com.brarelor.adshell.http;

import com.brarelor.baselib.base.http.BaseResponse;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AdHttpService {


    @Headers("Content-Type: application/json")
    @POST("/wnl/advert/getAppAdvert")
    Flowable<BaseResponse<ADDataBean>> fetchADData(@Body ADBodyRequest adBodyRequest);

    @Headers("Content-Type: application/json")
    @POST("/wnl/advert/getNewsInfoData")
    Flowable<BaseResponse<List<NewsInfoBean>>> fetchNewsData(@Body RequestBody requestBody);
}
