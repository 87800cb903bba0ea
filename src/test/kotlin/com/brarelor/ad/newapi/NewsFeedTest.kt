package com.brarelor.ad.newapi

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mobads.sdk.api.IBasicCPUData
import com.baidu.mobads.sdk.api.NativeCPUManager
import com.brarelor.ad.R
import com.brarelor.ad.newapi.baidu.BaiduNewsListPresenter
import com.brarelor.ad.newapi.baidu.view.IBaiduNewsListView
import com.brarelor.ad.video.VideoFullAdFragment
import com.brarelor.adshell.newapi.xhwnl.bean.YYNewsItemBean
import com.brarelor.baselib.base.web.SimpleWebViewActivity
import com.bytedance.sdk.dp.DPSdk
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.zenvolix.TestSupport
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The Baidu news list and the DP news and video screens, fed by the stand-in feeds' data files. */
@RunWith(RobolectricTestRunner::class)
class NewsFeedTest {
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        TestSupport.startAdLayer()
        // The DP feed gets two news items and one video item. DPSdk.DATA_PROPERTY names the file
        // it reads.
        val dp = JSONObject()
            .put("news", JSONArray().put(JSONObject().put("title", "头条新闻一")).put(JSONObject().put("title", "头条新闻二")))
            .put("draw", JSONArray().put(JSONObject().put("title", "短视频一")))
        System.setProperty(DPSdk.DATA_PROPERTY, dataFile(dp).path)
    }

    /**
     * Each feed file is a temp file removed when the JVM exits.
     */
    private fun dataFile(json: JSONObject) = File.createTempFile("feed", ".json").apply { writeText(json.toString()); deleteOnExit() }

    /** Channel 1022 with [count] items: every third has three small images, every fifth is text only. */
    private fun baiduFeed(count: Int): File {
        val items = JSONArray()
        for (i in 1..count) {
            val item = JSONObject().put("title", "百度新闻 $i").put("author", "来源$i").put("url", "https://news.example/$i")
                .put("updateTime", "2026-12-13 08:00:00")
            when {
                i % 5 == 0 -> {}
                i % 3 == 0 -> item.put("smallImageUrls", JSONArray(listOf("a", "b", "c")))
                else -> item.put("imageUrls", JSONArray(listOf("big")))
            }
            items.put(item)
        }
        return dataFile(JSONObject().put("1022", items))
    }

    /**
     * commitNow attaches the fragment at once; the 100 ms idle lets its first fetch finish.
     */
    private fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        TestSupport.idleFor(100)
        return activity
    }

    private fun rows(list: RecyclerView): List<View> {
        // A 40000 px tall layout gives every adapter item a child view, not only those a real
        // screen would fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 40000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun baiduListLoadsPagesMapsItemTypesAndOpensItems() {
        System.setProperty(NativeCPUManager.DATA_PROPERTY, baiduFeed(20).path)
        val fragment = BaiDuNewListFragment.newInstance("1022")
        host(fragment)
        val root = fragment.requireView()
        val list = root.findViewById<RecyclerView>(R.id.recycler_news_list)!!
        // The first page takes 18 of the 20 items.
        assertEquals(18, list.adapter!!.itemCount)
        assertEquals("已为您推荐18条内容", root.findViewById<TextView>(R.id.tv_fetch_tips)!!.text.toString())
        // The fetch tip hides on its own within 1.6 s.
        TestSupport.idleFor(1600)
        assertEquals(View.GONE, root.findViewById<View>(R.id.tv_fetch_tips)!!.visibility)

        val shown = rows(list)
        // item 5 has no image: the text-only layout, not the video one
        assertNull(shown[4].findViewById<View>(R.id.rel_video_img_container))
        assertEquals("百度新闻 5", shown[4].findViewById<TextView>(R.id.tv_news_title).text.toString())
        // Item 3 uses the three-image layout.
        assertNotNull(shown[2].findViewById<View>(R.id.linear_img_container))
        shown[0].performClick()
        val opened = app.nextStartedActivity
        // An item opens its url in an outside ACTION_VIEW intent, not in the in-app web page.
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://news.example/1", opened.dataString)

        // The second page brings the last 2 items: 18 + 2 = 20.
        root.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.autoLoadMore()
        TestSupport.idleFor(2000)
        assertEquals(20, list.adapter!!.itemCount)
    }

    @Test
    fun baiduListShowsErrorLayerAndRetries() {
        // A file that does not exist makes the first fetch fail, which shows the error layer.
        System.setProperty(NativeCPUManager.DATA_PROPERTY, File("/nonexistent/feed.json").path)
        val fragment = BaiDuNewListFragment.newInstance("1022")
        host(fragment)
        val root = fragment.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.rel_error)!!.visibility)

        // Retry reads the property again, so it picks up the working feed.
        System.setProperty(NativeCPUManager.DATA_PROPERTY, baiduFeed(3).path)
        root.findViewById<View>(R.id.tv_error_retry)!!.performClick()
        TestSupport.idleFor(2000)
        assertEquals(View.GONE, root.findViewById<View>(R.id.rel_error)!!.visibility)
        assertEquals(3, root.findViewById<RecyclerView>(R.id.recycler_news_list)!!.adapter!!.itemCount)
    }

    @Test
    fun baiduLoadMoreAsksForAFailedPageAgain() {
        val feed = baiduFeed(40)
        System.setProperty(NativeCPUManager.DATA_PROPERTY, feed.path)
        val fragment = BaiDuNewListFragment.newInstance("1022")
        host(fragment)
        val root = fragment.requireView()
        val refresh = root.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!
        // Page 2 fails here. The next load-more must ask for page 2 again, not go on to page 3.
        System.setProperty(NativeCPUManager.DATA_PROPERTY, File("/nonexistent/feed.json").path)
        refresh.autoLoadMore()
        TestSupport.idleFor(2000)
        System.setProperty(NativeCPUManager.DATA_PROPERTY, feed.path)
        refresh.autoLoadMore()
        // The second attempt at page 2 brings items 19 to 36: 18 + 18 = 36.
        TestSupport.idleFor(2000)
        // page 2 (items 19 to 36) follows page 1, not page 3
        assertEquals(36, root.findViewById<RecyclerView>(R.id.recycler_news_list)!!.adapter!!.itemCount)
    }

    @Test
    fun baiduPresenterTellsLoadMoreFromRefresh() {
        System.setProperty(NativeCPUManager.DATA_PROPERTY, baiduFeed(3).path)
        val loadingMore = mutableListOf<Boolean>()
        val presenter = BaiduNewsListPresenter(RuntimeEnvironment.getApplication())
        presenter.bindView(object : IBaiduNewsListView {
            override fun onFetchNewsSuccess(list: List<IBasicCPUData>, isLoadingMore: Boolean) { loadingMore += isLoadingMore }
            override fun onFetchNewsFail(isLoadingMore: Boolean) { loadingMore += isLoadingMore }
        })
        // The second argument is reported back inverted: true here comes back as not loading more,
        // and false as loading more.
        presenter.fetchNews(1022, true)
        TestSupport.idleFor(0)
        presenter.fetchNews(1022, false)
        TestSupport.idleFor(0)
        assertEquals(listOf(false, true), loadingMore)
    }

    @Test
    fun yyNewsItemOpensItsShareLink() {
        // A YY item opens its share_link in the in-app web page.
        val item = Gson().fromJson("""{"title":"t","share_link":"https://share.example/1"}""", YYNewsItemBean::class.java)
        item.handlerClick(View(RuntimeEnvironment.getApplication()))
        TestSupport.idleFor(0)
        val opened = app.nextStartedActivity
        assertEquals(SimpleWebViewActivity::class.java.name, opened.component!!.className)
        assertEquals("https://share.example/1", opened.getStringExtra("url"))
    }

    @Test
    fun newsActivityShowsTabsScrollsAndRefreshes() {
        val activity = Robolectric.buildActivity(TTNewActivity::class.java).setup().get()
        val decor = activity.window.decorView
        val shown = TestSupport.texts(activity.findViewById(R.id.container)!!)
        // The content ad sits between the two news items.
        assertEquals(listOf("头条新闻一", "穿山甲内容广告", "头条新闻二"), shown)
        assertTrue(TestSupport.texts(decor).contains("资讯"))
        TestSupport.click(decor, "资讯")
        // Switching tabs and refreshing keeps the same items.
        activity.findViewById<View>(R.id.refresh).performClick()
        assertEquals(shown, TestSupport.texts(activity.findViewById(R.id.container)!!))
        // "返回" finishes the activity.
        TestSupport.click(decor, "返回")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newsFragmentsAndVideoFeedShowTheirItems() {
        for (fragment in listOf(TTNewFragment.newInstance(), TTNewListFragment.newInstance())) {
            host(fragment)
            assertEquals(listOf("头条新闻一", "穿山甲内容广告", "头条新闻二"), TestSupport.texts(fragment.requireView()))
        }
        val video = VideoFullAdFragment.newInstance()
        host(video)
        assertEquals(listOf("短视频一", "穿山甲内容广告"), TestSupport.texts(video.requireView()))
        // The video fragment logs its page start under the name VideoAdFragment.
        assertTrue(MobclickAgent.getRecords().contains("page-start:VideoAdFragment"))
    }

    @Test
    fun newsFragmentsDestroyTheWidgetOfAnEarlierView() {
        for (fragment in listOf(TTNewFragment.newInstance(), TTNewListFragment.newInstance())) {
            val manager = host(fragment).supportFragmentManager
            // The widget lives in a child fragment inside the fragment's container.
            val widgetView = fragment.childFragmentManager.findFragmentById(R.id.container)!!.requireView() as ViewGroup
            val oldRows = widgetView.getChildAt(0) as ViewGroup
            // Detach and attach destroy the fragment's view and build a new one.
            manager.beginTransaction().detach(fragment).commitNow()
            manager.beginTransaction().attach(fragment).commitNow()
            // The earlier widget's rows are emptied, and the new view shows the items again.
            assertEquals(0, oldRows.childCount)
            assertEquals(listOf("头条新闻一", "穿山甲内容广告", "头条新闻二"), TestSupport.texts(fragment.requireView()))
        }
    }
}
