package unnamed

import android.app.ActivityThread
import android.content.pm.IPackageManager
import com.zenvolix.lib.FCore
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * The package manager of a box app's proxy process: getPackageInfo and getApplicationInfo of a box
 * app are answered by the engine in the user that the process runs for; every other call goes to
 * the real one. The host's own process keeps the real package manager.
 */
object PackageManagerHook {
    val instance = this

    @Volatile
    private var installed = false

    fun install() {
        // Runs once per process, and only in a client process; the host keeps the real manager.
        if (installed || !FCore.isClient()) return
        installed = true
        val real = ActivityThread.getPackageManager()
        // A proxy process name ends in ":p<fpid>", for example ":p3"; with no match, every call
        // passes through.
        val process = ProcessRecordStore.getRecords().firstOrNull { FCore.get().processName.endsWith(":p${it.fpid}") }
        val hook = Proxy.newProxyInstance(IPackageManager::class.java.classLoader, arrayOf(IPackageManager::class.java)) { _, method, args ->
            val pkg = args?.firstOrNull() as? String
            val engine = PackageManagerService.get()
            if (process != null && engine.isInstalled(pkg, process.userId)) {
                when (method.name) {
                    "getPackageInfo" -> return@newProxyInstance engine.getPackageInfo(pkg, (args[1] as Number).toInt(), process.userId)
                    "getApplicationInfo" -> return@newProxyInstance engine.getApplicationInfo(pkg, (args[1] as Number).toInt(), process.userId)
                }
            }
            try {
                method.invoke(real, *(args ?: emptyArray()))
            } catch (e: InvocationTargetException) {
                // Unwraps reflection's wrapper so callers get the real manager's own exception.
                throw e.targetException
            }
        }
        // sPackageManager is ActivityThread's cached manager; replacing it sends this process's
        // later lookups through the hook.
        ActivityThread::class.java.getDeclaredField("sPackageManager").apply { isAccessible = true }.set(null, hook)
    }
}
