package com.zenvolix

import android.widget.FrameLayout
import com.brarelor.adshell.config.IceAdConfigManager
import com.brarelor.adshell.utils.AdSharedPUtils
import com.zenvolix.app.ui.home.HomeActivity
import com.zenvolix.app.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start: SplashActivity through the Application in the manifest, agreement accepted or declined. */
@RunWith(RobolectricTestRunner::class)
class SplashFlowTest {
    /**
     * One server serves the whole run, so requests are counted from this test's start.
     */
    private val server = TestSupport.server
    private val requestsBefore = server.requestBodies().size

    /**
     * ARouter must be reset before SplashActivity starts it again with this test's Application.
     */
    @Before
    fun resetRouter() = TestSupport.resetRouter()

    @Test
    fun acceptStartsLibsShowsSplashAdAndRoutesHome() {
        assertTrue(RuntimeEnvironment.getApplication() is ZenvolixApplication)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val shown = TestSupport.texts(dialog.window!!.decorView)
        // The app name must replace the placeholder in the agreement text.
        assertTrue(shown.any { it.contains("欢迎使用Zenvolix") && !it.contains("_APP_NAME_") })

        TestSupport.click(dialog.window!!.decorView, "同意")
        // The ad config is fetched in the background after acceptance and is done once it is
        // stored.
        TestSupport.idleUntil { AdSharedPUtils.getValue("sp_key_ad_config", "").isNotEmpty() }
        assertEquals("5231415", IceAdConfigManager.getInstance().ttAppId)
        // Acceptance makes exactly one config request.
        assertEquals(requestsBefore + 1, server.requestBodies().size)
        // Advances the looper clock so the splash ad waterfall can run.
        TestSupport.idleFor(200)
        val container = splash.findViewById<FrameLayout>(R.id.frame_splash_ad)!!
        // the first source (csj) has no ad id and fails; the waterfall shows the second (gdt)
        assertEquals(listOf("广点通开屏广告", "跳过"), TestSupport.texts(container))
        assertFalse(splash.isFinishing)

        TestSupport.click(container, "跳过")
        assertEquals(HomeActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        // Clears recorded dialogs, so the null check sees only what the second launch shows: no
        // agreement dialog once accepted.
        ShadowDialog.reset()
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        TestSupport.idleFor(200)
        assertEquals(listOf("广点通开屏广告", "跳过"), TestSupport.texts(second.findViewById<FrameLayout>(R.id.frame_splash_ad)!!))
    }

    @Test
    fun splashAdErrorRoutesHomeAfterADelay() = TestSupport.withPlacements(
        """{"splash": {"position": "splash", "num": -1, "list": [{"order": 1, "source": "baidu", "advertKey": ""}]}}"""
    ) {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestSupport.click(ShadowDialog.getLatestDialog().window!!.decorView, "同意")
        TestSupport.idleUntil { AdSharedPUtils.getValue("sp_key_ad_config", "").isNotEmpty() }
        TestSupport.idleFor(200)
        // Not yet routed after 200 ms; it happens by 1700 ms.
        assertFalse(splash.isFinishing)
        TestSupport.idleFor(1500)
        assertEquals(HomeActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun declineClosesSplashWithoutSettingUpAnything() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Back does not dismiss the agreement dialog or close the splash.
        splash.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(splash.isFinishing)

        TestSupport.click(ShadowDialog.getLatestDialog().window!!.decorView, "不同意")
        TestSupport.idleFor(500)
        assertTrue(splash.isFinishing)
        // Declining sends no config request.
        assertEquals(requestsBefore, server.requestBodies().size)
        assertTrue((RuntimeEnvironment.getApplication() as ZenvolixApplication).isUserAgreement)
    }
}
