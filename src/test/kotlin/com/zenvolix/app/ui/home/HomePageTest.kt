package com.zenvolix.app.ui.home

import android.content.pm.PackageInfo
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.brarelor.baselib.BaseApplication
import com.brarelor.baselib.utils.BaseLibSharedPUtils
import com.zenvolix.R
import com.zenvolix.TestSupport
import com.zenvolix.app.ui.splash.SplashActivity
import com.zenvolix.lib.FCore
import com.zenvolix.lib.GuestApk
import com.zenvolix.lib.client.proxy.record.ProxyActivityRecord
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
import org.robolectric.shadows.ShadowToast
import unnamed.IUserManager
import unnamed.PackageManagerService

/** The home page, opened through its route as SplashActivity opens it. */
@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startRouter() {
        TestSupport.resetRouter()
        // Resets the stored agreement flag before initLibs runs, so every test begins from the
        // same stored state.
        BaseLibSharedPUtils.setValue(SplashActivity.SP_KEY_AGREEMENT, false)
        BaseApplication.getApplication()!!.initLibs()
    }

    /**
     * Navigating by the route tests its mapping to HomeActivity. Robolectric only records the
     * start, so the activity is built from the recorded intent.
     */
    private fun openFromRoute(): HomeActivity {
        ARouter.getInstance().build("/hgfc/homepage").navigation()
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    }

    /**
     * sourceDir stays null unless an APK is given. A package with no APK, like com.broken, gives
     * the failing install below.
     */
    private fun installOnDevice(pkg: String, label: String, apk: String? = null) = shadowOf(app.packageManager).installPackage(
        PackageInfo().apply {
            packageName = pkg
            applicationInfo = android.content.pm.ApplicationInfo().also { it.packageName = pkg; it.nonLocalizedLabel = label; it.sourceDir = apk }
        })

    /**
     * The label is a child of the clickable row, so selection and clicks are checked on its
     * parent.
     */
    private fun row(activity: HomeActivity, text: String) = TestSupport.find(activity.window.decorView, text)!!.parent as View

    @Test
    fun listsAppsAndUsersAndInstallsIntoTheSelectedUser() {
        installOnDevice(GuestApk.PACKAGE, "Alpha", GuestApk.apk.absolutePath)
        installOnDevice("com.broken", "Broken")
        // The engine starts after the device packages are installed, with no box packages, so the
        // page lists what the device has.
        GuestApk.engineWithoutPackages()
        val users = IUserManager.UserManagerStub.UserManagerProxy(FCore.get().getService("user_manager")!!)
        // Asking for users 1 and 2 makes them exist, so the page lists two spaces with the first
        // one selected.
        users.getUserInfo(1)
        users.getUserInfo(2)
        val home = openFromRoute()
        val screen = home.window.decorView
        TestSupport.idleUntil { TestSupport.texts(screen).containsAll(listOf("空间1", "空间2", "Alpha")) }
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        assertEquals(1, fragment.targetUser!!.userId)
        assertTrue(row(home, "空间1").isSelected)

        row(home, "空间2").performClick()
        TestSupport.idleFor(10)
        assertEquals(2, fragment.targetUser!!.userId)
        assertTrue(row(home, "空间2").isSelected && !row(home, "空间1").isSelected)

        val shown = mutableListOf<Boolean>()
        // Registered before the clicks, so each resume of the Loading dialog records whether its
        // dialog was showing.
        home.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                if (f.tag == "Loading") shown += (f as DialogFragment).dialog!!.isShowing
            }
        }, false)
        row(home, "Broken").performClick()
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "安装失败" }
        row(home, "Alpha").performClick()
        TestSupport.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        // There are two entries, one for the failed install and one for the successful one.
        assertEquals(listOf(true, true), shown)
        val engine = PackageManagerService.get()
        // The package is installed only in the selected user 2, not in user 1.
        assertTrue(engine.isInstalled(GuestApk.PACKAGE, 2) && !engine.isInstalled(GuestApk.PACKAGE, 1))
        val launched = ProxyActivityRecord.create(shadowOf(app).nextStartedActivity)
        assertEquals(2, launched.mUserId)
        assertEquals("${GuestApk.PACKAGE}.MainActivity", launched.mTarget!!.component!!.className)
        // Dismissing the dialog is a pending transaction. It runs first so the check sees the
        // final state.
        home.supportFragmentManager.executePendingTransactions()
        assertFalse(home.supportFragmentManager.findFragmentByTag("Loading")?.isAdded ?: false)
    }

    @Test
    fun showsEmptyWithoutApps() {
        val home = openFromRoute()
        // With no device apps, the empty message is the only text and the user list has no rows.
        TestSupport.idleUntil { TestSupport.texts(home.window.decorView) == listOf("没有可安装的应用") }
        assertEquals(0, home.findViewById<RecyclerView>(R.id.userList).adapter!!.itemCount)
    }
}
