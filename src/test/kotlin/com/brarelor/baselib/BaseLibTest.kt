package com.brarelor.baselib

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.brarelor.adshell.newapi.adapter.NewsAdapter
import com.brarelor.adshell.newapi.xhwnl.bean.YYNewsItemBean
import com.brarelor.baselib.permissions.PermissionsUtils
import com.brarelor.baselib.utils.AssetsUtil
import com.brarelor.baselib.utils.FileUtils
import com.brarelor.baselib.utils.LocationUtils
import com.google.gson.Gson
import com.alibaba.android.arouter.launcher.ARouter
import com.brarelor.baselib.base.BaseFragment
import com.brarelor.baselib.base.web.SimpleWebViewActivity
import com.brarelor.baselib.common.dialog.CommonPermissionDialog
import com.brarelor.baselib.common.update.UpdateDialogFragment
import com.brarelor.baselib.common.update.bean.UpdateBean
import com.brarelor.baselib.location.LocationManager
import com.brarelor.baselib.location.LocationService
import com.brarelor.baselib.nightmode.BaseNightModeActivity
import com.brarelor.baselib.nightmode.NightMaskView
import com.brarelor.baselib.nightmode.NightModeManager
import com.brarelor.baselib.recycler.BaseAdapter
import com.brarelor.baselib.recycler.BaseViewHolder
import com.brarelor.baselib.router.BaseRouterConstant
import com.brarelor.baselib.statistic.StatisticUtils
import com.brarelor.baselib.utils.BaseLibSharedPUtils
import com.brarelor.baselib.utils.DateUtils
import com.brarelor.baselib.utils.HanyuPinyin
import com.brarelor.baselib.utils.ImageLoader
import com.brarelor.baselib.utils.RSAUtil
import com.brarelor.baselib.utils.StringUtils
import com.sun.net.httpserver.HttpServer
import com.umeng.analytics.MobclickAgent
import com.zenvolix.TestSupport
import com.zenvolix.app.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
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
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.Locale
import javax.imageio.ImageIO

/** The base library's jobs through its own classes, started as the app starts them. */
@RunWith(RobolectricTestRunner::class)
class BaseLibTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() = TestSupport.startAdLayer()

    @Test
    fun webPageOpensThroughTheRouterShowsTitleAndLoadsUrl() {
        // Opens the web page through the router, with a title that should override the page's own.
        ARouter.getInstance().build(BaseRouterConstant.WEB_VIEW)
            .withString("url", "https://www.example.com/a").withString("title", "活动").navigation()
        TestSupport.idleFor(0)
        val intent = app.nextStartedActivity
        val page = Robolectric.buildActivity(SimpleWebViewActivity::class.java, intent).setup().get()
        val web = page.findViewById<View>(R.id.frame_web)!!.let { TestSupport.firstOf<WebView>(it) }
        assertEquals("https://www.example.com/a", shadowOf(web).lastLoadedUrl)
        // A title the page reports later does not replace the one passed in.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "页面标题")
        assertEquals("活动", page.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // Sharing was not asked for, so the share button stays hidden.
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
            // The description is HTML; only its text, "新功能", is shown.
            val bean = UpdateBean("2.0", "<b>新功能</b>", "http://127.0.0.1:${server.address.port}/v2.apk")
            UpdateDialogFragment(bean).show(activity.supportFragmentManager, UpdateDialogFragment.DIALOG_UPDATE)
            TestSupport.idleFor(0)
            val root = ShadowDialog.getLatestDialog().window!!.decorView
            assertTrue(TestSupport.texts(root).containsAll(listOf("2.0 更新功能", "新功能")))

            // Storage permission is granted first so that the update button goes straight to the
            // download.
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
            // Closing is stored per version, under "sp_key_user_close" followed by the version
            // name.
            assertTrue(BaseLibSharedPUtils.getValue("sp_key_user_close2.0", false))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun updateDialogComesBackAfterRecreationAndAFailedDownloadClosesTheProgress() {
        // Status 404 with length -1 sends no body, so the download fails.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/v3.apk") { it.sendResponseHeaders(404, -1); it.close() }
        server.start()
        try {
            val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
            val url = "http://${server.address.address.hostAddress}:${server.address.port}/v3.apk"
            UpdateDialogFragment(UpdateBean("3.0", "修复", url)).show(page.get().supportFragmentManager, UpdateDialogFragment.DIALOG_UPDATE)
            TestSupport.idleFor(0)
            // The dialog comes back after recreation with the same version text.
            page.recreate()
            TestSupport.idleFor(0)
            val root = ShadowDialog.getLatestDialog().window!!.decorView
            assertTrue(TestSupport.texts(root).contains("3.0 更新功能"))

            app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            TestSupport.click(root, "立即更新")
            // The update button opens a progress dialog; the failed download must close it.
            val progress = ShadowDialog.getLatestDialog() as ProgressDialog
            TestSupport.idleUntil { !progress.isShowing }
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
        // The dialog can be shown again after a button dismissed it.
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
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address>? = answer?.let { listOf(it) }
    }

    @Test
    @Config(shadows = [FedGeocoder::class])
    fun locationReachesTheAdConfigRequest() {
        // App start has already started the location service.
        assertEquals(LocationService::class.java.name, app.nextStartedService.component!!.className)
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val platform = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        shadowOf(platform).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        shadowOf(platform).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true)
        FedGeocoder.answer = Address(Locale.CHINA).apply { adminArea = "广东省"; locality = "深圳市"; subLocality = "南山区" }
        Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1)
        shadowOf(platform).simulateLocation(Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 22.5; longitude = 113.9 })
        // The address is looked up off the main thread, so this waits until the city arrives.
        TestSupport.idleUntil { LocationManager.getInstance().getLocation("city") == "深圳市" }

        // Counting first makes sure the body checked is the one sent after this splash start.
        val before = TestSupport.server.requestBodies().size
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        TestSupport.idleUntil { TestSupport.server.requestBodies().size > before }
        // City, district and province go into the config request under the keys shown.
        assertEquals("""{"adplace":"深圳市","imei":"南山区","adbaseVersion":"广东省"}""", TestSupport.server.requestBodies().last())
    }

    @Test
    @Config(shadows = [FedGeocoder::class])
    fun locationWithOnlyGpsOnSurvivesAFixWithNoAddress() {
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val platform = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        shadowOf(platform).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        shadowOf(platform).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false)
        // Runs AsyncTasks inline, so the first fix's lookup ends before the answer changes.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val service = Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1).get()
        val fix = Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 23.1; longitude = 113.3 }
        // The first fix finds no address and must not stop the service; the second fix, with an
        // address, sets the city.
        FedGeocoder.answer = null
        service.onLocationChanged(fix)
        FedGeocoder.answer = Address(Locale.CHINA).apply { adminArea = "广东省"; locality = "广州市"; subLocality = "天河区" }
        shadowOf(platform).simulateLocation(fix)
        TestSupport.idleUntil { LocationManager.getInstance().getLocation("city") == "广州市" }
    }

    @Test
    fun adRequestsCarryTheHostsHeaders() {
        // Headers of the last request the ad server received at start.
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
        /**
         * A null binding must be accepted.
         */
        override fun getBinding(): ViewBinding? = null
    }

    @Test
    fun nightModeShowsAndHidesTheMask() {
        val page = Robolectric.buildActivity(NightPage::class.java).setup().get()
        fun masks() = TestSupport.all<NightMaskView>(page.window.decorView).size
        assertEquals(0, masks())
        NightModeManager.getInstance().setNightMode(true)
        assertEquals(1, masks())
        assertTrue(NightModeManager.getInstance().isNightMode)
        // Setting night mode on twice still leaves a single mask.
        NightModeManager.getInstance().setNightMode(true)
        assertEquals(1, masks())
        NightModeManager.getInstance().setNightMode(false)
        assertEquals(0, masks())
    }

    class BoundPage : BaseFragment() {
        val bound = mutableListOf<Boolean>()
        override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
            val root = TextView(inflater.context)
            // ViewBinding has one method, so a lambda returning the root serves as the binding.
            return ViewBinding { root }
        }
        /**
         * Records, on each initView, whether the binding was set.
         */
        override fun initView() { bound += _binding != null }
    }

    @Test
    fun fragmentBackFromTheBackStackGetsItsBinding() {
        val fragments = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager
        val page = BoundPage()
        fragments.beginTransaction().add(android.R.id.content, page).commitNow()
        // Replacing with a back-stack entry destroys the page's view; popping builds it again, so
        // initView runs twice.
        fragments.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        fragments.executePendingTransactions()
        fragments.popBackStackImmediate()
        assertEquals(listOf(true, true), page.bound)
    }

    class Row(view: View, private val clicked: MutableList<String>) : BaseViewHolder<String>(view) {
        override fun onBindData(data: String, position: Int) { (itemView as TextView).text = data }
        override fun onItemClick(data: String, position: Int) { clicked += "$data@$position" }
        fun show(visible: Boolean) = setVisibility(visible)
    }

    class Rows(private val clicked: MutableList<String>) : BaseAdapter<String, Row>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(TextView(parent.context).apply {
            // Width WRAP_CONTENT and 8 px margins, checked again after the row is hidden and
            // shown.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 40).apply { setMargins(8, 8, 8, 8) }
        }, clicked)
    }

    @Test
    fun listRowsKeepTheirPositionsAndLayoutAndALongPressIsNoClick() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val clicked = mutableListOf<String>()
        val adapter = Rows(clicked).apply { replace(listOf("a", "b", "c", "d")) }
        adapter.setOnItemLongClickListener { data, _ -> clicked += "long $data" }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); itemAnimator = null; this.adapter = adapter }
        activity.setContentView(list)
        TestSupport.idleFor(100)
        // Removing "b" leaves a, c, d. Position 2 is then "d", so clicks must use the current
        // position.
        adapter.removeData(1)
        TestSupport.idleFor(100)
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position) as Row
        row(2).itemView.performClick()
        assertEquals(listOf("d@2"), clicked)

        // Down and up are 1000 ms apart, longer than the long-press timeout. That gives a long
        // click and no plain click.
        row(0).itemView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        TestSupport.idleFor(1000)
        row(0).itemView.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1f, 1f, 0))
        TestSupport.idleFor(100)
        assertEquals(listOf("d@2", "long a"), clicked)

        // Hiding and showing the row puts back its original width and margins.
        row(0).show(false)
        row(0).show(true)
        val params = row(0).itemView.layoutParams as RecyclerView.LayoutParams
        assertEquals(listOf(ViewGroup.LayoutParams.WRAP_CONTENT, 8, 8), listOf(params.width, params.leftMargin, params.bottomMargin))
    }

    @Test
    fun statisticsReachUMeng() {
        StatisticUtils.onUMengEvent("news_item_click")
        // The key/value pair is logged in braces after the event name.
        StatisticUtils.onUMEvent("ad_splash", "gdt", "click")
        assertTrue(MobclickAgent.getRecords().containsAll(listOf("news_item_click", "ad_splash {gdt=click}")))
    }

    @Test
    fun publicHelpersWorkAsWritten() {
        // getEncoded gives X.509 for the public key and PKCS#8 for the private key; both are
        // passed Base64-encoded.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val encoder = Base64.getEncoder()
        val secret = RSAUtil.encrypt("你好", encoder.encodeToString(keys.public.encoded))
        assertEquals("你好", RSAUtil.decrypt(secret, encoder.encodeToString(keys.private.encoded)))

        // Gives the upper-case first letter of the first character's pinyin.
        assertEquals("B", HanyuPinyin().getAlphabet("北京"))
        val stamp = DateUtils.date2TimeStamp2("2026-12-13 08:30:00", DateUtils.COMMON_FORMAT)
        // date2TimeStamp2 returns seconds and timeStamp2Date takes milliseconds, hence the factor
        // of 1000.
        assertEquals("2026-12-13 08:30:00", DateUtils.timeStamp2Date(stamp * 1000, DateUtils.COMMON_FORMAT))
        val spans = StringUtils.highlight("今日天气晴", "天气", Color.RED)
        val span = spans.getSpans(0, spans.length, ForegroundColorSpan::class.java).single()
        // "天气" starts after the two characters "今日".
        assertEquals(2, spans.getSpanStart(span))

        val target = File(context.cacheDir, "copied").apply { mkdirs() }
        // The asset is copied under its own name into the target directory.
        AssetsUtil.copyAssetToExternal(context, "SDK_Setting_5231415.json", target.path)
        assertTrue(File(target, "SDK_Setting_5231415.json").readText().contains("5231415"))
        assertTrue(File(FileUtils.getAppDir(context, FileUtils.DOWNLOAD)).isDirectory)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertFalse(PermissionsUtils.checkWritePermissionsIsGranted(activity))
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(PermissionsUtils.checkWritePermissionsIsGranted(activity))
        // LOCATION_MODE_OFF makes location count as disabled.
        Settings.Secure.putInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF)
        assertFalse(LocationUtils.isLocationEnabled(context))

        val items = (1..3).map { Gson().fromJson("""{"title":"新闻$it"}""", YYNewsItemBean::class.java) }
        val adapter = NewsAdapter().apply { replace(items) }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        adapter.bindDefaultItemTouchHelper(list)
        // Moving 0 to 2 turns 1, 2, 3 into 2, 3, 1.
        adapter.itemMove(0, 2)
        assertEquals(listOf("新闻2", "新闻3", "新闻1"), adapter.dataList.map { it.yyTitle })
    }

    @Test
    fun helpersTakeInputOutsideTheirUsualForm() {
        // Latin gives its upper-case first letter, a digit comes back as is, and empty input gives
        // empty output.
        assertEquals(listOf("A", "1", ""), listOf("abc", "1号", "").map { HanyuPinyin().getAlphabet(it) })
        // A date with no time part gives an empty string.
        assertEquals("", DateUtils.strToHourAndMinStr1("2026-12-13"))

        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val encoder = Base64.getEncoder()
        // 100 characters are far more bytes than one 1024-bit RSA block of 128 bytes holds, so the
        // text must round-trip across blocks.
        val long = "你好，世界".repeat(20)
        val secret = RSAUtil.encrypt(long, encoder.encodeToString(keys.public.encoded))
        // The parentheses in the keyword are matched as plain characters; the match starts at 2.
        val spans = StringUtils.highlight("价格(元)", "(元)", Color.RED)
        val span = spans.getSpans(0, spans.length, ForegroundColorSpan::class.java).single()
        // A time with no seconds reads the same as the same time with ":00".
        assertEquals(
            listOf(long, 2, DateUtils.dateStr2Long("2026-12-13 08:30:00")),
            listOf(RSAUtil.decrypt(secret, encoder.encodeToString(keys.private.encoded)), spans.getSpanStart(span), DateUtils.dateStr2LongNos("2026-12-13 08:30"))
        )

        // Loading into a view whose activity is destroyed must not throw.
        val gone = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val image = ImageView(gone.get())
        gone.pause().stop().destroy()
        ImageLoader.loadWithRounded(image, "https://www.example.com/a.png", 8)
    }

    @Test
    fun squareImageIsScaledDownAndAMissingOneIsAnError() {
        val square = File(context.cacheDir, "square.png")
        ImageIO.write(BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB), "png", square)
        // A 1000 px square comes back at half width, 500 px.
        assertEquals(500, ImageIO.read(FileUtils.compressImage(square.path, 1024).toByteArray().inputStream()).width)
        // With invalid data no longer allowed, decoding a missing file yields nothing, which
        // bitmapToPath turns into an IOException.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        assertThrows(IOException::class.java) { FileUtils.bitmapToPath(context, File(context.cacheDir, "missing.png").path) }
    }
}
