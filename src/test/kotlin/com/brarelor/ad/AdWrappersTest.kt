package com.brarelor.ad

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.brarelor.ad.simplead.SimpleBannerAd
import com.brarelor.ad.simplead.SimpleHotSplashAd
import com.brarelor.ad.simplead.SimpleTableAd
import com.brarelor.ad.simplead.SimpleTemplateAd
import com.brarelor.ad.simplead.SimpleTextAd
import com.brarelor.adshell.adcore.AdParams
import com.brarelor.adshell.adcore.operation.OperationAdManager
import com.brarelor.adshell.config.IceAdConfigManager
import com.brarelor.adshell.http.ADDataBean
import com.brarelor.baselib.base.web.SimpleWebViewActivity
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.umeng.analytics.MobclickAgent
import com.zenvolix.TestSupport
import com.zenvolix.TestSupport.AdEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress

/** The simple ad wrappers and the operation ads, through IceNormalAd and the app's router. */
@RunWith(RobolectricTestRunner::class)
class AdWrappersTest {
    private lateinit var activity: Activity
    private lateinit var container: FrameLayout
    /**
     * Shadow of the application, which records the activities started through it.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        TestSupport.startAdLayer()
        container = TestSupport.adContainer()
        activity = container.context as Activity
    }

    private fun params(placeId: String?, adType: String? = null) =
        AdParams.Builder().setAdContainer(container).setPlaceId(placeId).setAdType(adType).build()

    @Test
    fun simpleTableAndBannerShowAndCountClicks() {
        // The listener is null, so the wrapper must work with no caller callbacks.
        SimpleTableAd().load(activity, params("table"), null)
        TestSupport.idleFor(100)
        TestSupport.click(ShadowDialog.getLatestDialog().window!!.decorView, "穿山甲插屏广告")
        // A click is logged to UMeng as event "ad_table" with source csj mapped to "click".
        assertTrue(MobclickAgent.getRecords().contains("ad_table {csj=click}"))

        // No place id: the banner wrapper picks its own source.
        SimpleBannerAd().load(activity, params(null), null)
        TestSupport.idleFor(100)
        assertEquals(listOf("穿山甲横幅广告", "关闭"), TestSupport.texts(container))
        TestSupport.click(container, "关闭")
        // Pressing close takes the banner out of the container.
        assertEquals(0, container.childCount)
    }

    @Test
    fun simpleTemplateShowsOrHidesItsParent() {
        val parent = View(activity)
        // The parent is separate from the container; a shown ad makes both visible.
        SimpleTemplateAd().load(activity, parent, params("news_feed"), "feed")
        TestSupport.idleFor(100)
        assertEquals(View.VISIBLE, parent.visibility)
        assertEquals(View.VISIBLE, container.visibility)

        // An unknown position hides both at once, with no idle needed before the check.
        SimpleTemplateAd().load(activity, parent, params("no_such_position"), "feed")
        assertEquals(View.GONE, parent.visibility)
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun simpleTextStopsLoadingOnceDismissed() {
        val text = SimpleTextAd()
        text.loadNews(activity, params("news_text", "text"))
        TestSupport.idleFor(100)
        container.findViewById<View>(R.id.img_close).performClick()
        // The container is emptied so that anything a second load adds would show up.
        container.removeAllViews()
        text.loadNews(activity, params("news_text", "text"))
        TestSupport.idleFor(100)
        assertEquals(0, container.childCount)
    }

    @Test
    fun hotSplashFiresOnReturnFromBackground() {
        val returns = mutableListOf<String>()
        SimpleHotSplashAd().registerLifeCycle("splash", object : SimpleHotSplashAd.IHotSplashListener {
            override fun onBack2App(activity: Activity) { returns += "back" }
            override fun onLeaveApp(activity: Activity) { returns += "leave" }
            // The plain Activity used below is not on this list, so its leave and its return are
            // both reported.
            override fun activityWhiteList() = listOf("SplashActivity")
        })
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        controller.pause().stop()
        Thread.sleep(5)
        controller.start()
        assertEquals(listOf("leave", "back"), returns)
    }

    /**
     * Parses the operation ad from JSON, the same form the config delivers.
     */
    private fun operation(json: String) = bind(Gson().fromJson(json, ADDataBean.InnerListAd::class.java))

    private fun bind(ad: ADDataBean.InnerListAd) {
        OperationAdManager.getInstance().bindOperationAd(ad)
        // Runs the work the binding posted, so the started activity is recorded before it is read.
        TestSupport.idleFor(0)
    }

    @Test
    fun operationAdsOpenTheirTargets() {
        // The first operation ad in the config opens the web page with its url and sharing on.
        bind(IceAdConfigManager.getInstance().operationAd[0].list[0])
        val h5 = app.nextStartedActivity
        assertEquals(SimpleWebViewActivity::class.java.name, h5.component!!.className)
        assertEquals("https://www.example.com/promo", h5.getStringExtra("url"))
        assertTrue(h5.getBooleanExtra("isOpenShare", false))

        // An "app" ad's url is a router path; this one leads to the web page.
        operation("""{"type":"app","url":"/base/h5"}""")
        assertEquals(SimpleWebViewActivity::class.java.name, app.nextStartedActivity.component!!.className)

        // With checkActivities on, starting an intent that no activity handles throws. That makes
        // the deeplink fail, so the fallback runs. It is turned off in finally so later steps
        // start activities as usual.
        app.checkActivities(true)
        try {
            operation("""{"type":"deeplink","url":"nosuchapp://open","title":"t"}""")
        } finally {
            app.checkActivities(false)
        }
        val fallback = app.nextStartedActivity
        assertEquals(SimpleWebViewActivity::class.java.name, fallback.component!!.className)
        // The fallback page opens without the share flag.
        assertFalse(fallback.hasExtra("isOpenShare"))
    }

    @Test
    fun downloadOperationAdInstallsTheApk() {
        val apk = byteArrayOf(0x50, 0x4b, 3, 4)
        // Port 0 lets the system pick a free port on the loopback address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/app.apk") { it.sendResponseHeaders(200, apk.size.toLong()); it.responseBody.use { out -> out.write(apk) } }
        server.start()
        try {
            operation("""{"type":"download","url":"http://127.0.0.1:${server.address.port}/app.apk"}""")
            var install: Intent? = null
            // The download runs off the main thread, so this waits until the install intent
            // appears.
            TestSupport.idleUntil { app.nextStartedActivity?.also { install = it } != null }
            assertEquals(Intent.ACTION_VIEW, install!!.action)
            assertEquals("application/vnd.android.package-archive", install!!.type)
            // The apk directory holds exactly the downloaded file, with the served bytes.
            val saved = RuntimeEnvironment.getApplication().getExternalFilesDir("apk")!!.listFiles()!!.single()
            assertTrue(saved.readBytes().contentEquals(apk))
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0)
        }
    }
}
