package com.zenvolix

import android.content.pm.ApplicationInfo
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.brarelor.ad.IceNormalAdSdk
import com.brarelor.adshell.IceAdConfig
import com.brarelor.adshell.IceAdSdk
import com.brarelor.baselib.BaseApplication
import com.brarelor.baselib.location.LocationManager
import com.brarelor.baselib.router.BaseRouteGroup
import com.brarelor.baselib.utils.BaseLibSharedPUtils
import com.zenvolix.app.ui.home.HomeRouteGroup
import com.zenvolix.app.ui.splash.SplashActivity
import com.zenvolix.lib.FCore

/**
 * The app's process start. Libraries that collect data start only once the user agreement is
 * accepted: SplashActivity calls initLibs on acceptance, and later starts call it here.
 */
class ZenvolixApplication : BaseApplication() {

    /** Named as BaseApplication reads it: true while the agreement is still pending. */
    override val isUserAgreement: Boolean
        get() = BaseLibSharedPUtils.getValue(SplashActivity.SP_KEY_AGREEMENT, true)

    /**
     * Each access queries PackageManager afresh.
     */
    override val versionCode: Int
        get() = packageManager.getPackageInfo(packageName, 0).versionCode

    override val versionName: String
        get() = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

    override val iconRes: Int
        get() = R.drawable.ic_launcher

    /**
     * This follows the debuggable flag of the installed build.
     */
    override fun showDebug(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    override fun onCreate() {
        super.onCreate()
        // The app-cloning engine starts in every process, before and apart from the agreement.
        FCore.get().startUp(this)
        initLibs()
    }

    override fun onLibsPreInit() {
        // Nothing starts before the agreement is accepted.
    }

    override fun onLibsInit() {
        // ARouter's log and debug modes are enabled before ARouter.init, as ARouter requires, and
        // only on debuggable builds.
        if (showDebug()) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        // ARouter finds route groups by scanning the app's dex files, which a JVM host (Robolectric)
        // does not have: the groups the app navigates through are added before init.
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        LogisticsCenter.addRouteGroupDynamic("base", BaseRouteGroup())
        // "hgfc" is the group named by the first segment of HomeActivity.PATH. Without it,
        // navigation to the home page finds no route.
        LogisticsCenter.addRouteGroupDynamic("hgfc", HomeRouteGroup())
        // Init comes after the groups are added, so the groups are in place when ARouter starts.
        ARouter.init(this)
        LocationManager.getInstance().startLocationService(this)
        // The ad SDK takes the version values from the getters above, not from build constants.
        IceAdSdk.getInstance().init(
            this,
            IceAdConfig.Builder()
                .setDebug(showDebug())
                .setAppVersionName(versionName)
                .setAppVersionCode(versionCode)
                .setAppName(getString(R.string.app_name))
                .setTtAppId(getString(R.string.ad_tt_app_id))
                .setGdtAppId(getString(R.string.ad_gdt_app_id))
                .setBaiDuAppId(getString(R.string.ad_baidu_app_id))
                .setBaiDuSubChannelId(getString(R.string.ad_baidu_sub_channel_id))
                .setBeiZiAppId(getString(R.string.ad_beizi_app_id))
                .build(),
            IceNormalAdSdk()
        )
    }
}
