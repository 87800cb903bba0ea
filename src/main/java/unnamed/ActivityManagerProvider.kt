package unnamed

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import com.zenvolix.lib.FCore
import com.zenvolix.lib.client.proxy.ProxyActivity
import com.zenvolix.lib.client.proxy.record.ProxyActivityRecord
import com.zenvolix.lib.common.ProcessRecord

/**
 * The engine's activity manager: the box apps' processes that it runs and the proxy activities
 * that stand for their activities.
 */
class ActivityManagerProvider {
    /** One activity stack per package and user. */
    private val stacks = HashMap<String, ActivityStackRecord>()

    /** Stops every box app's process. */
    fun killAllPackages() {
        ProcessManager.get().clearProcesses()
        synchronized(stacks) { stacks.clear() }
    }

    /** Stops a box app's processes in one user. */
    fun clearPackage(packageName: String, userId: Int) = killApplication(packageName, null, userId)

    /** Whether the package is installed in the box (for any user). */
    fun containsPackage(packageName: String?): Boolean = PackageManagerService.get().getPackageSetting(packageName) != null

    /** Forgets what ran for a removed user. */
    fun removeUserData(userId: Int) {
        ProcessRecordStore.getRecords().filter { it.userId == userId }.forEach { ProcessRecordStore.removeRecord(it) }
        ProcessRecordStore.removeProcessMap(userId)
    }

    /** Stops one process of a box app in a user, or all of its processes when processName is null. */
    fun killApplication(packageName: String, processName: String?, userId: Int) {
        ProcessManager.get().stopProcess(packageName, processName, userId)
        synchronized(stacks) { stacks.remove("$userId#$packageName") }
    }

    /** Starts the process of a box app in a user without an activity. */
    fun preloadApplication(packageName: String, processName: String?, userId: Int): ProcessRecord =
        startProcess(packageName, processName ?: packageName, userId)

    /**
     * Starts a box app's activity in a user: its process, then the proxy activity of a free slot
     * of the launch mode that the activity declares, carrying the target; the launch is counted.
     */
    fun launch(intent: Intent, userId: Int) {
        val info = PackageManagerService.get().resolveActivity(intent, 0, null, userId)?.activityInfo ?: return
        val process = startProcess(info.packageName, info.processName, userId)
        val target = Intent(intent).setComponent(ComponentName(info.packageName, info.name))
        val proxyIntent = Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        synchronized(stacks) {
            val stack = stacks.getOrPut("$userId#${info.packageName}") { ActivityStackRecord(info.packageName, userId) }
            proxyIntent.setClassName(FCore.hostPkg, proxyActivityName(process.fpid, info, stack))
            stack.records.add(ProxyBinder(info, target, proxyIntent))
            stack.launchCount++
        }
        ProxyActivityRecord.saveStub(proxyIntent, target, info, userId)
        FCore.getContext().startActivity(proxyIntent)
        LaunchCounter.recordLaunch(info.packageName, userId)
    }

    /** The proxy slot for an activity: its launch mode's family in the process's group. */
    private fun proxyActivityName(fpid: Int, info: ActivityInfo, stack: ActivityStackRecord): String {
        val slot = when (info.launchMode) {
            ActivityInfo.LAUNCH_SINGLE_INSTANCE -> "SingleInstanceP$fpid"
            ActivityInfo.LAUNCH_SINGLE_TASK -> "SingleTaskP${fpid}_${stack.findFreeSingleTaskIndex()}"
            ActivityInfo.LAUNCH_SINGLE_TOP -> "SingleTopP${fpid}_" +
                ((0 until ProxyActivity.SINGLE_TOP_INDEX).firstOrNull { stack.hasSingleTopRecord(info, it) } ?: stack.nextIndex())
            else -> "StandardP${fpid}_${stack.nextIndex()}"
        }
        val landscape = info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        return ProxyActivity::class.java.name + "$" + (if (landscape && !slot.startsWith("SingleInstance")) "LS_" else "") + slot
    }

    /** The running process of a box app in a user, else a new one in the first free proxy process. */
    private fun startProcess(packageName: String, processName: String, userId: Int): ProcessRecord =
        ProcessManager.get().createProcess(packageName, processName, userId, FCore.hostUid1, 0)

    companion object {
        private val provider = ActivityManagerProvider()

        @JvmStatic
        fun provider(): ActivityManagerProvider = provider

        @JvmStatic
        fun packageManager(): PackageManagerService = PackageManagerService.get()
    }
}
