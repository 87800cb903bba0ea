package com.zenvolix

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.alibaba.android.arouter.exception.InitException
import com.alibaba.android.arouter.launcher.ARouter
import com.brarelor.adshell.IceAdSdk
import com.brarelor.adshell.adcore.IceAdListener
import com.brarelor.adshell.utils.AdSharedPUtils
import com.brarelor.baselib.BaseApplication
import com.brarelor.baselib.utils.BaseLibSharedPUtils
import com.umeng.commonsdk.UMConfigure
import com.zenvolix.app.ui.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.AdConfigServer
import java.io.File
import java.time.Duration

/** Helpers for driving the app's screens in Robolectric. */
object TestSupport {
    private val defaultPlacements = javaClass.getResource("/standin/ad_placements.json")!!.readText()

    /** The placements the server answers with, read on every request. */
    val placements: File = File.createTempFile("ad_placements", ".json").apply { deleteOnExit() }

    /** One ad config server for the whole run: the app's HTTP client keeps the first base URL. */
    val server: AdConfigServer by lazy {
        placements.writeText(defaultPlacements)
        AdConfigServer(placements.toPath()).also { System.setProperty("adservice.base.url", it.baseUrl()) }
    }

    /** Runs the block with the server answering [json], then restores the usual placements. */
    fun withPlacements(json: String, block: () -> Unit) {
        // Starts the lazy server first, which writes the default placements; otherwise that first
        // start would overwrite json.
        server.baseUrl()
        placements.writeText(json)
        try {
            block()
        } finally {
            placements.writeText(defaultPlacements)
        }
    }

    /**
     * ARouter keeps the Application of the test that first started it; a debuggable router can be
     * destroyed, so the app's own start initialises it again with this test's Application.
     */
    fun resetRouter() {
        ARouter.openDebug()
        ARouter.openLog()
        try {
            // destroy throws InitException when the router was never started in this run; that
            // case is ignored.
            ARouter.getInstance().destroy()
        } catch (notStarted: InitException) {
        }
    }

    /**
     * The libraries started as SplashActivity starts them on acceptance, and the ad config fetched
     * from the local server stand-in through IceAdSdk.
     */
    fun startAdLayer() {
        // Starts the server and sets its URL before the libraries start, since the HTTP client
        // keeps the first base URL.
        server.baseUrl()
        resetRouter()
        // FileProvider keeps the first test's file roots; each test's app has its own folders
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        BaseLibSharedPUtils.setValue(SplashActivity.SP_KEY_AGREEMENT, false)
        BaseApplication.getApplication()!!.initLibs()
        UMConfigure.submitPolicyGrantResult(BaseApplication.getApplication(), true)
        // The config is fetched from the base URL set by the server start.
        IceAdSdk.getInstance().fetchAdConfig("", "", "")
        idleUntil { AdSharedPUtils.getValue("sp_key_ad_config", "").isNotEmpty() }
    }

    /** A started plain activity whose whole content is an empty FrameLayout, for ads to fill. */
    fun adContainer(): FrameLayout {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return FrameLayout(activity).also { activity.setContentView(it) }
    }

    /** Records what an ad reports, as "show:gdt", "click:csj", "dismiss:baidu", "error", "render". */
    class AdEvents : IceAdListener {
        val events = mutableListOf<String>()
        override fun onAdShow(source: String) { events += "show:$source" }
        override fun onAdClicked(source: String) { events += "click:$source" }
        override fun onAdDismiss(source: String) { events += "dismiss:$source" }
        override fun onError() { events += "error" }
        override fun onTemplateAdRender(view: View) { events += "render" }
    }

    /** Runs the main looper until the condition holds, giving background threads real time. */
    fun idleUntil(condition: () -> Boolean) {
        // 200 rounds with 25 ms sleeps give about five seconds of real time before failing.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("condition not reached")
    }

    /**
     * Moves the looper's fake clock forward, running delayed tasks due within millis; no real time
     * passes.
     */
    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun texts(view: View): List<String> = when {
        // A view that is not visible hides all its children's text; empty texts are dropped.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    inline fun <reified T : View> all(view: View): List<T> = views(view).filterIsInstance<T>()

    inline fun <reified T : View> firstOf(view: View): T = all<T>(view).first()

    /**
     * Matches the whole text exactly; the first match in that order wins.
     */
    fun find(view: View, word: String): View? =
        views(view).firstOrNull { it is TextView && it.text.toString() == word }

    fun click(root: View, word: String) {
        // Fails with an exception when no view shows the word; the idle then runs work posted by
        // the click.
        find(root, word)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
