package unnamed

import android.os.IBinder
import com.zenvolix.lib.FCore
import com.zenvolix.lib.common.ProcessRecord

/**
 * The engine's process manager: the records of the box apps' processes, each in one of the proxy
 * processes P0 to P49 that the manifest declares (IFProcessManagerService is its binder contract).
 */
class ProcessManager : IFProcessManagerService.ProcessManagerStub() {
    /**
     * Client binders, guarded by their own lock rather than the record store's.
     */
    private val clients = ArrayList<IBinder>()

    /** The running process of a box app in a user, else a new one in the first free proxy process. */
    override fun createProcess(packageName: String, processName: String, userId: Int, uid: Int, pid: Int): ProcessRecord =
        synchronized(ProcessRecordStore) {
            // A process already recorded for this package, process name and user is returned as
            // is, so repeat calls never take a second proxy slot.
            findProcess(packageName, processName, userId)?.let { return it }
            val records = ProcessRecordStore.getRecords()
            // Takes the lowest proxy id no record holds. Records on P0 and P2 give P1. With all 50
            // taken, first throws NoSuchElementException.
            val fpid = (0 until PROXY_PROCESSES).first { id -> records.none { it.fpid == id } }
            ProcessRecord().apply {
                this.packageName = packageName
                this.processName = processName
                this.userId = userId
                this.uid = uid
                this.fuid = FCore.hostUid
                this.pid = pid
                this.fpid = fpid
                // Saved while the store's lock is held, so two callers cannot take the same slot.
                ProcessRecordStore.saveRecord(this)
                // The process starts with the engine's thread for its record (here the proxy process is this one);
                // a binder cannot be stored, so only the running record has it.
                fActivityThread = FActivityThread(this)
            }
        }

    /**
     * All three must match exactly, and a null name matches only a record whose name is null.
     */
    override fun findProcess(packageName: String?, processName: String?, userId: Int): ProcessRecord? =
        ProcessRecordStore.getRecords().firstOrNull { it.packageName == packageName && it.processName == processName && it.userId == userId }

    /**
     * A null processName stops every process of the package in that user.
     */
    override fun stopProcess(packageName: String?, processName: String?, userId: Int) {
        ProcessRecordStore.getRecords().filter {
            it.packageName == packageName && it.userId == userId && (processName == null || it.processName == processName)
        }.forEach { it.getFActivityThread()?.stopAll(); ProcessRecordStore.removeRecord(it) }
    }

    /** The record of the process with this pid: the running one, else the stored one. */
    override fun getProcessRecord(pid: Int): ProcessRecord? =
        ProcessRecordStore.getRecords().lastOrNull { it.pid == pid } ?: ProcessRecordStore.loadRecord(pid)

    /**
     * 1 when a running or stored record exists for the pid, else 0.
     */
    override fun getProcessState(pid: Int): Int = if (getProcessRecord(pid) != null) 1 else 0

    override fun getProcessList(packageName: String?, userId: Int): List<ProcessRecord> =
        ProcessRecordStore.getRecords().filter { it.packageName == packageName && it.userId == userId }

    override fun killProcess(packageName: String?, userId: Int) = stopProcess(packageName, null, userId)

    override fun getDebugInfo(): String = ProcessRecordStore.getRecords().joinToString("\n") {
        "${it.packageName}/${it.processName} user ${it.userId} pid ${it.pid} P${it.fpid}"
    }

    /**
     * Walks a copy, so removing records cannot disturb the iteration.
     */
    override fun clearProcesses() = ProcessRecordStore.getRecords().toList().forEach { it.getFActivityThread()?.stopAll(); ProcessRecordStore.removeRecord(it) }

    override fun removeProcess(packageName: String?) =
        ProcessRecordStore.getRecords().filter { it.packageName == packageName }.forEach { ProcessRecordStore.removeRecord(it) }

    override fun attachClient(client: IBinder) {
        synchronized(clients) { clients.add(client) }
    }

    override fun detachClient(client: IBinder) {
        synchronized(clients) { clients.remove(client) }
    }

    companion object {
        /** The proxy processes P0 to P49 that the manifest declares. */
        private const val PROXY_PROCESSES = 50

        private val instance = ProcessManager()

        @JvmStatic
        fun get(): ProcessManager = instance
    }
}
