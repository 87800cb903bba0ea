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
import com.zenvolix.lib.GuestApk
import com.zenvolix.lib.client.proxy.record.ProxyActivityRecord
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
import unnamed.PackageManagerService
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
        // Path of the default placements file. The -Dplacements property overrides it.
        val placements = System.getProperty("placements") ?: "src/test/resources/standin/ad_placements.json"
        // use closes the server when the run ends, even after a failure. The base URL is set
        // inside the block, so requests go to this server.
        AdConfigServer(Paths.get(placements)).use { server ->
            System.setProperty("adservice.base.url", server.baseUrl())
            ARouter.openLog()
            val app = RuntimeEnvironment.getApplication()
            step("Application", app.javaClass.name)
            // one app on the device (the guest APK built with aapt), for the home page to list
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = GuestApk.PACKAGE
                applicationInfo = ApplicationInfo().also {
                    it.packageName = packageName; it.nonLocalizedLabel = "Guest"; it.sourceDir = GuestApk.apk.absolutePath
                }
            })

            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            step("SplashActivity, first start", screen(splash))
            // The agreement dialog shows on first start. Tapping its 同意 button starts the ad
            // config fetch that the next line waits for.
            TestSupport.click(ShadowDialog.getLatestDialog().window!!.decorView, "同意")
            // A non-null "splash" source means the fetched config has been read.
            TestSupport.idleUntil { IceAdConfigManager.getInstance().getAdSource("splash") != null }
            step("agreement accepted", "ad config fetched from ${server.baseUrl()} for ${server.requestBodies()}")
            // Idles 200 so the splash ad is on screen before it is printed.
            TestSupport.idleFor(200)
            step("splash ad", screen(splash))
            TestSupport.click(splash.window.decorView, "跳过")
            // Robolectric only records the start, so the home activity is built from that intent
            // by hand.
            val started = shadowOf(app).nextStartedActivity
            step("splash ad skipped", "route /hgfc/homepage started ${started.component?.shortClassName}; splash finishing=${splash.isFinishing}")
            val home = Robolectric.buildActivity(HomeActivity::class.java, started).setup().get()
            TestSupport.idleUntil { TestSupport.texts(home.window.decorView).containsAll(listOf("空间0", "Guest")) }
            step("home page", screen(home))
            // Prints each dialog fragment as it resumes, with whether its dialog is showing.
            home.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    val dialog = (f as? DialogFragment)?.dialog ?: return
                    step("tap on Guest", "dialog showing=${dialog.isShowing} ${TestSupport.texts(dialog.window!!.decorView)}")
                }
            }, false)
            (TestSupport.find(home.window.decorView, "Guest")!!.parent as View).performClick()
            // Waits for either outcome, a started activity on success or a toast on failure, so a
            // failed install does not leave the wait unmet.
            TestSupport.idleUntil { shadowOf(app).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null }
            // Engine messages are the logs tagged FxBox.
            step("install", "engine: ${ShadowLog.getLogs().filter { it.tag == "FxBox" }.map { it.msg }}; installed for box user 0: " +
                "${PackageManagerService.get().isInstalled(GuestApk.PACKAGE, 0)}; toast ${ShadowToast.getTextOfLatestToast()}")
            val proxy = shadowOf(app).nextStartedActivity
            val launched = ProxyActivityRecord.create(proxy)
            step("launch", "proxy ${proxy.component?.shortClassName} for ${launched.mTarget?.component?.className} in box user ${launched.mUserId}")
            // The proxy class is loaded by the name in its component. Only create() runs, to see
            // whether it finishes and what it starts.
            val proxyActivity = Robolectric.buildActivity(Class.forName(proxy.component!!.className).asSubclass(Activity::class.java), proxy).create().get()
            step("proxy activity", "finishing=${proxyActivity.isFinishing}, started ${shadowOf(proxyActivity).nextStartedActivity?.component?.className}")

            // Clears the first start's agreement dialog so getLatestDialog in screen() reads only
            // the second start.
            ShadowDialog.reset()
            val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            TestSupport.idleFor(200)
            step("SplashActivity, second start", screen(second))
        }
    }

    private fun step(name: String, shows: String) = println("== $name: $shows")

    /**
     * Dialog texts are added only while the latest dialog is still showing. A dismissed dialog is
     * left out.
     */
    private fun screen(activity: Activity): String {
        val dialog = ShadowDialog.getLatestDialog()
        val dialogTexts = if (dialog?.isShowing == true) TestSupport.texts(dialog.window!!.decorView) else emptyList()
        return "screen ${TestSupport.texts(activity.window.decorView)}" +
            if (dialogTexts.isEmpty()) "" else ", dialog $dialogTexts"
    }
}
