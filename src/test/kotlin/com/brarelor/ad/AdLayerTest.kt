package com.brarelor.ad

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.baidu.mobads.sdk.api.NativeResponse
import com.brarelor.ad.core.newstemplate.GdtTemplateAd
import com.brarelor.ad.core.textad.looperview.TextAdView
import com.brarelor.adshell.adcore.AdParams
import com.brarelor.adshell.config.IceAdConfigManager
import com.brarelor.adshell.http.ADDataBean
import com.brarelor.adshell.utils.AdSharedPUtils
import com.zenvolix.TestSupport
import com.zenvolix.TestSupport.AdEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The ad layer from the app's own start: config, waterfall per placement type, daily cap. */
@RunWith(RobolectricTestRunner::class)
class AdLayerTest {
    /**
     * Each test gets a fresh container from TestSupport and uses its hosting Activity, so ads that
     * need an Activity and ads that fill the container share one screen.
     */
    private lateinit var activity: Activity
    private lateinit var container: FrameLayout

    @Before
    fun setUp() {
        // Starts the ad layer the way the app does, so the config answers and the daily counts
        // below come from that start.
        TestSupport.startAdLayer()
        container = TestSupport.adContainer()
        activity = container.context as Activity
    }

    /**
     * Every placement goes through IceNormalAd, so the waterfall and the daily cap apply. The 100
     * ms idle lets the chosen source report before its events are read.
     */
    private fun load(placeId: String, adType: String? = null, newTable: Boolean = false): AdEvents {
        val events = AdEvents()
        IceNormalAd().loadAd(activity, AdParams.Builder().setAdContainer(container).setPlaceId(placeId)
            .setAdType(adType).setNewTable(newTable).build(), events)
        TestSupport.idleFor(100)
        return events
    }

    @Test
    fun configIsCachedAndAnswersEachPlacement() {
        val cached = AdSharedPUtils.getValue("sp_key_ad_config", "")
        assertTrue(cached.contains("\"news_feed\""))
        val manager = IceAdConfigManager.getInstance()
        // Splash sources are asked in list order: gdt first, then csj.
        assertEquals(listOf("gdt", "csj"), manager.getAdSource("splash").list.map { it.source })
        // The table placement's num of 2 is the daily cap: two loads show and the third reports an
        // error.
        assertEquals(2, manager.getAdSource("table").num)
        assertEquals("baidu", manager.getAdSource("news_feed").list[1].source)
        assertEquals("https://www.example.com/promo", manager.operationAd[0].list[0].url)
    }

    @Test
    fun interstitialFallsBackFromBaiduToPangleAndDismisses() {
        // The failing Baidu source adds nothing to the events, so the list starts with the source
        // that showed.
        val events = load("table")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(TestSupport.texts(dialog.window!!.decorView).contains("穿山甲插屏广告"))
        assertEquals(listOf("show:csj"), events.events)
        // Closing the dialog is reported by the same source that showed it.
        TestSupport.click(dialog.window!!.decorView, "关闭")
        assertEquals(listOf("show:csj", "dismiss:csj"), events.events)
    }

    @Test
    fun fullScreenVideoShowsForNewTable() {
        // newTable switches the table placement from the interstitial to the full-screen video.
        val events = load("table", newTable = true)
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("穿山甲全屏视频广告"))
        assertEquals(listOf("show:csj"), events.events)
    }

    @Test
    fun templateFallsBackToBaiduFeedAndCloses() {
        val events = load("news_feed")
        // Only one Baidu feed item is placed in the container.
        assertEquals(listOf("百度信息流广告 1"), TestSupport.texts(container).filter { it.startsWith("百度") })
        // "render" comes after "show", once the feed view is in place.
        assertEquals(listOf("show:baidu", "render"), events.events)
        container.findViewById<android.view.View>(R.id.img_close).performClick()
        assertEquals("dismiss:baidu", events.events.last())
    }

    @Test
    fun gdtTemplateReportsNoShowBeforeExposure() {
        val events = AdEvents()
        // Built directly from one ListAd, outside the waterfall.
        GdtTemplateAd(ADDataBean.ListAd(1, "gdt", "6021758213", 0, 0))
            .loadAd(activity, AdParams.Builder().setAdContainer(container).build(), events)
        TestSupport.idleFor(100)
        assertEquals(listOf("广点通信息流广告", "关闭"), TestSupport.texts(container))
        // Rendering alone gives "render"; "show" waits for exposure, which never happens here.
        assertEquals(listOf("render"), events.events)
    }

    /** A Baidu text ad that records how many click views each registration passes. */
    private class BaiduText(private val title: String, val registered: MutableList<Int>) : NativeResponse {
        override fun getTitle() = title
        override fun getIconUrl() = ""
        override fun registerViewForInteraction(container: View, clickViews: List<View>, creativeViews: List<View>,
                                                listener: NativeResponse.AdInteractionListener) { registered += clickViews.size }
    }

    @Test
    fun textAdBarRegistersTheShownItemAndStopsWhenClosed() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val registered = mutableListOf<Int>()
        val bar = TextAdView(controller.get())
        controller.get().setContentView(bar)
        bar.setAdData(listOf(BaiduText("百度文字广告 1", registered), BaiduText("百度文字广告 2", registered)))
        // shown at once, then a switch after 5 s and every 5.3 s
        TestSupport.idleFor(16000)
        // Shows at 0, 5.0, 10.3 and 15.6 s give four registrations; the next, at 20.9 s, is past
        // 16 s. Each registration passes one click view, the shown item.
        assertEquals(listOf(1, 1, 1, 1), registered)
        // After the host is destroyed, another 16 s adds no registration, so switching has
        // stopped.
        controller.pause().stop().destroy()
        TestSupport.idleFor(16000)
        assertEquals(4, registered.size)
    }

    @Test
    fun textAdShowsGdtTextsAndReportsItsOwnDismiss() {
        // adType "text" picks the text ad. Only the GDT description is shown, not a title.
        val events = load("news_text", adType = "text")
        assertEquals(listOf("广点通广告描述 1"), TestSupport.texts(container))
        container.findViewById<android.view.View>(R.id.img_close).performClick()
        // The text ad reports its own dismiss, with no show event before it.
        assertEquals(listOf("dismiss:gdt"), events.events)
    }

    @Test
    fun everySourceFailingReportsOneError() {
        val events = AdEvents()
        // The explicit source list skips the config. Both ids are empty, so each source fails.
        IceNormalAd().loadBannerAd(activity, AdParams.Builder().setAdContainer(container).build(),
            listOf(ADDataBean.ListAd(1, "csj", "", 0, 0), ADDataBean.ListAd(2, "baidu", "", 0, 0)), events)
        TestSupport.idleFor(100)
        // All sources failing gives one error, not one per source.
        assertEquals(listOf("error"), events.events)
    }

    @Test
    fun dailyCapHoldsPerPlacement() {
        // Three loads on one placement: two within the cap of 2, then an error.
        val outcomes = (1..3).map { load("table").events.firstOrNull() }
        assertEquals(listOf("show:csj", "show:csj", "error"), outcomes)
        // another capped placement the same day keeps its own count
        assertEquals("show:csj", load("table_2", adType = "table").events.firstOrNull())
    }
}
