/*
 * Base Application that each app extends to supply version data, a debug flag and library init
 * hooks. onCreate saves the singleton, runs the pre-init hook, and gives a per-process WebView
 * data directory when the main-process check fails. It then fills CommonHeaderInterceptor's static
 * fields with channel, version and display values. Values that depend on the agreement are added
 * later, when the app calls initLibs, which also runs onLibsInit. The abstract members are read
 * during onCreate, so subclasses must have them ready by then.
 */
package com.brarelor.baselib

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.blankj.utilcode.util.LogUtils
import com.brarelor.baselib.http.CommonHeaderInterceptor
import com.brarelor.baselib.utils.FinalizerWatchdogDaemonKiller
import com.brarelor.baselib.utils.Logger
import com.brarelor.baselib.utils.PackageUtils
import com.brarelor.baselib.utils.RR
import com.brarelor.baselib.utils.Rom
import com.brarelor.baselib.utils.SystemUtils

abstract class BaseApplication: Application() {
    companion object {
        /**
         * Set in onCreate and null before that.
         */
        private var application: BaseApplication? = null

        @JvmStatic
        fun getApplication(): BaseApplication? {
            return application
        }
    }

    /**
     * initLibs does its work only while this is false.
     */
    abstract val isUserAgreement: Boolean
    abstract fun showDebug(): Boolean
    abstract fun onLibsPreInit()
    abstract fun onLibsInit()
    abstract val versionCode: Int
    abstract val versionName: String
    abstract val iconRes: Int


    override fun onCreate() {
        super.onCreate()
        // The native library is loaded before any subclass hook runs.
        System.loadLibrary("msaoaidsec")
        Logger.showDebug(showDebug())
        // Assigned before preInit so that hooks and the process check below can reach this
        // instance through getApplication().
        BaseApplication.application = this
        FinalizerWatchdogDaemonKiller.kill()
        preInit()
        // On Android P and later, one WebView data directory cannot be shared across processes.
        // The suffix must be set before the first WebView in the process, and saveCommonHeader
        // creates one below.
        if (!SystemUtils.isMainProcessSatisfied(getApplication())) {
            initWebViewProcess()
        }
        RR.init(this)
        getChannel()
        saveCommonHeader()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this)
    }

    private fun initWebViewProcess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = SystemUtils.getProcessName(this@BaseApplication)
            // An empty process name skips the suffix, leaving the default directory.
            if (!TextUtils.isEmpty(processName)) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    fun initLibs() {
        if (!isUserAgreement) {
            onLibsInit()
            saveCommonHeaderAfterAgreement()
        }
    }

    private fun preInit() {
        onLibsPreInit()
    }

    /**
     * 获取渠道信息
     */
    fun getChannel() {
        try {
            val appInfo = packageManager
                .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            var name: String? = appInfo.metaData.getString("CHANNEL_NAME")
            // A missing key gives an empty string, so NCID is not null after a successful lookup.
            if (name == null) {
                name = ""
            }
            CommonHeaderInterceptor.NCID = name
            LogUtils.e("CHANNEL_NAME:" + CommonHeaderInterceptor.NCID)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * 存储接口通用 headers
     */
    private fun saveCommonHeader() {
        val dm = resources.displayMetrics
        CommonHeaderInterceptor.VCODE = versionCode
        CommonHeaderInterceptor.COMMON_HEADER_WIDTH = dm.widthPixels.toString()
        CommonHeaderInterceptor.COMMON_HEADER_HEIGHT = dm.heightPixels.toString()
        CommonHeaderInterceptor.COMMON_HEADER_DPI = dm.densityDpi.toString()
        CommonHeaderInterceptor.COMMON_HEADER_DIP = dm.density.toString()
        // Creates a temporary WebView only to read the default user-agent string.
        val userAgent = WebView(this).settings.userAgentString
        CommonHeaderInterceptor.COMMON_HEADER_USER_AGENT = userAgent
    }

    private fun saveCommonHeaderAfterAgreement() {
        //1.获取华为华为服务版本号
        val hwid = PackageUtils.getVersionCodeByPg(this, "com.huawei.hwid")
        CommonHeaderInterceptor.COMMON_HEADER_HMS_VER = hwid
        //2.获取华为应用商店版本号
        val appm = PackageUtils.getVersionCodeByPg(this, "com.huawei.appmarket")
        CommonHeaderInterceptor.COMMON_HEADER_HWAG_VER = appm
        //3.获取不同手机内置应用商店包名
        val packs = Rom.getMarketPgName()
        var apps = "unknown"
        var vercode = "unknown"
        // Each candidate overwrites both values, and the loop stops at the first version code that
        // is not "0". For example, with packages a and b, where a gives "0" and b gives "12", b's
        // name and "12" are kept. If none match, the last package's values remain; if the list is
        // empty, both stay "unknown".
        if (packs.size != 0) {
            for (ptg in packs) {
                vercode = PackageUtils.getVersionCodeByPg(this, ptg)
                apps = PackageUtils.getVersionNameByPg(this, ptg)
                if ("0" != vercode) {
                    break
                }
            }
        }
        // Formatted as the ROM name, a colon, then the chosen version name.
        CommonHeaderInterceptor.COMMON_HEADER_APPSTORE_VERSION =
            Rom.getName() + ":" + apps
        CommonHeaderInterceptor.COMMON_HEADER_APPSTORE_VERSION_CODE = vercode
    }

}
