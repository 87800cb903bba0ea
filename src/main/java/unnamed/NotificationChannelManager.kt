/*
 * Keeps guest packages' notification channels apart per user by adding "@f-<userId>" to channel
 * ids and "@f-group-<userId>" to group ids before they reach the real NotificationManager. Each
 * created channel is also recorded in a NotificationChannelState keyed by package and user.
 * createChannel tags the ids through reflection on the channel's mId field and registers the
 * channel. syncChannelId then strips the tag from the object, so the stored copy keeps its plain
 * id. deleteChannels re-tags the stored ids to remove groups and channels from the system, cancels
 * held notification ids, and drops the state. The state map and each state collection are locked
 * separately.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Binder

import com.zenvolix.lib.FCore
import com.zenvolix.lib.abs.ISystemService
import com.zenvolix.lib.utils.compat.BuildCompat
import com.zenvolix.mirror.android.app.NotificationChannelContext

import top.niunaijun.blackreflection.BlackReflection

class NotificationChannelManager : ISystemService {
    /**
     * Obtained once from the host context; every system call in this class goes through it.
     */
    val notificationManager: NotificationManager = FCore.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Keyed by "<package>-<userId>", for example "com.a-2".
     */
    private val channelsByKey = HashMap<String, NotificationChannelState>()

    override fun systemReady() {
    }

    override fun systemStarted() {
    }

    /**
     * getOrPut creates an empty state on first lookup, so a state is always returned. A null
     * package gives keys such as "null-0".
     */
    fun getChannelState(packageName: String?, userId: Int): NotificationChannelState {
        val key = "$packageName-$userId"
        var state: NotificationChannelState
        synchronized(channelsByKey) { state = channelsByKey.getOrPut(key) { NotificationChannelState() } }
        return state
    }

    fun createChannel(channel: NotificationChannel, userId: Int) {
        val callingPid = Binder.getCallingPid()
        val process = ProcessManager.get().getProcessRecord(callingPid)
        // Calls from a pid with no process record return without creating anything.
        if ( process == null) return
        val channelContext = BlackReflection.create(NotificationChannelContext::class.java, channel, false)
        // "news" for user 3 becomes "news@f-3". An id already holding "@f-" is left alone, so it
        // is never tagged twice.
        channelContext._set_mId(tagChannelId(channelContext.mId(), userId))
        channel.group = tagGroupId(channel.group, userId)
        notificationManager.createNotificationChannel(channel)
        // Restores the untagged id on the object, so the map below stores the channel under "news"
        // rather than "news@f-3".
        syncChannelId(channel)
        val channelState = getChannelState(process.packageName, userId)
        synchronized(channelState.channels) { channelState.channels[channel.id] = channel }
    }

    fun deleteChannels(packageName: String, userId: Int) {
        val channelState = getChannelState(packageName, userId)
        // Channels and groups are handled only on Oreo and later. Older versions only get the
        // cancellation loop.
        if (BuildCompat.isOreo()) {
            for (group in synchronized(channelState.channelGroups) { channelState.channelGroups.values.toList() }) {
                if ( group == null ) continue
                val groupId = tagGroupId(group.id, userId)
                notificationManager.deleteNotificationChannelGroup(groupId)
            }
            // The channels and groups maps are copied under their locks before they are walked.
            for (channel in synchronized(channelState.channels) { channelState.channels.values.toList() }) {
                // Stored ids are untagged, so they are tagged again to match the ids the system
                // holds.
                val channelId = tagChannelId(channel!!.id, userId)
                notificationManager.deleteNotificationChannel(channelId)
            }
        }
        for (id in synchronized(channelState.enabledChannelIds) { channelState.enabledChannelIds.toList() }) {
            notificationManager.cancel(id!!)
        }
        synchronized(channelsByKey) {
            channelsByKey.remove("$packageName-$userId")
        }
    }

    fun syncChannelId(channel: NotificationChannel) {
        val ctx = BlackReflection.create(NotificationChannelContext::class.java, channel, false)
        val id = ctx.mId()
        if (id != null) {
            // "news@f-3" splits to "news". Ids without the marker are written back unchanged.
            if (id.contains("@f-")) {
                val parts = id.split("@f-")
                ctx._set_mId(parts[0])
                return
            }
        }
        ctx._set_mId(id)
    }

    fun tagChannelId(channelId: String?, userId: Int): String? {
        return if (channelId != null && !channelId.contains("@f-")) "$channelId@f-$userId" else channelId
    }

    fun tagGroupId(groupId: String?, userId: Int): String? {
        // "alerts" for user 3 becomes "alerts@f-group-3". Null stays null.
        return if (groupId != null && !groupId.contains("@f-group-")) "$groupId@f-group-$userId" else groupId
    }

    companion object {
        /**
         * Single shared instance for the process.
         */
        val instance = NotificationChannelManager()
    }
}
