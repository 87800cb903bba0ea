package com.zenvolix.launch

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.brarelor.adshell.config.IceAdConfigManager
import com.zenvolix.TestSupport
import com.zenvolix.app.ui.home.HomeActivity
import com.zenvolix.app.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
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
            val app = RuntimeEnvironment.getApplication()
            step("Application", app.javaClass.name)
            // one app on the device, for the home page to list
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = "com.example.guest"
                applicationInfo = ApplicationInfo().also { it.packageName = packageName; it.nonLocalizedLabel = "Guest" }
            })

            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            step("SplashActivity, first start", screen(splash))
            TestSupport.click(ShadowDialog.getLatestDialog().window!!.decorView, "同意")
            TestSupport.idleUntil { IceAdConfigManager.getInstance().getAdSource("splash") != null }
            step("agreement accepted", "ad config fetched from ${server.baseUrl()} for ${server.requestBodies()}")
            TestSupport.idleFor(200)
            step("splash ad", screen(splash))
            TestSupport.click(splash.window.decorView, "跳过")
            val started = shadowOf(app).nextStartedActivity
            step("splash ad skipped", "route /hgfc/homepage started ${started.component?.shortClassName}; splash finishing=${splash.isFinishing}")
            val home = Robolectric.buildActivity(HomeActivity::class.java, started).setup().get()
            TestSupport.idleUntil { TestSupport.texts(home.window.decorView).containsAll(listOf("空间0", "Guest")) }
            step("home page", screen(home))
            home.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    val dialog = (f as? DialogFragment)?.dialog ?: return
                    step("tap on Guest", "dialog showing=${dialog.isShowing} ${TestSupport.texts(dialog.window!!.decorView)}")
                }
            }, false)
            (TestSupport.find(home.window.decorView, "Guest")!!.parent as View).performClick()
            TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() != null }
            step("install", "engine: ${ShadowLog.getLogs().filter { it.tag == "FxBox" }.map { it.msg }}; " +
                "toast ${ShadowToast.getTextOfLatestToast()}")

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
}
