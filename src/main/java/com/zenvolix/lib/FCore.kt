package com.zenvolix.lib

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Process
import android.os.UserHandle
import unnamed.ActivityLifecycleTracker
import unnamed.AndroidLogPrinter
import unnamed.LogHolder
import unnamed.LogSettings
import unnamed.ActivityManagerProvider
import unnamed.ActivityStack
import unnamed.ClientRuntime
import unnamed.EngineUtils
import unnamed.PackageManagerService
import unnamed.PreloadHandlerHook
import unnamed.ServiceManager
import unnamed.SystemConfig
import unnamed.WeakRefHolder
import java.lang.ref.WeakReference
import java.util.concurrent.Future

/**
 * The app-cloning engine's front. Each process decides its role from its name: a box app's proxy
 * process (":p<N>") is a client; any other process runs the engine's server, and the app's own
 * process is also the host (so here one process is server and host).
 */
class FCore private constructor() {
    /**
     * Set only in startUp; reading it before then throws.
     */
    lateinit var context: Context
        private set

    val packageManager: PackageManager
        get() = context.packageManager

    /**
     * Tied to the main looper when made, so it can post from any thread.
     */
    val mHandler = Handler(Looper.getMainLooper())

    /**
     * Asks the system on every read, using hostPkg, so it needs startUp first.
     */
    val version: Int
        get() = packageManager.getPackageInfo(hostPkg, 0).versionCode

    /**
     * Empty until startUp; isClient and isHost both read it.
     */
    var processName: String = ""
        private set

    /** The engine's start on its task thread; done once the services are up. */
    var initTask: Future<*>? = null
        private set

    /** What the engine's queued tasks hold this by (weakly); kept while this lives. */
    private val weakSelf = WeakRefHolder(WeakReference(this))

    /** The engine's start: the services come up on its task thread (see initTask). */
    fun startUp(context: Context): Future<*> {
        // The host fields come first because the role checks below compare processName with
        // hostPkg.
        this.context = context
        hostPkg = context.packageName
        hostUid = Process.myUid()
        hostUserId = UserHandle.myUserId()
        // With no process name the package name is used, so that process counts as host and
        // server.
        processName = Application.getProcessName() ?: hostPkg
        LogHolder.init(LogSettings.Builder(LogSettings()).tag("FCore").build(), AndroidLogPrinter())
        // Only the host tracks activities; the cast needs the context passed in to be the
        // Application.
        if (isHost()) {
            (context as Application).registerActivityLifecycleCallbacks(ActivityLifecycleTracker(ActivityStack.INSTANCE))
        }
        if (isClient()) PreloadHandlerHook.setup()
        if (SystemConfig.privateSecurity) {
            context.registerReceiver(FCoreInitPrivateSecurityReceiver(), IntentFilter(Intent.ACTION_SCREEN_OFF))
        }
        // initTask is set as soon as the task is queued, before it finishes; installUsers waits on
        // it with get().
        return EngineUtils.submitWeakTask(weakSelf, task = FCoreInitAction).also { initTask = it }
    }

    fun getService(name: String): IBinder? = ServiceManager.getService(name)

    /**
     * Like the next two, the arguments are not consulted; the answer is the global setting.
     */
    fun isVirtualUid(): Boolean = SystemConfig.virtualUid

    fun isHidePath(userId: Int, packageName: String?, processName: String?): Boolean = SystemConfig.hidePath

    fun allowSecurityKeyboard(): Boolean = SystemConfig.allowSecurityKeyboard

    /** Whether a box app's call that the box cannot answer may go to the device's apps (the setting). */
    fun allowSystemInteraction(userId: Int, packageName: String?, processName: String?): Boolean = SystemConfig.allowSystemInteraction

    /** Whether this process runs a box app whose package name is the host's own. */
    fun isSamePkg(): Boolean = isClient() && ClientRuntime.current.hasAppConfig() && ClientRuntime.getPackageName() == hostPkg

    /** What the label of a box app's task in the recent apps starts with: its box user. */
    fun getSpaceTaskDescriptionPrefix(userId: Int, packageName: String?, processName: String?): String = "[$userId]"

    /** A box app's package as installed in a user; null when it is not. */
    fun getPackageInfo(packageName: String?, flags: Int, userId: Int): PackageInfo? =
        PackageManagerService.get().getPackageInfo(packageName, flags, userId)

    /** The launcher activity of a box app in a user, as the engine resolves it; null when it has none. */
    fun getLaunchIntentForPackage(packageName: String, userId: Int): Intent? {
        // Asks the engine's package manager, not the device's, so an app installed only on the
        // device resolves to nothing.
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName)
        val info = PackageManagerService.get().resolveActivity(main, 0, null, userId)?.activityInfo ?: return null
        // NEW_TASK lets it start from a non-activity context.
        return main.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /** Launches a box app in a user on the engine's task thread; false when it has no launcher activity. */
    fun launchApk(packageName: String, userId: Int): Boolean {
        // The intent is resolved now on the caller's thread and only the start is queued, so true
        // means queued, not started.
        val intent = getLaunchIntentForPackage(packageName, userId) ?: return false
        EngineUtils.submitWeakTask(weakSelf, task = FCoreLaunchIntentAction(intent, userId))
        return true
    }

    /** Starts a box app's process in a user without an activity; the callback then runs on the main thread. */
    fun preloadApplication(packageName: String, processName: String?, userId: Int, callback: Runnable?): Future<*> =
        EngineUtils.submitWeakTask(weakSelf,
            task = FCorePreloadApplicationAction(packageName, processName, userId, callback, this))

    /** Stops every box app. */
    fun stopAllPackages() {
        ActivityManagerProvider.provider().killAllPackages()
    }

    /** Stops every box app and brings the engine's services up anew. */
    fun restartCoreSystem() {
        // Box apps are stopped before the services are brought up again.
        stopAllPackages()
        ServiceManager.initServices()
    }

    companion object {
        /**
         * Made eagerly; every get() returns this one instance.
         */
        private val instance = FCore()

        /**
         * Set in startUp; until then these are empty and 0.
         */
        var hostPkg: String = ""
            private set
        var hostUid: Int = 0
            private set
        var hostUserId: Int = 0
            private set

        @JvmStatic
        fun get(): FCore = instance

        fun getContext(): Context = instance.context

        /**
         * Any name containing ":p" counts, e.g. "pkg:p3"; the bare package name does not.
         */
        fun isClient(): Boolean = instance.processName.contains(":p")

        fun isServer(): Boolean = !isClient()

        /**
         * An exact match only; since the package name has no ":p", the host is also a server.
         */
        fun isHost(): Boolean = instance.processName == hostPkg

        fun is64Bit(): Boolean = Process.is64Bit()
    }
}
