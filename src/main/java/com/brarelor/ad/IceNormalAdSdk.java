/*
 * Implements the AdSdkProxy entry point. init starts each ad network SDK in a fixed sequence,
 * reading app ids and the debug flag from the IceAdConfigManager singleton, and getIceAd returns
 * the dispatcher that creates per-type loaders. The TTAdSdk success callback chains into
 * initTTVideo, so AppLog and DPSdk start only after the TT SDK reports success; a failed TT init
 * only logs and leaves them unstarted. All helpers are static and keep no state of their own.
 */
package com.brarelor.ad;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.beizi.fusion.BeiZis;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.brarelor.adshell.AdSdkProxy;
import com.brarelor.adshell.BaseIceAd;
import com.brarelor.adshell.config.IceAdConfigManager;
import com.brarelor.baselib.debug.DebugLog;
import com.brarelor.baselib.utils.PackageUtils;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * SDK的实现，如有新增sdk在此完成初始化
 */
public class IceNormalAdSdk implements AdSdkProxy {
    /**
     * SDK初始化，这里是多渠道SDK初始化入口
     */
    @Override
    public void init(final Context context) {
        // The TT, GDT and Baidu helpers each return early on a null context.
        initTT(context);
        initGDT(context);
        initBaidu(context);
        initByteDanceAppLog(context);
        initBeiZi(context);
    }

    @Override
    public BaseIceAd getIceAd() {
        // A new dispatcher is created on every call rather than a shared one.
        return new IceNormalAd();
    }


    private static void initTT(final Context context) {
        if (context == null) {
            return;
        }
        DebugLog.d("TTAdsdk", "initTT");
        // Initialization completes asynchronously. Loaders such as TtBannerAd check
        // TTAdSdk.isInitSuccess() before requesting, so a request made before this callback
        // succeeds ends in handleError.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(IceAdConfigManager.getInstance().getTTAppId())
                .useTextureView(true)
                .allowShowNotify(true) // 是否允许 sdk 展示通知栏提示。
                .debug(IceAdConfigManager.getInstance().isDebug())
                .titleBarTheme(1) // 落地页主题
                .directDownloadNetworkType(1) //允许直接下载的网络状态
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                DebugLog.d("TTAdsdk", "init success");
                // The video SDK setup depends on the TT SDK being ready, so it is started from
                // this callback rather than from init.
                initTTVideo(context);
            }

            @Override
            public void fail(int code, String msg) {
                DebugLog.d("TTAdsdk", "init fail message : " + msg + ",code " + code);
            }
        });
    }

    private static void initGDT(Context context) {
        if (context == null) {
            return;
        }
        // Only the GDT app id from config is passed, and no callback is given, so readiness is not
        // tracked here.
        GDTAdSdk.init(context, IceAdConfigManager.getInstance().getGdtAppId());
    }

    private static void initBeiZi(Context context) {
        BeiZis.setOaidVersion("1.2.1");
        BeiZis.init(context, IceAdConfigManager.getInstance().getBeiZiAppId());
        BeiZis.setDownloadDirect(false);//是否直接下载
    }

    private static void initBaidu(Context context) {
        if (context == null) {
            return;
        }
        // The Baidu config is built from the app id and download-dialog options, and init()
        // applies it. The permission switches are set only after that.
        BDAdConfig config = new BDAdConfig.Builder().setAppsid(IceAdConfigManager.getInstance().getBaiDuAppId())
                .setDialogParams(new BDDialogParams.Builder()
                        .setDlDialogType(0)
                        .setDlDialogAnimStyle(3)
                        .build())
                .build(context);
        config.init();
        MobadsPermissionSettings.setPermissionReadDeviceID(true);// 获取设置百度内部获取用户设备信息开关
        MobadsPermissionSettings.setPermissionStorage(true);// 获取设置百度内部存储权限开关
        MobadsPermissionSettings.setPermissionAppList(true);// 获取设置百度内部获取用户安装列表开关
    }

    private static void initTTVideo(Context context) {
        String channel = PackageUtils.getChannel(context);
        // The AppLog InitConfig is keyed by a fixed app id string and the channel read by
        // PackageUtils.
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", channel);
        config.setUriConfig(0);//请求地址选项
        AppLog.setEncryptAndCompress(false);//设置是否开启加密和压缩
        config.setLogger((message, logErrorWithTag) -> DebugLog.d("ttAppLog", message));
        //AB Test开启
        config.setAbEnable(true);
        //自动启动
        config.setAutoStart(true);
        //播放组件启用开关
        config.setEnablePlay(true);
        // AppLog is started here, and DPSdk is built with needInitAppLog(false) so it relies on
        // this instance. That means this call has to come before DPSdk.init.
        AppLog.init(context, config);

        DPSdk.init(context, "SDK_Setting_5231415.json", new DPSdkConfig.Builder()
                .debug(IceAdConfigManager.getInstance().isDebug())
                .needInitAppLog(false)
                .initListener(new DPSdkConfig.InitListener() {
                    @Override
                    public void onInitComplete(boolean success) {
                        DebugLog.d("TTVideoAdsdk", "onInitComplete init success");
                    }
                }).build());


    }

    private static void initByteDanceAppLog(final Context context) {

    }


}
