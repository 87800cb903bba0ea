package com.brarelor.baselib

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.provider.Settings
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.brarelor.adshell.newapi.adapter.NewsAdapter
import com.brarelor.adshell.newapi.xhwnl.bean.YYNewsItemBean
import com.brarelor.baselib.permissions.PermissionsUtils
import com.brarelor.baselib.utils.AssertsUtil
import com.brarelor.baselib.utils.FileUtils
import com.brarelor.baselib.utils.LocationUtils
import com.google.gson.Gson
import com.alibaba.android.arouter.launcher.ARouter
import com.brarelor.baselib.base.web.SimpleWebViewActivity
import com.brarelor.baselib.common.dialog.CommonPermissionDialog
import com.brarelor.baselib.common.update.UpdateDialogFragment
import com.brarelor.baselib.common.update.bean.UpdateBean
import com.brarelor.baselib.location.LocationManager
import com.brarelor.baselib.location.LocationService
import com.brarelor.baselib.nightmode.BaseNightModeActivity
import com.brarelor.baselib.nightmode.NightMaskView
import com.brarelor.baselib.nightmode.NightModeManager
import com.brarelor.baselib.router.BaseRouterConstant
import com.brarelor.baselib.statistic.StatisticUtils
import com.brarelor.baselib.utils.BaseLibSharedPUtils
import com.brarelor.baselib.utils.DateUtils
import com.brarelor.baselib.utils.HanyuPinyin
import com.brarelor.baselib.utils.RSAUtil
import com.brarelor.baselib.utils.StringUtils
import com.sun.net.httpserver.HttpServer
import com.umeng.analytics.MobclickAgent
import com.zenvolix.TestSupport
import com.zenvolix.app.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.Locale

/** The base library's jobs through its own classes, started as the app starts them. */
@RunWith(RobolectricTestRunner::class)
class BaseLibTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() = TestSupport.startAdLayer()

    @Test
    fun webPageOpensThroughTheRouterShowsTitleAndLoadsUrl() {
        ARouter.getInstance().build(BaseRouterConstant.WEB_VIEW)
            .withString("url", "https://www.example.com/a").withString("title", "活动").navigation()
        TestSupport.idleFor(0)
        val intent = app.nextStartedActivity
        val page = Robolectric.buildActivity(SimpleWebViewActivity::class.java, intent).setup().get()
        val web = page.findViewById<View>(R.id.frame_web)!!.let { TestSupport.firstOf<WebView>(it) }
        assertEquals("https://www.example.com/a", shadowOf(web).lastLoadedUrl)
        shadowOf(web).webChromeClient.onReceivedTitle(web, "页面标题")
        assertEquals("活动", page.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.img_web_share)!!.visibility)
        page.findViewById<View>(R.id.img_web_back)!!.performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun updateDialogDownloadsAndInstallsOrRemembersTheClose() {
        val apk = byteArrayOf(1, 2, 3, 4, 5)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/v2.apk") { it.sendResponseHeaders(200, apk.size.toLong()); it.responseBody.use { out -> out.write(apk) } }
        server.start()
        try {
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val bean = UpdateBean("2.0", "<b>新功能</b>", "http://127.0.0.1:${server.address.port}/v2.apk")
            UpdateDialogFragment(bean).show(activity.supportFragmentManager, UpdateDialogFragment.DIALOG_UPDATE)
            TestSupport.idleFor(0)
            val root = ShadowDialog.getLatestDialog().window!!.decorView
            assertTrue(TestSupport.texts(root).containsAll(listOf("2.0 更新功能", "新功能")))

            app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            TestSupport.click(root, "立即更新")
            var install: Intent? = null
            TestSupport.idleUntil { app.nextStartedActivity?.also { install = it } != null }
            assertEquals("application/vnd.android.package-archive", install!!.type)
            val saved = context.getExternalFilesDir("apk")!!.listFiles()!!.single()
            assertTrue(saved.readBytes().contentEquals(apk))

            UpdateDialogFragment(bean).show(activity.supportFragmentManager, UpdateDialogFragment.DIALOG_UPDATE)
            TestSupport.idleFor(0)
            TestSupport.click(ShadowDialog.getLatestDialog().window!!.decorView, "以后再说")
            assertTrue(BaseLibSharedPUtils.getValue("sp_key_user_close2.0", false))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun permissionDialogRunsItsButtons() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pressed = mutableListOf<String>()
        val dialog = CommonPermissionDialog.Builder(activity).setTitle("存储权限", null).setMessage("用于保存下载的安装包")
            .setBlur(true)
            .setPositiveButton(R.string.common_confirm) { pressed += "confirm" }
            .setNegativeButton(R.string.title_bar_close) { pressed += "cancel" }
            .create()
        dialog.show()
        assertTrue(TestSupport.texts(dialog.window!!.decorView).containsAll(listOf("存储权限", "用于保存下载的安装包")))
        TestSupport.click(dialog.window!!.decorView, "确定")
        assertFalse(dialog.isShowing)
        dialog.show()
        TestSupport.click(dialog.window!!.decorView, "关闭")
        assertEquals(listOf("confirm", "cancel"), pressed)
    }

    /** The host's Geocoder, fed the address of the location the run simulates. */
    @Implements(Geocoder::class)
    class FedGeocoder {
        companion object {
            var answer: Address? = null
        }

        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = listOfNotNull(answer)
    }

    @Test
    @Config(shadows = [FedGeocoder::class])
    fun locationReachesTheAdConfigRequest() {
        assertEquals(LocationService::class.java.name, app.nextStartedService.component!!.className)
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val platform = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        shadowOf(platform).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        shadowOf(platform).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true)
        FedGeocoder.answer = Address(Locale.CHINA).apply { adminArea = "广东省"; locality = "深圳市"; subLocality = "南山区" }
        Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1)
        shadowOf(platform).simulateLocation(Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 22.5; longitude = 113.9 })
        TestSupport.idleUntil { LocationManager.getInstance().getLocation("city") == "深圳市" }

        val before = TestSupport.server.requestBodies().size
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        TestSupport.idleUntil { TestSupport.server.requestBodies().size > before }
        assertEquals("""{"adplace":"深圳市","imei":"南山区","adbaseVersion":"广东省"}""", TestSupport.server.requestBodies().last())
    }

    @Test
    fun adRequestsCarryTheHostsHeaders() {
        val sent = TestSupport.server.requestHeaders().last()
        assertEquals("com.zenvolix", sent["pg"])
        assertEquals("official", sent["n-cid"])
        assertEquals("android", sent["os"])
        assertEquals("1", sent["vcode"])
        assertEquals(context.resources.displayMetrics.widthPixels.toString(), sent["width"])
        assertTrue(sent["ua"]!!.isNotEmpty())
        assertTrue(sent["sys-memory"]!!.toLong() > 0)
        assertTrue(sent["sys-disksize"]!!.toLong() > 0)
    }

    class NightPage : BaseNightModeActivity() {
        override fun getBinding(): ViewBinding? = null
    }

    @Test
    fun nightModeShowsAndHidesTheMask() {
        val page = Robolectric.buildActivity(NightPage::class.java).setup().get()
        fun masks() = TestSupport.all<NightMaskView>(page.window.decorView).size
        assertEquals(0, masks())
        NightModeManager.getsInstance().setNightMode(true)
        assertEquals(1, masks())
        assertTrue(NightModeManager.getsInstance().isNightMode)
        NightModeManager.getsInstance().setNightMode(false)
        assertEquals(0, masks())
    }

    @Test
    fun statisticsReachUMeng() {
        StatisticUtils.onUMengEvent("news_item_click")
        StatisticUtils.onUMEvent("ad_splash", "gdt", "click")
        assertTrue(MobclickAgent.getRecords().containsAll(listOf("news_item_click", "ad_splash {gdt=click}")))
    }

    @Test
    fun publicHelpersWorkAsWritten() {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val encoder = Base64.getEncoder()
        val secret = RSAUtil.encrypt("你好", encoder.encodeToString(keys.public.encoded))
        assertEquals("你好", RSAUtil.decrypt(secret, encoder.encodeToString(keys.private.encoded)))

        assertEquals("B", HanyuPinyin().getAlphabet("北京"))
        val stamp = DateUtils.date2TimeStamp2("2026-12-13 08:30:00", DateUtils.COMMON_FORMAT)
        assertEquals("2026-12-13 08:30:00", DateUtils.timeStamp2Date(stamp * 1000, DateUtils.COMMON_FORMAT))
        val spans = StringUtils.highlight("今日天气晴", "天气", Color.RED)
        val span = spans.getSpans(0, spans.length, ForegroundColorSpan::class.java).single()
        assertEquals(2, spans.getSpanStart(span))

        val target = File(context.cacheDir, "copied").apply { mkdirs() }
        AssertsUtil.copyAssertToExternal(context, "SDK_Setting_5231415.json", target.path)
        assertTrue(File(target, "SDK_Setting_5231415.json").readText().contains("5231415"))
        assertTrue(File(FileUtils.getAppDir(context, FileUtils.DOWNLOAD)).isDirectory)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertFalse(PermissionsUtils.checkWritePermissionsIsGranted(activity))
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(PermissionsUtils.checkWritePermissionsIsGranted(activity))
        Settings.Secure.putInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF)
        assertFalse(LocationUtils.isLocationEnabled(context))

        val items = (1..3).map { Gson().fromJson("""{"title":"新闻$it"}""", YYNewsItemBean::class.java) }
        val adapter = NewsAdapter().apply { replace(items) }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        adapter.bindDefaultItemTouchHelper(list)
        adapter.itemMove(0, 2)
        assertEquals(listOf("新闻2", "新闻3", "新闻1"), adapter.dataList.map { it.yyTitle })
    }
}
