package unnamed

import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Parcel
import com.zenvolix.lib.FCore
import com.zenvolix.lib.abs.ISystemService
import com.zenvolix.lib.client.proxy.ProxyJobService
import com.zenvolix.lib.common.job.JobKey
import com.zenvolix.lib.common.job.JobRecord

/**
 * The box apps' jobs: each app's job id in its box user is scheduled on the host under a virtual id
 * of its own, in the host's ProxyJobService (component). The records and the last virtual id are
 * kept in ConfigStore ("_f_jobs") and read back at the engine's start.
 */
class JobSchedulerManager : ISystemService {
    /**
     * Keyed by the app's own job id, package and box user; null values are left out when saved.
     */
    val jobs: MutableMap<JobKey, JobRecord?> = HashMap()
    /**
     * The last virtual id handed out, saved with the records so new ids do not repeat across
     * restarts.
     */
    var jobIdCounter = 0
    val component = ComponentName(FCore.hostPkg, ProxyJobService::class.java.name)
    val jobScheduler = FCore.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    override fun systemReady() {
        // Nothing stored yet: start with no records.
        val bytes = ConfigStore.configStore.getBytes(KEY, null) ?: return
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the position at the end; reading must start from 0.
            parcel.setDataPosition(0)
            synchronized(jobs) {
                // Read in the order save writes them: the counter first, then the typed list.
                jobIdCounter = parcel.readInt()
                parcel.createTypedArrayList(JobRecord.CREATOR)!!.forEach {
                    jobs[JobKey(it.realJobId, it.packageName, it.userId)] = it
                }
            }
        } catch (e: Throwable) {
            // stored data is unreadable: start without records
            ConfigStore.configStore.removeValueForKey(KEY)
        } finally {
            parcel.recycle()
        }
    }

    override fun systemStarted() {
    }

    /** Writes the records and the last virtual id; callers hold the jobs lock. */
    fun save() {
        val parcel = Parcel.obtain()
        try {
            parcel.writeInt(jobIdCounter)
            parcel.writeTypedList(jobs.values.filterNotNull())
            ConfigStore.configStore.putBytes(KEY, parcel.marshall())
        } finally {
            parcel.recycle()
        }
    }

    /** The record of the job that runs on the host under this virtual id. */
    fun getRecord(virtualId: Int): JobRecord? = synchronized(jobs) { jobs.values.firstOrNull { it?.virtualJobId == virtualId } }

    companion object {
        private const val KEY = "_f_jobs"

        /**
         * Assigned from outside; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var instance: JobSchedulerManager
    }
}
