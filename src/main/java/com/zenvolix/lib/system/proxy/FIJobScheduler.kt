package com.zenvolix.lib.system.proxy

import android.app.job.JobInfo
import android.app.job.JobWorkItem

import com.zenvolix.lib.common.job.JobKey
import com.zenvolix.lib.common.job.JobRecord
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import com.zenvolix.lib.utils.compat.BuildCompat
import com.zenvolix.mirror.android.content.pm.ParceledListSliceStatic

import java.lang.reflect.Method

import top.niunaijun.blackreflection.BlackReflection

import unnamed.ArrayTypeFinder
import unnamed.HookedService
import unnamed.JobSchedulerManager
import unnamed.EngineUtils
import unnamed.MethodResultHandler
import unnamed.ProxyManager
import unnamed.ProxyMethodHook

/**
 * Each nested class intercepts the IJobScheduler call named in its ProxyMethod annotation, and job
 * ids are translated between the app's own id and a virtual id on the host scheduler.
 */
@HookedService("android.app.job.IJobScheduler")
class FIJobScheduler : ProxyManager() {

    @ProxyMethod("schedule")
    class Schedule : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any {
            val jobInfo = args!![ArrayTypeFinder.indexOfType(args, JobInfo::class.java)] as JobInfo
            val jobSchedulerManager = JobSchedulerManager.instance
            val packageName = userSpace.packageName
            val userId = userSpace.userId
            val jobContext = EngineUtils.wrapJobInfo(jobInfo)
            val jobId = jobContext.jobId()
            val service = jobContext.service()

            // Reuse the existing record or register a new virtual job id for this job
            val record = synchronized(jobSchedulerManager.jobs) {
                val key = JobKey(jobId, packageName, userId)
                jobSchedulerManager.jobs[key] ?: JobRecord(
                    jobId, ++jobSchedulerManager.jobIdCounter, packageName, service, userId
                ).also {
                    jobSchedulerManager.jobs[key] = it
                    jobSchedulerManager.save()
                }
            }

            // The JobInfo is rewritten in place to point at the host component and the virtual id
            // before it reaches the real scheduler. Without this, jobs from different users or
            // packages with the same jobId would replace each other there.
            jobContext.apply {
                _set_service(jobSchedulerManager.component)
                _set_jobId(record.virtualJobId)
            }

            return jobSchedulerManager.jobScheduler.schedule(jobInfo)
        }
    }

    @ProxyMethod("enqueue")
    class Enqueue : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any {
            val jobInfo = args!![ArrayTypeFinder.indexOfType(args, JobInfo::class.java)] as JobInfo
            // A null work item returns -1 without scheduling anything and without creating a
            // record.
            val jobWorkItem = (args.last() ?: return -1) as JobWorkItem
            val jobSchedulerManager = JobSchedulerManager.instance
            val packageName = userSpace.packageName
            val userId = userSpace.userId
            val jobContext = EngineUtils.wrapJobInfo(jobInfo)
            val jobId = jobContext.jobId()
            val service = jobContext.service()

            // Reuse the existing record or register a new virtual job id for this job
            val record = synchronized(jobSchedulerManager.jobs) {
                val key = JobKey(jobId, packageName, userId)
                jobSchedulerManager.jobs[key] ?: JobRecord(
                    jobId, ++jobSchedulerManager.jobIdCounter, packageName, service, userId
                ).also {
                    jobSchedulerManager.jobs[key] = it
                    jobSchedulerManager.save()
                }
            }

            jobContext.apply {
                _set_service(jobSchedulerManager.component)
                _set_jobId(record.virtualJobId)
            }

            return jobSchedulerManager.jobScheduler.enqueue(jobInfo, jobWorkItem)
        }
    }

    @ProxyMethod("cancel")
    class Cancel : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val jobId = args!!.last() as Int
            val jobSchedulerManager = JobSchedulerManager.instance
            val packageName = userSpace.packageName
            val userId = userSpace.userId
            val key = JobKey(jobId, packageName, userId)

            jobSchedulerManager.apply {
                synchronized(jobs) {
                    val jobRecord = jobs[key]
                    // An unknown id is a no-op. The real scheduler is cancelled only for ids this
                    // space registered.
                    if (jobRecord != null) {
                        jobs.remove(key)

                        jobScheduler.cancel(jobRecord.virtualJobId)
                        save()
                    }
                }
            }
            return Unit
        }
    }

    @ProxyMethod("cancelAll")
    class CancelAll : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any {
            val jobSchedulerManager = JobSchedulerManager.instance
            val packageName = userSpace.packageName
            val userId = userSpace.userId

            jobSchedulerManager.apply {
                synchronized(jobs) {
                    // Removal goes through the iterator because deleting from the map inside a
                    // for-each loop would throw ConcurrentModificationException.
                    val iterator = jobs.entries.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        val key = entry.key
                        val record = entry.value
                        if (key.packageName == packageName && key.userId == userId) {
                            iterator.remove()
                            // A null record value skips the cancel, but the entry has already been
                            // removed.
                            jobScheduler.cancel(record?.virtualJobId ?: continue)
                        }
                    }
                    // The store is saved once after the loop, even when nothing matched.
                    save()
                }
            }
            return 0
        }
    }

    @ProxyMethod("getAllPendingJobs")
    class GetAllPendingJobs : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any {

            val jobSchedulerManager = JobSchedulerManager.instance
            val packageName = userSpace.packageName
            val userId = userSpace.userId
            // This holds jobs from every space on the host scheduler. Foreign-service entries and
            // host-component entries owned by other packages or users are removed below.
            val pendingJobs = jobSchedulerManager.jobScheduler.allPendingJobs

            synchronized(jobSchedulerManager.jobs) {
                val iterator = pendingJobs.iterator()
                while (iterator.hasNext()) {
                    val jobInfo = iterator.next()
                    val jobContext = EngineUtils.wrapJobInfo(jobInfo)
                    // Only jobs aimed at the host component were scheduled through this proxy, so
                    // anything else is dropped.
                    if (jobContext.service().className != jobSchedulerManager.component.className) {
                        iterator.remove()
                        continue
                    }

                    val record = jobSchedulerManager.getRecord(jobContext.jobId())
                    if (record == null || record.packageName != packageName || record.userId != userId) {
                        iterator.remove()
                        continue
                    }

                    // The app's own jobId and service are restored, so the app sees the JobInfo it
                    // originally scheduled.
                    jobContext.apply {
                        _set_jobId(record.realJobId)
                        _set_service(record.service)
                    }
                }
            }

            // On Q and later the binder method returns a ParceledListSlice rather than a List. If
            // the list constructor is unavailable, the slice is built by appending each item and
            // marking it as the last slice.
            if (BuildCompat.isQ()) {
                val slice = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new(pendingJobs) ?: run {
                    val slice = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new()
                    for (value in pendingJobs) {
                        EngineUtils.wrapParceledListSlice(slice).append(value)
                    }
                    EngineUtils.wrapParceledListSlice(slice).setLastSlice(true)
                    slice
                }
                // From Android 14 the method answers the slices by namespace (null: the default one).
                return if (Map::class.java.isAssignableFrom(method.returnType)) mapOf(null to slice) else slice
            }

            return pendingJobs
        }
    }


    @ProxyMethod("getPendingJob")
    class GetPendingJob : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val jobId = args!!.last() as Int
            val jobSchedulerManager = JobSchedulerManager.instance
            val packageName = userSpace.packageName
            val userId = userSpace.userId
            val key = JobKey(jobId, packageName, userId)

            synchronized(jobSchedulerManager.jobs) {
                // A job this space never scheduled returns null rather than querying the host.
                val record = jobSchedulerManager.jobs[key] ?: return null
                // The app's own jobId and service are restored, as in getAllPendingJobs.
                return jobSchedulerManager.jobScheduler.getPendingJob(record.virtualJobId)?.also {
                    EngineUtils.wrapJobInfo(it).apply { _set_jobId(record.realJobId); _set_service(record.service) }
                }
            }
        }
    }
}
