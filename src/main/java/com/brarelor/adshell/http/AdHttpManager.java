/*
 * Supplies one lazily created AdHttpService for the ad endpoints. On first use, getAdService calls
 * create, which builds an OkHttp client with equal connect, read and write timeouts, full-body
 * logging and a common header interceptor. Retrofit is then set up with Gson conversion and an
 * RxJava 3 call adapter. The base URL comes from a system property, with a built-in default.
 */
package com.brarelor.adshell.http;

import com.google.gson.Gson;
import com.brarelor.baselib.debug.DebugLog;
import com.brarelor.baselib.http.CommonHeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdHttpManager {

    /**
     * Applied separately to connecting, reading and writing, so each phase gets its own 60-second
     * limit.
     */
    private static final long DEFAULT_CONNECTION_TIMEOUT_SECONDS = 60;

    private static AdHttpManager sInstance;

    private static final String BASE_URL = "https://www.adservice.example";

    private static final String BASE_URL_TEST = "http://203.0.113.10";

    private AdHttpService mHttpService;

    public static AdHttpManager getInstance() {
        if (sInstance == null) {
            synchronized (AdHttpManager.class) {
                if (sInstance == null) {
                    sInstance = new AdHttpManager();
                }
            }
        }
        return sInstance;
    }

    private AdHttpManager() {
    }

    private <T> T create(final Class<? extends T> service) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        //日志拦截器，可以打印出接口的Log
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Lines starting with "{" are treated as JSON bodies and logged under a different
                // tag from headers and status lines.
                if(message.startsWith("{")){
                    DebugLog.e("AdHttpBody",message);
                }else{
                    DebugLog.e("AdHttp",message);
                }
            }
        });
        // BODY level passes full request and response bodies, as well as headers, to the logger
        // above.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        client.addInterceptor(logging);

        client.addInterceptor(new CommonHeaderInterceptor());

        OkHttpClient okDefaultClient = client.build();

        Gson gson = new Gson();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("adservice.base.url", BASE_URL))
                .client(okDefaultClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * Built on the first call; each later call returns the same service.
     */
    public AdHttpService getAdService() {
        if (mHttpService == null) {
            mHttpService = create(AdHttpService.class);
        }
        return mHttpService;
    }

}
