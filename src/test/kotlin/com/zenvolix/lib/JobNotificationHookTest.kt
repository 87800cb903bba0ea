package com.zenvolix.lib

import android.app.INotificationManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.job.IJobScheduler
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.pm.ParceledListSlice
import android.os.IBinder
import android.os.PersistableBundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder
import unnamed.BinderStubBase
import unnamed.EngineUtils
import unnamed.ProcessManager

/** A cloned app's jobs and notifications through the hooked services, in two box users. */
@RunWith(RobolectricTestRunner::class)
class JobNotificationHookTest {
    private val pkg = GuestApk.PACKAGE

    @Before
    fun engineStarted() {
        GuestApk.engineWithoutPackages()
        guestProcesses()
    }

    /** The guest runs in box users 0 and 1; pid 7000 + userId is its process there. */
    private fun guestProcesses() = (0..1).forEach { ProcessManager.get().createProcess(pkg, pkg, it, 10100 + it, 7000 + it) }

    private fun hooked(name: String): IBinder {
        val binder = EngineUtils.mirrorServiceManager().sCache()[name]
        assertTrue(binder is BinderStubBase)
        return binder!!
    }

    /** The cloned app in box user [user] is the caller. */
    private fun <T> T.asUser(user: Int): T = also { ShadowBinder.setCallingPid(7000 + user) }

    @Test
    fun jobsOfTwoUsersWithTheSameIdStayApartAndOutliveARestart() {
        val service = ComponentName(pkg, "$pkg.SyncService")
        // Both users use job id 7 and the same service. The extra records the user so the two jobs
        // can be told apart. The one-minute latency keeps them pending.
        fun job(user: Int) = JobInfo.Builder(7, service).setMinimumLatency(60_000)
            .setExtras(PersistableBundle().apply { putInt("user", user) }).build()
        var js = IJobScheduler.Stub.asInterface(hooked(Context.JOB_SCHEDULER_SERVICE))
        for (user in 0..1) assertEquals(JobScheduler.RESULT_SUCCESS, js.asUser(user).schedule(null, job(user)))

        // On the host: two jobs in the engine's JobService under their own virtual ids.
        val host = FCore.getContext().getSystemService(JobScheduler::class.java)
        // The host only ever sees the engine's proxy service, never the app's own service.
        assertEquals(listOf(ProxyJobServiceName), host.allPendingJobs.map { it.service.className }.distinct())
        // Both app jobs are id 7, but the host holds two distinct ids.
        assertEquals(2, host.allPendingJobs.map { it.id }.distinct().size)

        // A restart clears the process table, so the guest processes are created again and the
        // hooked binder is fetched again.
        FCore.get().restartCoreSystem()
        guestProcesses()
        js = IJobScheduler.Stub.asInterface(hooked(Context.JOB_SCHEDULER_SERVICE))
        // Robolectric's scheduler hands out the JobInfo it keeps (a device's hands out copies) and the
        // hooks give it back its app's id in place, so each job is read once through the hook.
        for (user in 0..1) {
            // single(): each user sees only its own job, under the app's id 7.
            val pending = js.asUser(user).allPendingJobs[null]!!.list.single()
            assertEquals(7, pending.id)
            assertEquals(service, pending.service)
            assertEquals(user, pending.extras.getInt("user"))
        }
        js.asUser(0).cancel(null, 7)
        assertNull(js.asUser(0).getPendingJob(null, 7))
        // Cancelling in user 0 left user 1's job 7 alone.
        assertEquals(1, js.asUser(1).getPendingJob(null, 7).extras.getInt("user"))
        assertEquals(1, host.allPendingJobs.size)
    }

    @Test
    fun channelsGroupsAndNotificationsPerUser() {
        val nm = INotificationManager.Stub.asInterface(hooked(Context.NOTIFICATION_SERVICE))
        val hostManager = FCore.getContext().getSystemService(NotificationManager::class.java)
        val host = shadowOf(hostManager)
        for (user in 0..1) {
            // Both users create channel "news". The host keeps them apart as "news@f-<user>".
            nm.asUser(user).createNotificationChannels(pkg, ParceledListSlice(listOf(NotificationChannel("news", "News $user", NotificationManager.IMPORTANCE_DEFAULT))))
            // No asUser here: this still runs as the user set on the line above.
            nm.enqueueNotificationWithTag(pkg, pkg, null, 1, Notification.Builder(FCore.getContext(), "news").build(), 0)
        }
        assertEquals(listOf("News 0", "News 1"), listOf("news@f-0", "news@f-1").map { hostManager.getNotificationChannel(it).name })
        assertEquals("News 0", (nm.asUser(0).getNotificationChannels(pkg, pkg, 0).list.single() as NotificationChannel).name)
        // The host notification id is the hash of "<pkg>#<user>#<id>"; here that is user 1 and id
        // 1.
        assertEquals("news@f-1", host.getNotification("$pkg#1#1".hashCode()).channelId)

        nm.asUser(1).deleteNotificationChannel(pkg, "news")
        assertTrue(host.isChannelDeleted("news@f-1"))
        // Still running as user 1, whose only channel was just deleted.
        assertEquals(0, nm.getNotificationChannels(pkg, pkg, 0).list.size)
        assertEquals("news", (nm.asUser(0).getNotificationChannel(pkg, 0, pkg, "news")).id)
        nm.asUser(0).cancelNotificationWithTag(pkg, pkg, null, 1, 0)
        assertNull(host.getNotification("$pkg#0#1".hashCode()))
        assertNotNull(host.getNotification("$pkg#1#1".hashCode()))

        nm.asUser(0).createNotificationChannelGroups(pkg, ParceledListSlice(listOf(NotificationChannelGroup("g", "G"))))
        // Groups are kept on the host as "<id>@f-group-<user>".
        assertNotNull(host.getNotificationChannelGroup("g@f-group-0"))
        // Still running as user 0, which created the group.
        assertEquals(listOf("g"), nm.getNotificationChannelGroups(pkg).list.map { (it as NotificationChannelGroup).id })
        // User 1 sees none of user 0's groups.
        assertEquals(0, nm.asUser(1).getNotificationChannelGroups(pkg).list.size)
        nm.asUser(0).deleteNotificationChannelGroup(pkg, "g")
        assertNull(host.getNotificationChannelGroup("g@f-group-0"))
    }

    private companion object {
        const val ProxyJobServiceName = "com.zenvolix.lib.client.proxy.ProxyJobService"
    }
}
