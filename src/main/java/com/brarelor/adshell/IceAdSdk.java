/*
 * Holds the process-wide ad configuration and the injected proxy that supplies the concrete ad
 * implementation. init must run first: it stores the proxy and config, hands the config to
 * IceAdConfigManager, then initializes the proxy with the application. Until then getIceAd and
 * getAdConfig return null. Config fetching goes straight to IceAdConfigManager.
 */
package com.brarelor.adshell;

import android.app.Application;
import android.content.Context;

import com.brarelor.adshell.config.IceAdConfigManager;

public class IceAdSdk {

    private IceAdConfig mAdConfig;

    private AdSdkProxy mAdSdkProxy;

    private static IceAdSdk sInstance;

    /**
     * Lazily creates the single instance, checking again inside the class lock so two racing
     * threads create only one.
     */
    public static IceAdSdk getInstance() {
        if (sInstance == null) {
            synchronized (IceAdSdk.class) {
                if (sInstance == null) {
                    sInstance = new IceAdSdk();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化
     *
     * @param application <br>
     * @param adConfig    配置 <br>
     * @param adSdkProxy  代理
     */
    public void init(Application application, IceAdConfig adConfig, AdSdkProxy adSdkProxy) {
        // The proxy is stored before initSdk runs, because initSdk skips initialization when the
        // proxy is null.
        this.mAdSdkProxy = adSdkProxy;
        this.mAdConfig = adConfig;
        IceAdConfigManager.getInstance().saveAppConfig(adConfig);
        initSdk(application);
    }

    /**
     * 加载广告配置
     *
     * @param adplace       the request body's "adplace"
     * @param imei          the request body's "imei"
     * @param adbaseVersion the request body's "adbaseVersion"
     */
    public void fetchAdConfig(String adplace, String imei, String adbaseVersion) {
        IceAdConfigManager.getInstance().fetchAdConfig(adplace, imei, adbaseVersion);
    }

    /**
     * Returns null until init has supplied a proxy.
     */
    public BaseIceAd getIceAd() {
        if (mAdSdkProxy != null) {
            return mAdSdkProxy.getIceAd();
        }
        return null;
    }

    public IceAdConfig getAdConfig() {
        return mAdConfig;
    }

    /**
     * 初始化广告SDK
     */
    private void initSdk(Context context) {
        if (context != null && mAdSdkProxy != null) {
            mAdSdkProxy.init(context);
        }
    }
}
