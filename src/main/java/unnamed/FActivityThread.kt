package unnamed

import android.app.ActivityManager
import android.app.ActivityThread
import android.app.Application
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ComponentInfo
import android.content.pm.ProviderInfo
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.IBinder
import android.os.IInterface
import android.provider.MediaStore
import com.zenvolix.lib.FCore
import com.zenvolix.lib.common.ProcessRecord
import com.zenvolix.lib.common.am.ReceiverData
import dalvik.system.PathClassLoader

/**
 * The engine's thread in a box app's process (its record): it runs the app's components here as the
 * device's ActivityThread would. Their classes come from a class loader over the app's installed APK
 * whose parent is the host's; the Application is made with the first component. Running services
 * are kept in the process's ActivityThread by the token of their record (the engine's ServiceRecord).
 */
class FActivityThread(private val record: ProcessRecord) : IActivityThreadService.ActivityThreadStub() {
    /**
     * Made once by makeApplication and shared by every component; resetState drops it so the next
     * component makes a new one.
     */
    private var application: Application? = null
    /**
     * One provider per authority; a second installProvider for the same authority returns the
     * instance already made.
     */
    private val providers = HashMap<String, ContentProvider>()
    /** Services that were started (not only bound): an unbind leaves them running. */
    private val started = HashSet<IBinder>()
    /**
     * Volatile, so a read on another thread sees the last value setAppState wrote.
     */
    @Volatile var appState = 0
        private set

    init {
        // The process's app config is the record it was started for.
        if (FCore.isClient()) ClientRuntime.current.mAppConfig = record
    }

    /**
     * Thrown the first time a component needs it when the package is missing for this user; every
     * component call then fails.
     */
    private val appInfo: ApplicationInfo by lazy {
        PackageManagerService.get().getApplicationInfo(record.packageName, 0, record.userId)
            ?: throw IllegalStateException("${record.packageName} is not installed in user ${record.userId}")
    }

    private val classLoader: ClassLoader by lazy {
        // The host's loader is the parent, so classes the APK lacks resolve through the host.
        PathClassLoader(appInfo.sourceDir, appInfo.nativeLibraryDir, FCore.getContext().classLoader)
    }

    /** The app's context: the host's, with the app's classes. */
    private val context: Context by lazy {
        object : ContextWrapper(FCore.getContext()) {
            override fun getClassLoader(): ClassLoader = this@FActivityThread.classLoader
        }
    }

    /**
     * This is the ActivityThread's own map, so services put here are the ones the device's thread
     * knows by token.
     */
    @Suppress("UNCHECKED_CAST")
    private val services: MutableMap<IBinder, Service>
        get() = FakeActivityThread.getActivityThread().mServices() as MutableMap<IBinder, Service>

    /** A component's class made as the device's thread makes it; a class that does not load fails the call. */
    private fun <T> instantiate(kind: String, info: ComponentInfo): T = try {
        @Suppress("UNCHECKED_CAST")
        classLoader.loadClass(info.name).getDeclaredConstructor().newInstance() as T
    } catch (e: Exception) {
        // Logged and rethrown, so the binder call fails instead of running a null component.
        EngineUtils.logError(TAG, "Unable to instantiate $kind ${info.packageName}/${info.name}: $e")
        throw RuntimeException("Unable to instantiate $kind ${info.packageName}/${info.name}", e)
    }

    @Synchronized
    private fun makeApplication(): Application = application ?: run {
        // An app that names no Application class gets the plain one.
        val name = appInfo.className ?: Application::class.java.name
        val app = classLoader.loadClass(name).getDeclaredConstructor().newInstance() as Application
        // attach is hidden and reached by reflection; it must run before onCreate.
        ClassReflector.findMethod(Application::class.java, "attach", Context::class.java).invoke(app, context)
        application = app
        app.onCreate()
        app
    }

    /** The running service of a record, created (attach, onCreate) the first time. */
    @Synchronized
    private fun serviceOf(token: IBinder, intent: Intent?): Service = services[token] ?: run {
        // A null intent, or one no service of this user resolves, fails with
        // IllegalArgumentException.
        val info: ServiceInfo = intent?.let { PackageManagerService.get().resolveService(it, 0, null, record.userId) }?.serviceInfo
            ?: throw IllegalArgumentException("no service of ${record.packageName} answers $intent")
        val app = makeApplication()
        val service = instantiate<Service>("service", info)
        service.attach(context, ActivityThread.currentActivityThread(), info.name, token, app, ActivityManager.getService())
        service.onCreate()
        // Stored only after onCreate returns; if onCreate throws, the next call creates the
        // service again.
        services[token] = service
        service
    }

    override fun getApplicationThread(): IBinder? = (ActivityThread.currentActivityThread()?.applicationThread as IInterface?)?.asBinder()

    /** Every running service is destroyed. */
    @Synchronized
    override fun stopAll() {
        // A copy of the values, so the map is not iterated while onDestroy runs.
        services.values.toList().forEach { it.onDestroy() }
        services.clear()
        started.clear()
    }

    /** The app starts anew: services stopped, providers and the Application dropped. */
    @Synchronized
    override fun resetState() {
        // Services are destroyed while the Application they were attached to is still held.
        stopAll()
        providers.clear()
        application = null
    }

    @Synchronized
    override fun installProvider(providerInfo: ProviderInfo?): IBinder? {
        val info = providerInfo ?: return null
        val provider = providers[info.authority] ?: run {
            // The Application exists before the provider is attached.
            makeApplication()
            instantiate<ContentProvider>("provider", info).also {
                it.attachInfo(context, info)
                providers[info.authority] = it
            }
        }
        return provider.iContentProvider.asBinder()
    }

    /**
     * Not synchronized; every broadcast gets a new receiver instance. A null receiver info or
     * intent drops the broadcast.
     */
    override fun scheduleReceiver(who: ReceiverData?) {
        val info = who?.activityInfo ?: return
        val intent = who.intent ?: return
        makeApplication()
        // Lets Parcelable extras of the app's own classes unparcel.
        intent.setExtrasClassLoader(classLoader)
        instantiate<BroadcastReceiver>("receiver", info).onReceive(context, intent)
    }

    /**
     * Copies the intent and aims it at the info's class; false when who or info is null or onBind
     * returns null.
     */
    override fun bindServiceWithInfo(who: IBinder?, info: ServiceInfo?, intent: Intent?): Boolean =
        who != null && info != null && bindService(who, Intent(intent).setClassName(info.packageName, info.name)) != null

    override fun bindService(who: IBinder?, intent: Intent?): IBinder? = who?.let { serviceOf(it, intent).onBind(intent) }

    @Synchronized
    override fun startServiceWithIds(who: IBinder?, intent: Intent?, serviceId: Int, callingPid: Int): Int {
        // A null token returns 0 without creating a service; flags passed to onStartCommand are
        // always 0.
        val service = serviceOf(who ?: return 0, intent)
        // Marks it started, so a later unbind leaves it running.
        started.add(who)
        intent?.setExtrasClassLoader(classLoader)
        return service.onStartCommand(intent, 0, serviceId)
    }

    @Synchronized
    override fun stopServiceByToken(token: IBinder?) {
        // Destroys the service whether it was started or only bound; an unknown token does
        // nothing.
        started.remove(token)
        services.remove(token)?.onDestroy()
    }

    /** onUnbind; a service that was only bound is then destroyed. */
    @Synchronized
    override fun unbindService(who: IBinder?, intent: Intent?) {
        // No running service for the token: nothing happens.
        services[who ?: return]?.onUnbind(intent) ?: return
        if (who !in started) services.remove(who)?.onDestroy()
    }

    @Synchronized
    override fun unbindServiceIfBound(who: IBinder?, intent: Intent?): Boolean {
        // False when the token has no running service, without calling onUnbind.
        if (who == null || services[who] == null) return false
        unbindService(who, intent)
        return true
    }

    override fun setAppState(appState: Int) {
        this.appState = appState
    }

    /** The file behind a uri: a file uri's path, or the data column the content resolver gives; else null. */
    override fun getMimeType(uri: Uri?): String? = when (uri?.scheme) {
        ContentResolver.SCHEME_FILE -> uri.path
        // A failing query gives null instead of throwing; the cursor is closed by use.
        ContentResolver.SCHEME_CONTENT -> runCatching {
            FCore.getContext().contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        }.getOrNull()
        else -> null
    }

    companion object {
        private const val TAG = "FActivityThread"
    }
}
