package com.zenvolix.launch

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.brarelor.adshell.config.IceAdConfigManager
import com.zenvolix.TestSupport
import com.zenvolix.app.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import standin.AdConfigServer
import java.nio.file.Paths

/**
 * Starts the app in Robolectric from its launcher activity, through the Application in the manifest,
 * against the local ad config server stand-in, and prints what the screen shows at each step.
 * Not part of the test suite: run it with `mvn -B test -Dtest=StartLauncher`
 * (`-Dplacements=FILE` for other ad placements).
 */
@RunWith(RobolectricTestRunner::class)
class StartLauncher {
    @Test
    fun run() {
        val placements = System.getProperty("placements") ?: "src/test/resources/standin/ad_placements.json"
        AdConfigServer(Paths.get(placements)).use { server ->
            System.setProperty("adservice.base.url", server.baseUrl())
            ARouter.openLog()
            step("Application", RuntimeEnvironment.getApplication().javaClass.name)

            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            step("SplashActivity, first start", screen(splash))
            TestSupport.click(ShadowDialog.getLatestDialog().window!!.decorView, "同意")
            TestSupport.idleUntil { IceAdConfigManager.getInstance().getAdSource("splash") != null }
            step("agreement accepted", "ad config fetched from ${server.baseUrl()} for ${server.requestBodies()}")
            TestSupport.idleFor(200)
            step("splash ad", screen(splash))
            TestSupport.click(splash.window.decorView, "跳过")
            step("splash ad skipped", "route requested: ${routes()}; splash finishing=${splash.isFinishing}")

            ShadowDialog.reset()
            val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            TestSupport.idleFor(200)
            step("SplashActivity, second start", screen(second))
        }
    }

    private fun step(name: String, shows: String) = println("== $name: $shows")

    private fun screen(activity: Activity): String {
        val dialog = ShadowDialog.getLatestDialog()
        val dialogTexts = if (dialog?.isShowing == true) TestSupport.texts(dialog.window!!.decorView) else emptyList()
        return "screen ${TestSupport.texts(activity.window.decorView)}" +
            if (dialogTexts.isEmpty()) "" else ", dialog $dialogTexts"
    }

    private fun routes(): List<String> =
        ShadowLog.getLogs().filter { it.tag.startsWith("ARouter") && it.msg.contains("path", true) }.map { it.msg }
}
