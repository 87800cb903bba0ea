/*
 * Stands in for the notification service that hosted apps call, keeping each app's channels,
 * channel groups and posted notification ids in per-package, per-user state from
 * NotificationChannelManager and passing the visible work to that manager's host-side
 * notificationManager. Hooks that need the caller resolve it by looking up Binder.getCallingPid()
 * in ProcessManager and then fetch the channel state for that package and userSpace.userId; with
 * no process record they return early and change nothing. Channel ids, group ids and notification
 * ids are turned into user-specific values before they reach the host, while channel and group
 * queries are answered from the stored state, not from the host. Every read or write of a
 * collection in the channel state is synchronized on that collection.
 */
package com.zenvolix.lib.system.proxy

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.os.Binder
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import com.zenvolix.lib.utils.compat.BuildCompat
import com.zenvolix.mirror.android.app.NotificationChannelGroupContext
import com.zenvolix.mirror.android.app.NotificationOContext
import com.zenvolix.mirror.android.content.pm.ParceledListSliceStatic
import java.lang.reflect.Method
import top.niunaijun.blackreflection.BlackReflection
import unnamed.ArrayTypeFinder
import unnamed.HookedService
import unnamed.EngineUtils
import unnamed.MethodResultHandler
import unnamed.NotificationChannelManager
import unnamed.ProcessManager
import unnamed.ProxyManager
import unnamed.ProxyMethodHook

/**
 * Each nested class annotated with ProxyMethod supplies the hook for the interface method of the
 * same name.
 */
@HookedService("android.app.INotificationManager")
class FINotificationManager : ProxyManager() {

    @ProxyMethod("cancelNotificationWithTag")
    class CancelNotificationWithTag : ProxyMethodHook() {

        /**
         * From R onward the tag sits at argument index 2, before that at index 1; the id always
         * follows the tag, so on R the id is read from index 3.
         */
        private fun getTagIndex() = if (BuildCompat.isR()) {
            2
        } else {
            1
        }

        private fun getIdIndex() = getTagIndex() + 1

        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<out Any?>?, callBack: MethodResultHandler
        ): Any? {
            val tag: String? = args!![getTagIndex()] as String?
            val id: Int = args[getIdIndex()] as Int
            val notificationChannelManager = NotificationChannelManager.instance
            val userId = userSpace.userId
            val callingPid = Binder.getCallingPid()
            // If the calling pid has no process record, nothing is cancelled and Unit is returned.
            val process = ProcessManager.get().getProcessRecord(callingPid) ?: return Unit
            // The host notification id is derived from package, user and app id so that equal app
            // ids from different packages or users do not collide; for example "com.a"+0+1 hashes
            // the string "com.a#0#1". Cancel and enqueue must build it the same way.
            val nId = "${process.packageName}#$userId#$id".hashCode()
            // The cancel has to use the same hashed nId that EnqueueNotificationWithTag passed to
            // notify, or the host notification would stay visible.
            notificationChannelManager.notificationManager.cancel(nId)
            val channelState =
                notificationChannelManager.getChannelState(process.packageName, userId)
            synchronized(channelState.enabledChannelIds) {
                // This undoes the add made when the notification was enqueued.
                channelState.enabledChannelIds.remove(nId)
            }
            return Unit
        }
    }

    @ProxyMethod("enqueueNotificationWithTag")
    class EnqueueNotificationWithTag : ProxyMethodHook() {

        /**
         * Unlike cancel, the tag position here is fixed at index 2 on every platform level.
         */
        private fun getTagIndex() = 2

        private fun getIdIndex() = getTagIndex() + 1

        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<out Any?>?, callBack: MethodResultHandler
        ): Any? {
            val tag: String? = args!![getTagIndex()] as String?
            val id: Int = args[getIdIndex()] as Int
            // The Notification is found by its type rather than by a fixed index.
            val notification = args[ArrayTypeFinder.indexOfType(args, Notification::class.java)] as Notification
            val notificationChannelManager = NotificationChannelManager.instance
            val userId = userSpace.userId
            val callingPid = Binder.getCallingPid()
            val process = ProcessManager.get().getProcessRecord(callingPid) ?: return Unit
            val nId = "${process.packageName}#$userId#$id".hashCode()
            // Only on Oreo and later are the notification's channel id and group key rewritten to
            // their user-tagged forms, so the notification points at the tagged channel and group
            // created on the host.
            if (BuildCompat.isOreo()) {
                val oNotification = BlackReflection.create(
                    NotificationOContext::class.java, notification, false
                )
                // The channel id is replaced only when the _check_ accessor for the field returns
                // non-null.
                if (oNotification._check_mChannelId() != null) {
                    oNotification._set_mChannelId(
                        notificationChannelManager.tagChannelId(
                            oNotification.mChannelId(),
                            userId
                        )
                    )
                }
                // The group key gets the same treatment through tagGroupId, under the same
                // non-null check.
                if (oNotification._check_mGroupKey() != null) {
                    oNotification._set_mGroupKey(
                        notificationChannelManager.tagGroupId(
                            oNotification.mGroupKey(),
                            userId
                        )
                    )
                }
            }
            val channelState =
                notificationChannelManager.getChannelState(process.packageName, userId)
            // The nId is recorded before notify is called, under the set's own lock.
            synchronized(channelState.enabledChannelIds) { channelState.enabledChannelIds.add(nId) }
            // Posting again with the same package, user and app id gives the same nId, so the host
            // notification is replaced instead of duplicated.
            notificationChannelManager.notificationManager.notify(nId, notification)
            return Unit
        }
    }

    @ProxyMethod("createNotificationChannels")
    class CreateNotificationChannels : ProxyMethodHook() {

        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<out Any?>?, callBack: MethodResultHandler
        ): Any? {
            // Index 1 holds the channel list slice; if the wrapped slice has no list, nothing is
            // created and 0 is returned.
            val channelListSlice = args!![1]
            val channelList = EngineUtils.wrapParceledListSlice(channelListSlice).list
                ?: return 0
            // Each element is cast to NotificationChannel and handed to createChannel together
            // with the caller's user id.
            channelList.forEach {
                NotificationChannelManager.instance.createChannel(
                    it as NotificationChannel,
                    userSpace.userId
                )
            }
            return 0
        }
    }

    @ProxyMethod("deleteNotificationChannel")
    class DeleteNotificationChannel : ProxyMethodHook() {

        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<out Any?>?, callBack: MethodResultHandler
        ): Any? {
            // A null channel id ends the call at once with 0.
            args!![1] ?: return 0
            val notificationChannelManager = NotificationChannelManager.instance
            val channelId = args[1] as String
            val userId = userSpace.userId
            val callingPid = Binder.getCallingPid()
            val process = ProcessManager.get().getProcessRecord(callingPid) ?: return 0
            val channelState =
                notificationChannelManager.getChannelState(process.packageName, userId)
            // The stored channel is looked up by the id the app passed; only when one was removed
            // is the host channel deleted, using the tagged form of the stored channel's own id,
            // so ids that were never created are ignored.
            synchronized(channelState.channels) {
                channelState.channels.remove(channelId)
                    ?.also {
                        val taggedChannelId = notificationChannelManager.tagChannelId(it.id, userId)
                        notificationChannelManager.notificationManager.deleteNotificationChannel(taggedChannelId)
                    }
            }
            return 0
        }
    }

    @ProxyMethod("createNotificationChannelGroups")
    class CreateNotificationChannelGroups : ProxyMethodHook() {

        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<out Any?>?, callBack: MethodResultHandler
        ): Any? {
            // A null group slice returns 0 and creates nothing.
            val groupListSlice = args!![1] ?: return 0
            EngineUtils.wrapParceledListSlice(groupListSlice).list.forEach {
                val notificationChannelManager = NotificationChannelManager.instance
                val notificationChannelGroup = it as NotificationChannelGroup
                val userId = userSpace.userId
                val callingPid = Binder.getCallingPid()
                // return@forEach skips only the current group when the caller is unknown; the
                // remaining groups are still processed.
                val process = ProcessManager.get().getProcessRecord(callingPid) ?: return@forEach
                // The group's id is swapped for its tagged form and each of its channels is
                // created for this user before the host sees the group, so the host group carries
                // the tagged id.
                BlackReflection.create(
                    NotificationChannelGroupContext::class.java, notificationChannelGroup, false
                ).run {
                    val id = mId()
                    _set_mId(notificationChannelManager.tagGroupId(id, userId))
                    mChannels()?.forEach {
                        notificationChannelManager.createChannel(
                            it,
                            userId
                        )
                    }
                }
                // The host group is created while the object still holds the tagged id.
                notificationChannelManager.notificationManager
                    .createNotificationChannelGroup(notificationChannelGroup)
                // Restore the untagged group id on the app's group object
                val state = BlackReflection.create(
                    NotificationChannelGroupContext::class.java, notificationChannelGroup, false
                )
                var id: String = state.mId()
                // The text before the first "@f-group-" marker is kept as the app's id, so
                // "a@f-group-x" becomes "a"; an id without the marker stays as it is.
                if (id.contains("@f-group-")) {
                    id = id.split("@f-group-")[0]
                }
                state._set_mId(id)
                // After the group id is restored, each channel in the group is passed to
                // syncChannelId.
                state.mChannels()?.forEach {
                    notificationChannelManager.syncChannelId(
                        it
                    )
                }
                val channelState =
                    notificationChannelManager.getChannelState(process.packageName, userId)
                synchronized(channelState.channelGroups) {
                    // The group is stored under its restored, untagged id, matching the id an app
                    // later passes to deleteNotificationChannelGroup; a group created again with
                    // the same id replaces the earlier entry.
                    channelState.channelGroups.put(notificationChannelGroup.id, notificationChannelGroup)
                }
            }
            return 0
        }
    }

    @ProxyMethod("deleteNotificationChannelGroup")
    class DeleteNotificationChannelGroup : ProxyMethodHook() {

        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<out Any?>?, callBack: MethodResultHandler
        ): Any? {
            // A null group id returns 0 before any lookup.
            args!![1] ?: return 0
            val notificationChannelManager = NotificationChannelManager.instance
            val channelGroupId = args[1] as String
            val userId = userSpace.userId
            val callingPid = Binder.getCallingPid()
            val process = ProcessManager.get().getProcessRecord(callingPid) ?: return 0
            val channelState =
                notificationChannelManager.getChannelState(process.packageName, userId)
            synchronized(channelState.channelGroups) {
                // As with channels, the host group is deleted only if the app's group was stored,
                // and it is addressed by the tagged id.
                channelState.channelGroups.remove(channelGroupId)
                    ?.also {
                        val tagGroupId = notificationChannelManager.tagGroupId(it.id, userId)
                        notificationChannelManager.notificationManager
                            .deleteNotificationChannelGroup(tagGroupId)
                    }
            }
            return 0
        }
    }

    @ProxyMethod("getNotificationChannelGroups")
    class GetNotificationChannelGroups : ProxyMethodHook() {

        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<out Any?>?, callBack: MethodResultHandler
        ): Any? {
            val notificationChannelManager = NotificationChannelManager.instance
            // For an unknown caller the hook returns null instead of a slice.
            val packageName = ProcessManager.get().getProcessRecord(Binder.getCallingPid())?.packageName ?: return null
            val userId = userSpace.userId
            val channelState = notificationChannelManager.getChannelState(packageName, userId)
            // The groups are copied under the lock, so the slice is built from a snapshot while no
            // lock is held.
            val channelGroupList: MutableList<NotificationChannelGroup> =
                synchronized(channelState.channelGroups) {
                    channelState.channelGroups.values.toMutableList()
                }
            // The list constructor is tried first; if that yields null, an empty slice is created,
            // each group appended, and the slice marked as the last one so the full list arrives
            // in one piece.
            var slice: Any? = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)
                ._new(channelGroupList)
            if (slice == null) {
                slice = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new()
                channelGroupList.forEach {
                    EngineUtils.wrapParceledListSlice(slice).append(it)
                }
                EngineUtils.wrapParceledListSlice(slice).setLastSlice(true)
            }
            return slice
        }
    }

    @ProxyMethod("areNotificationsEnabled")
    class AreNotificationsEnabled : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<out Any?>?, callBack: MethodResultHandler
        ): Any? {
            // The call is passed to callBack.getResultAndReplace with its arguments unchanged.
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("hasPackageBeenManaged")
    class HasPackageBeenManaged : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<out Any?>?, callBack: MethodResultHandler
        ): Any? {
            // Every package is reported as already managed, whatever the arguments.
            return true
        }
    }

    @ProxyMethod("areNotificationsEnabledForPackage")
    class AreNotificationsEnabledForPackage : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<out Any?>?, callBack: MethodResultHandler
        ): Any? {
            // Same delegation as areNotificationsEnabled.
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("enqueueToast")
    class EnqueueToast : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<out Any?>?, callBack: MethodResultHandler
        ): Any? {
            // Toast requests are delegated through callBack.getResultAndReplace with their
            // arguments as received.
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("isSystemConditionProviderEnabled")
    class IsSystemConditionProviderEnabled : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<out Any?>?, callBack: MethodResultHandler
        ): Any? {
            // Always answers false, without looking at the arguments.
            return false
        }
    }

    @ProxyMethod("enqueueTextToast")
    class EnqueueTextToast : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<out Any?>?, callBack: MethodResultHandler
        ): Any? {
            // Text toasts take the same delegated path.
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("getNotificationChannel")
    class GetNotificationChannel : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<out Any?>?, callBack: MethodResultHandler
        ): Any? {
            // The channel id is read from the last argument, however many arguments the platform
            // passes.
            val channelId = args!!.last() as String?
            val notificationChannelManager = NotificationChannelManager.instance
            val userId = userSpace.userId
            val callingPid = Binder.getCallingPid()
            val process = ProcessManager.get().getProcessRecord(callingPid) ?: return null
            val channelState =
                notificationChannelManager.getChannelState(process.packageName, userId)
            // The result is the stored channel for that id, or null when none was stored.
            return synchronized(channelState.channels) {
                channelState.channels[channelId]
            }
        }
    }

    @ProxyMethod("getNotificationChannels")
    class GetNotificationChannels : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<out Any?>?, callBack: MethodResultHandler
        ): Any? {
            val notificationChannelManager = NotificationChannelManager.instance
            val packageName = ProcessManager.get().getProcessRecord(Binder.getCallingPid())?.packageName ?: return null
            val userId = userSpace.userId
            val channelState = notificationChannelManager.getChannelState(packageName, userId)
            val channelList: MutableList<NotificationChannel> =
                synchronized(channelState.channels) {
                    channelState.channels.values.toMutableList()
                }
            // The slice is built the same way as for channel groups, falling back to appending
            // items when list construction yields null.
            var slice: Any? = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)
                ._new(channelList)
            if (slice == null) {
                slice = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new()
                channelList.forEach { EngineUtils.wrapParceledListSlice(slice).append(it) }
                EngineUtils.wrapParceledListSlice(slice).setLastSlice(true)
            }
            return slice
        }
    }
}
