package unnamed

import android.app.IServiceConnection
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.IBinder
import java.util.concurrent.atomic.AtomicInteger

class ServiceBindingManager {

    val serviceRecords = hashMapOf<ComponentName, ServiceRecord>()

    val bindingRecords = hashMapOf<IBinder, ServiceRecord.BindingRecord>()

    val connections = hashMapOf<IBinder, MutableList<IServiceConnection>>()

    /**
     * Stops a service's record unless it is bound; the result is 0 on every path.
     */
    fun stopService(
        intent: Intent, resolvedType: String?, userId: Int
    ): Int {
        val resolvedInfo = resolveService(intent, resolvedType, userId) ?: return 0

        val serviceInfo = resolvedInfo.serviceInfo

        val serviceRecord = findRecord(serviceInfo) ?: return 0

        // A record with active bindings is left running.
        if (serviceRecord.activeCount.get() > 0) {
            return 0
        }

        val processRecord = ProcessManager.get().findProcess(
            serviceInfo.packageName, serviceInfo.processName, userId
        ) ?: return 0

        // The stop runs off the calling thread, under the record lock so it cannot overlap other
        // work on the same record.
        doAsync {
            synchronized(serviceRecord.lock) {
                // Failures, including a process without a thread, are swallowed and the record
                // then stays registered.
                kotlin.runCatching {
                    processRecord.getFActivityThread()!!.stopServiceByToken(serviceRecord)
                    removeRecord(serviceRecord)
                }
            }
        }
        return 0
    }

    fun getOrCreateRecord(serviceInfo: ServiceInfo): ServiceRecord {
        // Find and insert share one lock so two callers for one component get the same record.
        return synchronized(serviceRecords) {
            findRecord(serviceInfo) ?: kotlin.run {
                // createRelative accepts both full class names and names starting with a dot,
                // giving the key findRecord uses.
                val componentName =
                    ComponentName.createRelative(serviceInfo.packageName, serviceInfo.name)
                ServiceRecord().apply {
                    this.serviceInfo = serviceInfo
                    this.componentName = componentName
                    serviceRecords[componentName] = this
                }
            }
        }
    }

    fun removeRecord(serviceRecord: ServiceRecord) {
        synchronized(serviceRecords) {
            serviceRecords.remove(serviceRecord.componentName)
        }
    }

    fun findRecord(
        info: ServiceInfo,
    ): ServiceRecord? {
        synchronized(serviceRecords) {
            val componentName = ComponentName.createRelative(info.packageName, info.name)
            return serviceRecords[componentName]
        }
    }

    fun resolveService(
        intent: Intent, resolvedType: String?, userId: Int
    ): ResolveInfo? {
        return PackageManagerService.get().resolveService(
            intent, 0, resolvedType, userId
        )
    }

    class ServiceRecord : FServiceRecord() {
        var serviceInfo: ServiceInfo? = null

        val lock = Object()

        var componentName: ComponentName? = null

        /**
         * Start ids begin at 1.
         */
        val startId = AtomicInteger(1)

        val startItems = LinkedHashMap<Int, StartItem>()

        val activeCount = AtomicInteger(0)

        var binder: IBinder? = null

        var started = false
        var bound = false

        class StartItem(var serviceId: Int, var intent: Intent) {
            var counter = 0
        }

        class BindingRecord(var intent: Intent, var serviceRecord: ServiceRecord)

        var connectionList = arrayListOf<IServiceConnection>()
    }
}
