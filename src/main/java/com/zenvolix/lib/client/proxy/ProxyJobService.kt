package com.zenvolix.lib.client.proxy

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import unnamed.JobSchedulerManager

/**
 * Written for this build (no JobService in the tree): the host's JobService that the box apps' jobs
 * are scheduled in (JobSchedulerManager.component). A job whose record is gone is taken off the
 * host; handing a job on to the box app's own JobService (JobRecord.service) needs the process part
 * that is not in the build, so the job ends here.
 */
class ProxyJobService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        // A job the engine no longer holds is cancelled on the host, so the system stops running
        // it.
        if (JobSchedulerManager.instance.getRecord(params.jobId) == null) {
            (getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler).cancel(params.jobId)
        }
        // false: the job counts as finished on return, with nothing left running.
        return false
    }

    /**
     * false: a stopped job is not rescheduled.
     */
    override fun onStopJob(params: JobParameters): Boolean = false
}
