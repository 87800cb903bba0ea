package unnamed

import android.app.ActivityManager
import android.app.IServiceConnection
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ProviderInfo
import android.os.Bundle
import android.os.IBinder
import com.zenvolix.lib.client.proxy.FManifest
import com.zenvolix.lib.client.proxy.record.ProxyPendingRecord
import com.zenvolix.lib.FCore
import com.zenvolix.lib.client.proxy.ProxyActivity
import com.zenvolix.lib.client.proxy.record.ProxyActivityRecord
import com.zenvolix.lib.common.ProcessRecord
import com.zenvolix.lib.common.am.ReceiverData

/**
 * The engine's activity manager: the box apps' processes that it runs and the proxy activities
 * that stand for their activities.
 */
class ActivityManagerProvider {
    /** One activity stack per package and user. */
    private val stacks = HashMap<String, ActivityStackRecord>()

    /** The box apps' services: their records, bindings and connections. */
    val services = ServiceBindingManager()

    /** The pending intents box apps made, by the binder the system gave for each. */
    private val intentSenders = HashMap<IBinder, IntentSenderRecord>()

    /** Stops every box app's process; with SystemConfig.killPackageAndRemoveTask also removes the proxy activities' tasks. */
    fun killAllPackages() {
        // Processes are stopped before the stacks and service records are dropped, so nothing that
        // still runs keeps a record the next launch would reuse.
        ProcessManager.get().clearProcesses()
        synchronized(stacks) { stacks.clear() }
        synchronized(services.serviceRecords) { services.serviceRecords.clear() }
        // Without the flag, the host's tasks are left as they are.
        if (!SystemConfig.killPackageAndRemoveTask) return
        // Only tasks whose base is a nested class of ProxyActivity ("ProxyActivity$...") are
        // removed; the host's other tasks stay.
        FCore.getContext().getSystemService(ActivityManager::class.java).appTasks
            .filter { it.taskInfo.baseActivity?.className?.startsWith(ProxyActivity::class.java.name + "$") == true }
            .forEach { it.finishAndRemoveTask() }
    }

    /** Stops a box app's processes in one user. */
    fun clearPackage(packageName: String, userId: Int) = killApplication(packageName, null, userId)

    /** Whether the package is installed in the box (for any user). */
    fun containsPackage(packageName: String?): Boolean = PackageManagerService.get().getPackageSetting(packageName) != null

    /** Forgets what ran for a removed user. */
    fun removeUserData(userId: Int) {
        // The user's process records go one by one before the user's process map is dropped.
        ProcessRecordStore.getRecords().filter { it.userId == userId }.forEach { ProcessRecordStore.removeRecord(it) }
        ProcessRecordStore.removeProcessMap(userId)
    }

    /** Stops one process of a box app in a user, or all of its processes when processName is null. */
    fun killApplication(packageName: String, processName: String?, userId: Int) {
        ProcessManager.get().stopProcess(packageName, processName, userId)
        // Stacks are keyed "userId#packageName", e.g. "0#com.example.app", as in launch, getTasks
        // and resolveComponent; the stack goes even when only one process is stopped.
        synchronized(stacks) { stacks.remove("$userId#$packageName") }
    }

    /** Starts the process of a box app in a user without an activity. */
    fun preloadApplication(packageName: String, processName: String?, userId: Int): ProcessRecord =
        startProcess(packageName, processName ?: packageName, userId)

    /**
     * Starts a box app's activity in a user: its process, then the proxy activity of a free slot
     * of the launch mode that the activity declares, carrying the target; the launch is counted.
     */
    fun launch(intent: Intent, userId: Int): ProxyBinder? {
        // Null when no box activity of the user answers the intent.
        val info = PackageManagerService.get().resolveActivity(intent, 0, null, userId)?.activityInfo ?: return null
        // The process comes first because the proxy slot's name carries its fpid.
        val process = startProcess(info.packageName, info.processName, userId)
        // A copy, so the caller's intent is left unchanged; the target names the resolved class
        // explicitly.
        val target = Intent(intent).setComponent(ComponentName(info.packageName, info.name))
        // NEW_TASK because the activity is started from the host context, which need not be an
        // activity.
        val proxyIntent = Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The slot is picked and the record added under one lock, so two launches into the same
        // stack cannot take the same index.
        val record = synchronized(stacks) {
            val stack = stacks.getOrPut("$userId#${info.packageName}") { ActivityStackRecord(info.packageName, userId) }
            proxyIntent.setClassName(FCore.hostPkg, proxyActivityName(process.fpid, info, stack))
            stack.launchCount++
            ProxyBinder(info, target, proxyIntent).also { stack.records.add(it) }
        }
        // Saved before startActivity so the proxy activity finds its target when it is created.
        ProxyActivityRecord.saveStub(proxyIntent, target, info, userId)
        FCore.getContext().startActivity(proxyIntent)
        LaunchCounter.recordLaunch(info.packageName, userId)
        return record
    }

    /** A box app's startActivity: launched like any box activity, remembering who asked for a result. */
    fun startActivity(userId: Int, intent: Intent, resolvedType: String?, resultTo: IBinder?, resultWho: String?,
                      requestCode: Int, flags: Int, options: Bundle?): Int {
        val record = launch(intent, userId) ?: return ActivityManager.START_INTENT_NOT_RESOLVED
        record.resultTo = resultTo
        // Null when there is no resultTo or its token belongs to no known record.
        record.callingPackage = resultTo?.let { findRecord(it) }?.info?.packageName
        return ActivityManager.START_SUCCESS
    }

    fun startActivities(userId: Int, intents: Array<Intent>?, resolvedTypes: Array<String>?, resultTo: IBinder?, options: Bundle?): Int {
        // A missing resolvedTypes entry gives null. Success is returned even when some intents do
        // not resolve.
        intents?.forEachIndexed { i, it -> startActivity(userId, it, resolvedTypes?.getOrNull(i), resultTo, null, -1, 0, options) }
        return ActivityManager.START_SUCCESS
    }

    /**
     * Searches every stack of every user. The lock is reentrant, so callers that already hold it
     * may call this.
     */
    private fun findRecord(token: IBinder): ProxyBinder? =
        synchronized(stacks) { stacks.values.flatMap { it.records }.firstOrNull { it.token == token } }

    /** A box activity that resumes for the first time takes its token: the newest one not yet started. */
    fun activityResumed(token: IBinder) = synchronized(stacks) {
        // A known token keeps its record; otherwise the newest record that has not started takes
        // the token.
        val record = findRecord(token) ?: stacks.values.flatMap { it.records }.lastOrNull { !it.started }
        record?.apply { this.token = token; started = true }
        Unit
    }

    /** Nothing is kept of a paused activity. */
    fun activityPaused(token: IBinder) {
    }

    /**
     * A destroyed activity is handled as a finished one.
     */
    fun activityDestroyed(token: IBinder) = finishActivity(token)

    /** A box activity that ends leaves its stack. */
    fun finishActivity(token: IBinder) {
        // The token is removed from every stack; an unknown token changes nothing, and an emptied
        // stack stays in the map.
        synchronized(stacks) { stacks.values.forEach { stack -> stack.records.removeAll { it.token == token } } }
    }

    /** The task of a box activity: one per app and user; -1 for an activity the engine does not know. */
    fun getTaskForActivity(token: IBinder, onlyRoot: Boolean, userId: Int): Int = synchronized(stacks) {
        val stack = stacks.values.firstOrNull { s -> s.records.any { it.token == token } } ?: return -1
        // With onlyRoot, only the first record (the stack's root) gets the task id; any other
        // gives -1.
        if (onlyRoot && stack.records.first().token != token) -1 else taskId(stack)
    }

    /**
     * The mask keeps ids non-negative: a hash of -5 gives 2147483643. The same app and user always
     * get the same id.
     */
    private fun taskId(stack: ActivityStackRecord): Int = "${stack.userId}#${stack.packageName}".hashCode() and 0x7fffffff

    /** The task of a box app in a user, as the system describes tasks. */
    fun getTasks(maxNum: Int, packageName: String?, userId: Int): List<ActivityManager.RunningTaskInfo> = synchronized(stacks) {
        // An unknown package or an empty stack gives no task.
        val stack = stacks["$userId#$packageName"]?.takeIf { it.records.isNotEmpty() } ?: return emptyList()
        // At most one task; take(0) gives an empty list, and a negative maxNum throws.
        listOf(ActivityManager.RunningTaskInfo().apply {
            taskId = taskId(stack)
            // Records are in launch order: the first is the base, the last the top.
            baseActivity = stack.records.first().intent.component
            topActivity = stack.records.last().intent.component
            numActivities = stack.records.size
        }).take(maxNum)
    }

    /** The package of the box activity that started this one for a result. */
    fun getCallingPackage(token: IBinder, userId: Int): String? = findRecord(token)?.callingPackage

    /**
     * Null when there is no resultTo, or the activity it names has already finished.
     */
    fun getCallingActivity(token: IBinder, userId: Int): ComponentName? =
        findRecord(token)?.resultTo?.let { findRecord(it) }?.intent?.component

    /** The proxy activity that stands for a box activity, as the system knows it; the component itself for others. */
    fun resolveComponent(component: ComponentName, userId: Int): ComponentName = synchronized(stacks) {
        // The latest record for the component wins.
        stacks["$userId#${component.packageName}"]?.records?.lastOrNull { it.intent.component == component }?.proxyComponentName ?: component
    }

    /** The process a box app's component runs in, started if it is not running; null when the app is not installed for the user. */
    fun getAppConfig(packageName: String, processName: String?, userId: Int): ProcessRecord? =
        if (PackageManagerService.get().isInstalled(packageName, userId)) startProcess(packageName, processName ?: packageName, userId) else null

    /** A box app's provider as its process publishes it; null while the process has no engine thread. */
    fun getContentProviderBinder(info: ProviderInfo): IBinder? =
        ProcessRecordStore.getRecords().firstOrNull { it.packageName == info.packageName && it.processName == info.processName }
            ?.getFActivityThread()?.installProvider(info)

    fun getRunningAppProcesses(packageName: String?, userId: Int): RunningAppProcesses =
        RunningAppProcesses(ProcessManager.get().getProcessList(packageName, userId).map {
            // Each process entry lists only its own package.
            ActivityManager.RunningAppProcessInfo(it.processName, it.pid, arrayOf(it.packageName)).apply { uid = it.uid }
        })

    fun getServices(packageName: String?, userId: Int): RunningServices = RunningServices(synchronized(services.serviceRecords) {
        services.serviceRecords.values.filter { it.componentName?.packageName == packageName }.map { r ->
            ActivityManager.RunningServiceInfo().apply {
                service = r.componentName
                process = r.serviceInfo?.processName
                started = r.started
                clientCount = r.activeCount.get()
                // 0 when the service's process is not running.
                pid = ProcessManager.get().findProcess(packageName, process, userId)?.pid ?: 0
            }
        }
    })

    /** Starts a box app's service in its process; null when no box service of the user answers the intent. */
    fun startService(intent: Intent, resolvedType: String?, userId: Int): ComponentName? {
        val info = services.resolveService(intent, resolvedType, userId)?.serviceInfo ?: return null
        val process = startProcess(info.packageName, info.processName, userId)
        val record = services.getOrCreateRecord(info)
        synchronized(record.lock) {
            // Each start gets the next id of the record and is kept until stopSelf(startId)
            // removes it.
            val id = record.startId.getAndIncrement()
            record.startItems[id] = ServiceBindingManager.ServiceRecord.StartItem(id, intent)
            record.started = true
            // The item is stored before the service is told, so a stopSelf with this id finds it;
            // with no engine thread the start is kept but not delivered.
            process.getFActivityThread()?.startServiceWithIds(record, intent, id, process.pid)
        }
        return record.componentName
    }

    /**
     * Binds a box app's service: its process and record, the connection kept; the system is given
     * the host's service that stands for it (null when no box service of the user answers).
     */
    fun bindService(intent: Intent, conn: IServiceConnection?, resolvedType: String?, userId: Int): Intent? {
        val info = services.resolveService(intent, resolvedType, userId)?.serviceInfo ?: return null
        val process = startProcess(info.packageName, info.processName, userId)
        val record = services.getOrCreateRecord(info)
        synchronized(record.lock) {
            record.bound = true
            // put returns the earlier binding, so a connection bound again is neither added nor
            // counted twice; activeCount stays one per connection.
            if (conn != null && synchronized(services.bindingRecords) { services.bindingRecords.put(conn.asBinder(), ServiceBindingManager.ServiceRecord.BindingRecord(intent, record)) } == null) {
                record.connectionList.add(conn)
                record.activeCount.incrementAndGet()
                synchronized(services.connections) { services.connections.getOrPut(conn.asBinder()) { mutableListOf() }.add(conn) }
            }
            // The service is bound in its process only once; later binds reuse the binder.
            if (record.binder == null) record.binder = process.getFActivityThread()?.bindService(record, intent)
        }
        // The action carries the flattened box component, and the stub lets the host's service
        // find the original intent. A null componentName throws here.
        val proxy = Intent(record.componentName!!.flattenToString()).setClassName(FCore.hostPkg, FManifest.getProxyPendingService())
        ProxyPendingRecord.saveStub(proxy, intent, userId)
        return proxy
    }

    /** Drops a box app's connection; a service left with none and not started is done. */
    fun unbindService(conn: IServiceConnection, userId: Int): Boolean {
        // An unknown connection returns false and changes nothing.
        val binding = synchronized(services.bindingRecords) { services.bindingRecords.remove(conn.asBinder()) } ?: return false
        val record = binding.serviceRecord
        synchronized(services.connections) { services.connections.remove(conn.asBinder()) }
        synchronized(record.lock) {
            record.connectionList.remove(conn)
            // Other connections remain, so the service stays bound.
            if (record.activeCount.decrementAndGet() > 0) return true
            record.bound = false
            // The unbind goes to the package's first process in the user; when none runs, nothing
            // is sent.
            ProcessRecordStore.getRecords().firstOrNull { it.packageName == record.serviceInfo?.packageName && it.userId == userId }
                ?.getFActivityThread()?.unbindService(record, binding.intent)
            // A started service stays until it is stopped.
            if (!record.started) services.removeRecord(record)
        }
        return true
    }

    fun stopService(intent: Intent, resolvedType: String?, userId: Int): Int = services.stopService(intent, resolvedType, userId)

    /** A box service's stopSelf(startId): the start is done; a service with no starts and no connections is done. */
    fun stopServiceToken(component: ComponentName, token: IBinder, startId: Int, userId: Int) {
        // An unknown component does nothing; the token is not checked.
        val record = synchronized(services.serviceRecords) { services.serviceRecords[component] } ?: return
        synchronized(record.lock) {
            record.startItems.remove(startId)
            // started clears only when no start is left: after starts 1, 2 and 3, stopSelf(3)
            // still leaves 1 and 2.
            if (record.startItems.isEmpty()) record.started = false
            if (!record.started && record.activeCount.get() == 0) services.removeRecord(record)
        }
    }

    /** The binder a running box service published; null when it has none. */
    fun peekService(intent: Intent, resolvedType: String?, userId: Int): IBinder? =
        services.resolveService(intent, resolvedType, userId)?.serviceInfo?.let { services.findRecord(it) }?.binder

    /**
     * The broadcast the system is given for a box app's broadcast: for the host's package (where the
     * box's receivers are registered), carrying the original and the user; null when it names a
     * package that the user's box does not have.
     */
    fun proxyBroadcastIntent(intent: Intent, resolvedType: String?, userId: Int): Intent? {
        // An explicit component takes precedence over the package; a broadcast that names neither
        // is always passed on.
        val pkg = intent.component?.packageName ?: intent.`package`
        if (pkg != null && !PackageManagerService.get().isInstalled(pkg, userId)) return null
        // The component is cleared so the host's registered receivers match by filter.
        return Intent(intent).setComponent(null).setPackage(FCore.hostPkg)
    }

    /** Runs a box app's manifest receiver for a broadcast in its process in a user. */
    fun scheduleReceiver(info: ActivityInfo, intent: Intent, userId: Int) = startProcess(info.packageName, info.processName ?: info.packageName, userId)
        .getFActivityThread()?.scheduleReceiver(ReceiverData().also { it.intent = intent; it.activityInfo = info; it.userId = userId })

    /** Remembers a pending intent a box app made: its package, kind, intents, uid and user. */
    fun recordIntentSender(sender: IBinder, packageName: String, type: Int, intents: Array<Intent>, uid: Int, userId: Int) {
        // A sender recorded again replaces its earlier entry.
        synchronized(intentSenders) { intentSenders[sender] = IntentSenderRecord(packageName, type, intents, uid, userId) }
    }

    fun getPackageForIntentSender(sender: IBinder, userId: Int): String? = synchronized(intentSenders) { intentSenders[sender]?.packageName }

    /**
     * -1 for an unknown sender.
     */
    fun getUidForIntentSender(sender: IBinder, userId: Int): Int = synchronized(intentSenders) { intentSenders[sender]?.uid ?: -1 }

    /** Sends a box app's pending intent: what each of its proxy intents stands for, in its user. */
    fun sendIntentSender(sender: IBinder, userId: Int) {
        val record = synchronized(intentSenders) { intentSenders[sender] } ?: return
        record.intents.forEach { proxy ->
            when (record.type) {
                // Activity and service intents are proxies whose target is read from their stub,
                // in the record's user rather than the userId passed in; broadcasts are sent as
                // they are, and other kinds do nothing.
                ActivityManager.INTENT_SENDER_ACTIVITY -> ProxyPendingRecord.create(proxy).mTarget?.let { launch(it, record.userId) }
                ActivityManager.INTENT_SENDER_SERVICE -> ProxyPendingRecord.create(proxy).mTarget?.let { startService(it, null, record.userId) }
                ActivityManager.INTENT_SENDER_BROADCAST -> FCore.getContext().sendBroadcast(proxy)
            }
        }
    }

    class IntentSenderRecord(val packageName: String, val type: Int, val intents: Array<Intent>, val uid: Int, val userId: Int)

    class RunningAppProcesses(@JvmField val mAppProcessInfoList: List<ActivityManager.RunningAppProcessInfo>?)

    class RunningServices(@JvmField val mRunningServiceInfoList: List<ActivityManager.RunningServiceInfo>?)

    /** The proxy slot for an activity: its launch mode's family in the process's group. */
    private fun proxyActivityName(fpid: Int, info: ActivityInfo, stack: ActivityStackRecord): String {
        /**
         * e.g. fpid 2 and a standard activity at index 5 give "StandardP2_5".
         */
        val slot = when (info.launchMode) {
            ActivityInfo.LAUNCH_SINGLE_INSTANCE -> "SingleInstanceP$fpid"
            ActivityInfo.LAUNCH_SINGLE_TASK -> "SingleTaskP${fpid}_${stack.findFreeSingleTaskIndex()}"
            // Single-top reuses the first index below SINGLE_TOP_INDEX that already holds this
            // activity, else the next free one.
            ActivityInfo.LAUNCH_SINGLE_TOP -> "SingleTopP${fpid}_" +
                ((0 until ProxyActivity.SINGLE_TOP_INDEX).firstOrNull { stack.hasSingleTopRecord(info, it) } ?: stack.nextIndex())
            else -> "StandardP${fpid}_${stack.nextIndex()}"
        }
        val landscape = info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        /**
         * Only SCREEN_ORIENTATION_LANDSCAPE itself gets the "LS_" family, e.g.
         * "ProxyActivity$LS_StandardP2_5"; single-instance slots never do.
         */
        return ProxyActivity::class.java.name + "$" + (if (landscape && !slot.startsWith("SingleInstance")) "LS_" else "") + slot
    }

    /** The running process of a box app in a user, else a new one in the first free proxy process. */
    private fun startProcess(packageName: String, processName: String, userId: Int): ProcessRecord =
        ProcessManager.get().createProcess(packageName, processName, userId,
            PackageManagerService.get().getPackageSetting(packageName)?.flags ?: FCore.hostUid, 0)

    companion object {
        // One provider per process, made when the class is loaded.
        private val provider = ActivityManagerProvider()

        @JvmStatic
        fun provider(): ActivityManagerProvider = provider

        @JvmStatic
        fun packageManager(): PackageManagerService = PackageManagerService.get()
    }
}
